/*
 * Builds a nine-cell masked collage screen and passes a snapshot of it on to the next fragment.
 * onCreateView inflates collage_5, stores the preferences and context, then calls FindControls,
 * which finds the nine image views and nine mask frames, loads a banner ad and ends by calling
 * ApplyMasking. ApplyMasking reads each cell's mask from Base64 asset text with a key from
 * preferences removed, and fills each cell from the shared Amsivcnger bitmaps. The views are held
 * in static fields, so the static clearBitmaps and ManageDimantions work on whichever instance
 * last ran onCreateView. A tap on the next button draws RLMain into a bitmap, stores it in
 * Amsivcnger.BlurBitmapTemp and replaces MainContainer with Abrpoams.
 */
package com.ralvevan.magiceffect.Eubfcanks.Frazier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Arfgthur.Soltising;
import com.ralvevan.magiceffect.Eubfcanks.Bradam;
import com.ralvevan.magiceffect.Eubfcanks.Elder.Masekela;
import com.ralvevan.magiceffect.Eubfcanks.Kvdeith.Fraser;
import com.ralvevan.magiceffect.MaskableFrameLayout.MaskableFrameLayout;
import com.ralvevan.magiceffect.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The view fields are static and shared by all instances, so creating a second instance overwrites
 * the first one's references.
 */
public class Abiola extends Fragment implements View.OnClickListener {

    /**
     * Root layout whose drawing cache mergeAndSave copies into the output bitmap.
     */
    RelativeLayout RLMain;

    static ImageView imgButtonImage, imgReset;
    static Context mContext;
    public static int Counter = 0;
    /**
     * Supplies the key that readFileAsBase64String strips from each mask file.
     */
    static Soltising appPrefs;
    /**
     * Cell N is the pair iv_ImageN and Img_MaskN; ApplyMasking gives each pair the mask file
     * mN.txt.
     */
    static  ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6,iv_Image7, iv_Image8, iv_Image9;
    static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4, Img_Mask5,Img_Mask6,Img_Mask7,Img_Mask8, Img_Mask9;
    /**
     * Its enablezoom flag is turned off in FindControls.
     */
    static Bradam zoomableViewGroupLeft1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records this layout as 5 in the shared previous-fragment counter.
        Fraser.prevFragmentCounter=5;
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.collage_5, container, false);
        try {
            // Both fields must be set before FindControls, because ApplyMasking reads assets
            // through mContext and the key through appPrefs.
            appPrefs = new Soltising(getActivity());
            mContext = getActivity();

            Masekela.showProgress();

            FindControls(rootView);
            HeaderControl(rootView);
            // If any setup step throws, this dismiss is skipped and the exception is only printed,
            // yet the inflated view is still returned.
            Masekela.dia.dismiss();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return rootView;
    }

    public void HeaderControl(View v) {

        RLMain = v.findViewById(R.id.RLMain);
        // The drawing cache has to be on, or mergeAndSave would have no cached bitmap to draw.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();
        imgButtonImage = v.findViewById(R.id.imgButtonImage);
        imgReset = v.findViewById(R.id.imgReset);

        imgButtonImage.setImageResource(R.drawable.ic_next);

        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    /**
     * Repeats the same steps for all nine cells: read mirror/5/mN.txt, decode the Base64 text into
     * a bitmap, wrap it in a BitmapDrawable, set it as the frame's mask, then set the cell's
     * image. Cells 5 and 8 get blurred copies of Amsivcnger.BlurBitmap, and the other seven get
     * Amsivcnger.bitmap unchanged.
     */
    private void ApplyMasking()
    {


        BitmapFactory.Options options = new BitmapFactory.Options();
        // One options object serves all nine decodes, so every mask is decoded with a full 8-bit
        // alpha channel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        //Mask Layout 1

        String maskString = readFileAsBase64String("mirror/5/m1.txt");
        // Base64.DEFAULT tolerates line breaks left in the text after the key is stripped.
        byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
        //decode bitmap
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable layerDrawable =new BitmapDrawable(getResources(), b);
        Img_Mask1.setMask(layerDrawable);
        iv_Image1.setImageBitmap(Amsivcnger.bitmap);


        //Mask Layout 2

        String maskString2 = readFileAsBase64String("mirror/5/m2.txt");
        byte[] bytes2 = Base64.decode(maskString2, Base64.DEFAULT);
        //decode bitmap
        Bitmap b2 = BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options);
        Drawable layerDrawable2 =new BitmapDrawable(getResources(), b2);
        Img_Mask2.setMask(layerDrawable2);
        iv_Image2.setImageBitmap(Amsivcnger.bitmap);

        //Mask Layout 3

        String maskString3 = readFileAsBase64String("mirror/5/m3.txt");
        byte[] bytes3 = Base64.decode(maskString3, Base64.DEFAULT);
        //decode bitmap
        Bitmap b3 = BitmapFactory.decodeByteArray(bytes3, 0, bytes3.length, options);
        Drawable layerDrawable3 =new BitmapDrawable(getResources(), b3);
        Img_Mask3.setMask(layerDrawable3);
        iv_Image3.setImageBitmap(Amsivcnger.bitmap);

        //Mask Layout 4

        String maskString4 = readFileAsBase64String("mirror/5/m4.txt");
        byte[] bytes4 = Base64.decode(maskString4, Base64.DEFAULT);
        //decode bitmap
        Bitmap b4 = BitmapFactory.decodeByteArray(bytes4, 0, bytes4.length, options);
        Drawable layerDrawable4 =new BitmapDrawable(getResources(), b4);
        Img_Mask4.setMask(layerDrawable4);
        iv_Image4.setImageBitmap(Amsivcnger.bitmap);

        //Mask Layout 5

        String maskString5 = readFileAsBase64String("mirror/5/m5.txt");
        byte[] bytes5 = Base64.decode(maskString5, Base64.DEFAULT);
        //decode bitmap
        Bitmap b5 = BitmapFactory.decodeByteArray(bytes5, 0, bytes5.length, options);
        Drawable layerDrawable5 =new BitmapDrawable(getResources(), b5);
        Img_Mask5.setMask(layerDrawable5);
        // Cell 5 shows a blurred copy instead of the plain bitmap; cell 8 below uses a different
        // last argument.
        iv_Image5.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1, 1));

        //Mask Layout 6

        String maskString6 = readFileAsBase64String("mirror/5/m6.txt");
        byte[] bytes6 = Base64.decode(maskString6, Base64.DEFAULT);
        //decode bitmap
        Bitmap b6 = BitmapFactory.decodeByteArray(bytes6, 0, bytes6.length, options);
        Drawable layerDrawable6 =new BitmapDrawable(getResources(), b6);
        Img_Mask6.setMask(layerDrawable6);
        iv_Image6.setImageBitmap(Amsivcnger.bitmap);

        //Mask Layout 7

        String maskString7 = readFileAsBase64String("mirror/5/m7.txt");
        byte[] bytes7 = Base64.decode(maskString7, Base64.DEFAULT);
        //decode bitmap
        Bitmap b7 = BitmapFactory.decodeByteArray(bytes7, 0, bytes7.length, options);
        Drawable layerDrawable7 =new BitmapDrawable(getResources(), b7);
        Img_Mask7.setMask(layerDrawable7);
        iv_Image7.setImageBitmap(Amsivcnger.bitmap);

        //Mask Layout 8

        String maskString8 = readFileAsBase64String("mirror/5/m8.txt");
        byte[] bytes8 = Base64.decode(maskString8, Base64.DEFAULT);
        //decode bitmap
        Bitmap b8 = BitmapFactory.decodeByteArray(bytes8, 0, bytes8.length, options);
        Drawable layerDrawable8 =new BitmapDrawable(getResources(), b8);
        Img_Mask8.setMask(layerDrawable8);
        iv_Image8.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap,1, 2));


        //Mask Layout 9

        String maskString9 = readFileAsBase64String("mirror/5/m9.txt");
        byte[] bytes9 = Base64.decode(maskString9, Base64.DEFAULT);
        //decode bitmap
        Bitmap b9 = BitmapFactory.decodeByteArray(bytes9, 0, bytes9.length, options);
        Drawable layerDrawable9 =new BitmapDrawable(getResources(), b9);
        Img_Mask9.setMask(layerDrawable9);
        iv_Image9.setImageBitmap(Amsivcnger.bitmap);
    }

    /**
     * Static, so it works only after onCreateView has filled the view fields. The first exception,
     * such as a null field, skips every later step, but the finally block still runs.
     */
    public static void clearBitmaps(){
        try{
            //organize memory
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);
            iv_Image3.setImageResource(0);
            iv_Image4.setImageResource(0);
            iv_Image5.setImageResource(0);
            iv_Image6.setImageResource(0);
            iv_Image7.setImageResource(0);
            iv_Image8.setImageResource(0);
            iv_Image9.setImageResource(0);
            // Each frame has its children removed, is redrawn and loses its mask before being
            // hidden below.
            Img_Mask1.removeAllViews();
            Img_Mask1.invalidate();
            Img_Mask1.setMask(null);
            Img_Mask2.removeAllViews();
            Img_Mask2.invalidate();
            Img_Mask2.setMask(null);
            Img_Mask3.removeAllViews();
            Img_Mask3.invalidate();
            Img_Mask3.setMask(null);
            Img_Mask4.removeAllViews();
            Img_Mask4.invalidate();
            Img_Mask4.setMask(null);
            Img_Mask5.removeAllViews();
            Img_Mask5.invalidate();
            Img_Mask5.setMask(null);
            Img_Mask6.removeAllViews();
            Img_Mask6.invalidate();
            Img_Mask6.setMask(null);
            Img_Mask7.removeAllViews();
            Img_Mask7.invalidate();
            Img_Mask7.setMask(null);
            Img_Mask8.removeAllViews();
            Img_Mask8.invalidate();
            Img_Mask8.setMask(null);
            Img_Mask9.removeAllViews();
            Img_Mask9.invalidate();
            Img_Mask9.setMask(null);
            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
            Img_Mask4.setVisibility(View.GONE);
            Img_Mask5.setVisibility(View.GONE);
            Img_Mask6.setVisibility(View.GONE);
            Img_Mask7.setVisibility(View.GONE);
            Img_Mask8.setVisibility(View.GONE);
            Img_Mask9.setVisibility(View.GONE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        finally{
            Log.e("CollageFragment2", "Clearing GC");
            // Only a hint to the runtime; it does not force a collection.
            System.gc();
        }
    }

    /** Reads an asset text file and strips the stored key out of its Base64 content. */
    public String readFileAsBase64String(String path)
    {
        String json = null;
        try {

            // Depends on mContext having been set in onCreateView.
            InputStream is = mContext.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Asset text is read as UTF-8.
            json = new String(buffer, "UTF-8");


        } catch (IOException e) {
            e.printStackTrace();

        }

        // trim keeps stray whitespace in the stored key out of the match.
        String co =
                appPrefs.getBIT128().trim();

        // replaceAll treats the key as a regular expression and removes every match, leaving the
        // Base64 text for Base64.decode.
        return json.replaceAll(co, "");

    }

    /**
     * Snapshots the collage and opens Abrpoams. onClick shows the progress dialog first, and this
     * method dismisses it after the transaction is committed. RLMain must already be laid out,
     * because Bitmap.createBitmap throws on a zero width or height.
     */
    public void mergeAndSave() {

        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmOverlay);

        // The cached drawing is drawn at 0,0 onto a canvas the same size as RLMain, so the
        // snapshot matches the layout one pixel to one pixel.
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);

        try {

            // The snapshot goes to Abrpoams through a static field, not through fragment
            // arguments.
            Amsivcnger.BlurBitmapTemp = bmOverlay;

            FragmentManager fT = getFragmentManager();
            Abrpoams f1 = new Abrpoams();
            // commit only schedules the replacement; it runs on a later pass of the main thread.
            fT.beginTransaction().replace(R.id.MainContainer, f1).commit();

            Masekela.dia.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every view must be found before ApplyMasking, which is why it is called last.
     */
    private void FindControls(View v) {


        iv_Image1 = v.findViewById(R.id.iv_Image1);
        iv_Image2 = v.findViewById(R.id.iv_Image2);
        iv_Image3 = v.findViewById(R.id.iv_Image3);
        iv_Image4 = v.findViewById(R.id.iv_Image4);
        iv_Image5 = v.findViewById(R.id.iv_Image5);
        iv_Image6 = v.findViewById(R.id.iv_Image6);
        iv_Image7 = v.findViewById(R.id.iv_Image7);
        iv_Image8 = v.findViewById(R.id.iv_Image8);
        iv_Image9 = v.findViewById(R.id.iv_Image9);
        Img_Mask5= v.findViewById(R.id.Img_Mask5);
        Img_Mask1= v.findViewById(R.id.Img_Mask1);
        Img_Mask2= v.findViewById(R.id.Img_Mask2);
        Img_Mask3= v.findViewById(R.id.Img_Mask3);
        Img_Mask4= v.findViewById(R.id.img_Mask4);
        Img_Mask6= v.findViewById(R.id.Img_Mask6);
        Img_Mask7= v.findViewById(R.id.Img_Mask7);
        Img_Mask8= v.findViewById(R.id.Img_Mask8);
        Img_Mask9= v.findViewById(R.id.Img_Mask9);


        zoomableViewGroupLeft1= v.findViewById(R.id.zoomableViewGroupLeft1);
        zoomableViewGroupLeft1.enablezoom=false;

        final ImageView iv_Shape= v.findViewById(R.id.iv_Shape);

        // The iv_Shape view gets its own blurred copy of BlurBitmap, made with a last argument of
        // 5.
        iv_Shape.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap,1,5));

        final RelativeLayout RL_BannerAd = v.findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Amsivcnger.TestDeviceID).build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try{
                    // Clearing the container first means it never holds more than one ad view.
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });


        ApplyMasking();
    }

    @Override
    public void onClick(View v) {
        // Only imgButtonImage has an action; any other id, imgReset included, falls through to
        // default.
        switch (v.getId()) {

            case R.id.imgButtonImage:
                Masekela.showProgress();
                mergeAndSave();
                break;
            default:
                break;
        }
    }



    /**
     * Applies one scale and one translation to all nine images so they move together, while the
     * mask frames stay put. For example, _scale 1.5, x 20 and y -10 make each image 1.5 times its
     * size about its pivot, moved 20 px right and 10 px up. Static, and needs the view fields
     * filled by onCreateView.
     */
    public static void ManageDimantions(float _scale,float x,float y){


        iv_Image1.setScaleX(_scale);
        iv_Image2.setScaleX(_scale);
        iv_Image3.setScaleX(_scale);
        iv_Image4.setScaleX(_scale);
        iv_Image5.setScaleX(_scale);
        iv_Image6.setScaleX(_scale);
        iv_Image7.setScaleX(_scale);
        iv_Image8.setScaleX(_scale);
        iv_Image9.setScaleX(_scale);

        iv_Image1.setScaleY(_scale);
        iv_Image2.setScaleY(_scale);
        iv_Image3.setScaleY(_scale);
        iv_Image4.setScaleY(_scale);
        iv_Image5.setScaleY(_scale);
        iv_Image6.setScaleY(_scale);
        iv_Image7.setScaleY(_scale);
        iv_Image8.setScaleY(_scale);
        iv_Image9.setScaleY(_scale);


        iv_Image1.setTranslationX(x);
        iv_Image2.setTranslationX(x);
        iv_Image3.setTranslationX(x);
        iv_Image4.setTranslationX(x);
        iv_Image5.setTranslationX(x);
        iv_Image6.setTranslationX(x);
        iv_Image7.setTranslationX(x);
        iv_Image8.setTranslationX(x);
        iv_Image9.setTranslationX(x);

        iv_Image1.setTranslationY(y);
        iv_Image2.setTranslationY(y);
        iv_Image3.setTranslationY(y);
        iv_Image4.setTranslationY(y);
        iv_Image5.setTranslationY(y);
        iv_Image6.setTranslationY(y);
        iv_Image7.setTranslationY(y);
        iv_Image8.setTranslationY(y);
        iv_Image9.setTranslationY(y);

    }

}
