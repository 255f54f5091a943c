/*
 * Builds a nine-panel collage screen in which each panel is a MaskableFrameLayout masked by an
 * image decoded from a base64 text asset and holding an ImageView that shows a shared bitmap from
 * Amsivcnger. onCreateView inflates the layout and then runs FindControls, which binds the views,
 * starts a banner ad and calls ApplyMasking; HeaderControl then wires the header buttons. Tapping
 * the next button captures the root layout into a bitmap, stores it in Amsivcnger.BlurBitmapTemp
 * and swaps in Abrpoams. Views, context and preferences sit in static fields so the static methods
 * clearBitmaps and ManageDimantions can reach them without an instance, which requires
 * onCreateView to have run first.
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

public class Abraghms extends Fragment implements View.OnClickListener {

    public static int Counter = 0;
    /**
     * Created in onCreateView; readFileAsBase64String reads the text it removes from each asset
     * through this object, so it must be set before ApplyMasking runs.
     */
    static Soltising appPrefs;
    /**
     * Static, so they are rebound by FindControls on every onCreateView and then refer to the most
     * recently created view tree.
     */
    static ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8, iv_Image9;
    static ImageView imgReset;
    static Bradam zoomableViewGroupLeft1;
    static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4, Img_Mask5, Img_Mask6, Img_Mask7, Img_Mask8, Img_Mask9;
    /**
     * The hosting activity, used to open assets in readFileAsBase64String.
     */
    static Context mContext;
    static ImageView imgButtonImage;
    RelativeLayout RLMain;

    /**
     * Repeats one recipe for panels 1 to 9: read mirror/6/mN.txt, base64-decode it, decode the
     * bytes to a bitmap, wrap it as a drawable and set it as panel N's mask, then give iv_ImageN
     * its picture. It needs FindControls to have bound the views and onCreateView to have set
     * mContext and appPrefs.
     */
    private void ApplyMasking() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 asks the decoder to keep a full alpha channel, so transparent areas of the
        // mask images are kept.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        /*--- M1 ---*/

        String maskString = readFileAsBase64String("mirror/6/m1.txt");
        // The string decoded here has already had the stored text stripped by
        // readFileAsBase64String; only what remains is treated as base64.
        byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable drawable = new BitmapDrawable(getResources(), b);
        Img_Mask1.setMask(drawable);
        iv_Image1.setImageBitmap(Amsivcnger.bitmap);

        /*--- M2 ---*/

        String maskString1 = readFileAsBase64String("mirror/6/m2.txt");
        byte[] bytes1 = Base64.decode(maskString1, Base64.DEFAULT);
        Bitmap b1 = BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length, options);
        Drawable drawable1 = new BitmapDrawable(getResources(), b1);
        Img_Mask2.setMask(drawable1);
        iv_Image2.setImageBitmap(Amsivcnger.bitmap);

        /*--- M3 ---*/

        String maskString2 = readFileAsBase64String("mirror/6/m3.txt");
        byte[] bytes2 = Base64.decode(maskString2, Base64.DEFAULT);
        Bitmap b2 = BitmapFactory.decodeByteArray(bytes2, 0, bytes2.length, options);
        Drawable drawable2 = new BitmapDrawable(getResources(), b2);
        Img_Mask3.setMask(drawable2);
        // Panel 3 is the only one given the grayscale version of the shared bitmap.
        iv_Image3.setImageBitmap(Amsivcnger.toGrayscale(Amsivcnger.bitmap));

        /*--- M4 ---*/

        String maskString3 = readFileAsBase64String("mirror/6/m4.txt");
        byte[] bytes3 = Base64.decode(maskString3, Base64.DEFAULT);
        Bitmap b3 = BitmapFactory.decodeByteArray(bytes3, 0, bytes3.length, options);
        Drawable drawable3 = new BitmapDrawable(getResources(), b3);
        Img_Mask4.setMask(drawable3);
        iv_Image4.setImageBitmap(Amsivcnger.bitmap);

        /*--- M5 ---*/

        String maskString4 = readFileAsBase64String("mirror/6/m5.txt");
        byte[] bytes4 = Base64.decode(maskString4, Base64.DEFAULT);
        Bitmap b4 = BitmapFactory.decodeByteArray(bytes4, 0, bytes4.length, options);
        Drawable drawable4 = new BitmapDrawable(getResources(), b4);
        Img_Mask5.setMask(drawable4);
        iv_Image5.setImageBitmap(Amsivcnger.bitmap);

        /*--- M6 ---*/

        String maskString5 = readFileAsBase64String("mirror/6/m6.txt");
        byte[] bytes5 = Base64.decode(maskString5, Base64.DEFAULT);
        Bitmap b5 = BitmapFactory.decodeByteArray(bytes5, 0, bytes5.length, options);
        Drawable drawable5 = new BitmapDrawable(getResources(), b5);
        Img_Mask6.setMask(drawable5);
        iv_Image6.setImageBitmap(Amsivcnger.bitmap);

        /*--- M7 ---*/

        String maskString6 = readFileAsBase64String("mirror/6/m7.txt");
        byte[] bytes6 = Base64.decode(maskString6, Base64.DEFAULT);
        Bitmap b6 = BitmapFactory.decodeByteArray(bytes6, 0, bytes6.length, options);
        Drawable drawable6 = new BitmapDrawable(getResources(), b6);
        Img_Mask7.setMask(drawable6);
        // Panel 7 shows a blurred copy of BlurBitmap rather than the plain bitmap; the background
        // in FindControls uses the same source with 5 instead of 2 as the last argument.
        iv_Image7.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 2));

        /*--- M8 ---*/

        String maskString7 = readFileAsBase64String("mirror/6/m8.txt");
        byte[] bytes7 = Base64.decode(maskString7, Base64.DEFAULT);
        Bitmap b7 = BitmapFactory.decodeByteArray(bytes7, 0, bytes7.length, options);
        Drawable drawable7 = new BitmapDrawable(getResources(), b7);
        Img_Mask8.setMask(drawable7);
        iv_Image8.setImageBitmap(Amsivcnger.bitmap);

        /*--- M9 ---*/

        String maskString8 = readFileAsBase64String("mirror/6/m9.txt");
        byte[] bytes8 = Base64.decode(maskString8, Base64.DEFAULT);
        Bitmap b8 = BitmapFactory.decodeByteArray(bytes8, 0, bytes8.length, options);
        Drawable drawable8 = new BitmapDrawable(getResources(), b8);
        Img_Mask9.setMask(drawable8);
        iv_Image9.setImageBitmap(Amsivcnger.bitmap);
    }

    /**
     * Blanks all nine image views, removes every child view and the mask from each panel, and
     * hides the panels. Any exception, such as a field still null because no view was created, is
     * printed, and the finally block still logs and requests collection.
     */
    public static void clearBitmaps() {
        try {

            // Resource id 0 sets no drawable, so each view releases its reference to the bitmap.
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);
            iv_Image3.setImageResource(0);
            iv_Image4.setImageResource(0);
            iv_Image5.setImageResource(0);
            iv_Image6.setImageResource(0);
            iv_Image7.setImageResource(0);
            iv_Image8.setImageResource(0);
            iv_Image9.setImageResource(0);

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


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("CollageFragment2", "Clearing GC");
            // Only a request; the runtime may ignore it.
            System.gc();
        }
    }

    /**
     * Enables the root layout's drawing cache because mergeAndSave reads RLMain.getDrawingCache()
     * when the next button is tapped, then binds both header buttons to this fragment's onClick.
     */
    public void HeaderControl(View view) {
        RLMain = view.findViewById(R.id.RLMain);
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();

        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgReset = view.findViewById(R.id.imgReset);

        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    /**
     * Sets the previous-fragment marker to 6 before building the view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        Fraser.prevFragmentCounter = 6;

        final View rootView = inflater.inflate(R.layout.collage_6, container, false);
        try {

            // Both are assigned before FindControls because ApplyMasking, called at the end of
            // FindControls, reads assets through mContext and strips text taken from appPrefs.
            appPrefs = new Soltising(getActivity());
            mContext = getActivity();
            // The progress dialog covers the setup below and is dismissed once HeaderControl
            // returns.
            Masekela.showProgress();
            FindControls(rootView);
            HeaderControl(rootView);
            Masekela.dia.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8, and then
     * removes every match of the trimmed stored preference text. replaceAll treats that text as a
     * regular expression. The remainder is the base64 mask data that ApplyMasking decodes.
     */
    public String readFileAsBase64String(String path) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Trimmed so that surrounding whitespace in the stored value is not part of the pattern.
        String co = appPrefs.getBIT128().trim();
        // strip the stored key text out of the asset contents
        json = json.replaceAll(co, "");
        return json;
    }

    /**
     * Flattens the on-screen collage into one bitmap, stores it in Amsivcnger.BlurBitmapTemp,
     * replaces MainContainer with Abrpoams and dismisses the progress dialog that onClick opened.
     */
    public void mergeAndSave() {
        // The bitmap takes RLMain's current size, so the layout must already be measured, because
        // createBitmap throws on a width or height of zero. For example, a 1080 by 1920 layout
        // gives a 1080 by 1920 bitmap.
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        // The cache is drawn at the origin with no paint, giving a one-to-one copy of the layout.
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
            // Passes the image to the next fragment through a shared static field rather than
            // through arguments.
            Amsivcnger.BlurBitmapTemp = bmOverlay;
            FragmentManager Ft = getFragmentManager();
            Abrpoams fragment = new Abrpoams();
            Ft.beginTransaction().replace(R.id.MainContainer, fragment).commit();
            Masekela.dia.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the nine image views and nine mask panels, turns zoom off on the Bradam group, sets
     * the blurred background, starts the banner ad and finally applies the masks.
     */
    private void FindControls(View view) {
        iv_Image1 = view.findViewById(R.id.iv_Image1);
        iv_Image2 = view.findViewById(R.id.iv_Image2);
        iv_Image3 = view.findViewById(R.id.iv_Image3);
        iv_Image4 = view.findViewById(R.id.iv_Image4);
        iv_Image5 = view.findViewById(R.id.iv_Image5);
        iv_Image6 = view.findViewById(R.id.iv_Image6);
        iv_Image7 = view.findViewById(R.id.iv_Image7);
        iv_Image8 = view.findViewById(R.id.iv_Image8);
        iv_Image9 = view.findViewById(R.id.iv_Image9);

        Img_Mask5 = view.findViewById(R.id.Img_Mask5);
        Img_Mask1 = view.findViewById(R.id.Img_Mask1);
        Img_Mask2 = view.findViewById(R.id.Img_Mask2);
        Img_Mask3 = view.findViewById(R.id.Img_Mask3);
        Img_Mask4 = view.findViewById(R.id.img_Mask4);
        Img_Mask6 = view.findViewById(R.id.Img_Mask6);
        Img_Mask7 = view.findViewById(R.id.Img_Mask7);
        Img_Mask8 = view.findViewById(R.id.Img_Mask8);
        Img_Mask9 = view.findViewById(R.id.Img_Mask9);

        zoomableViewGroupLeft1 = view.findViewById(R.id.zoomableViewGroupLeft1);
        zoomableViewGroupLeft1.enablezoom = false;


        ImageView iv_Shape = view.findViewById(R.id.iv_Shape);
        // Background uses the same BlurBitmap as panel 7 but with 5 as the last argument.
        iv_Shape.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1.0f, 5));

        final RelativeLayout RL_BannerAd = view.findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);

        // Requests made from the registered test device are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Amsivcnger.TestDeviceID).build();

        adView.loadAd(adRequest);
        // The ad view is added to its container only after an ad loads; clearing the container
        // first keeps it at one child if onAdLoaded fires again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Must come last because it fills the views bound above.
        ApplyMasking();
    }

    @Override
    public void onClick(View v) {
        // Only the next button has an action; any other id, including imgReset, falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // The dialog opened here is dismissed inside mergeAndSave after the fragment swap
                // is committed.
                Masekela.showProgress();
                mergeAndSave();
                break;
            default:
                break;
        }
    }

    /**
     * Applies one scale and one translation to all nine image views so that every panel's picture
     * moves in step. For example, scale 2, X 10 and Y -5 make each view twice its size, shifted 10
     * px right and 5 px up. The views must already be bound by FindControls.
     */
    public static void ManageDimantions(float scale, float X, float Y) {
        iv_Image1.setScaleX(scale);
        iv_Image2.setScaleX(scale);
        iv_Image3.setScaleX(scale);
        iv_Image4.setScaleX(scale);
        iv_Image5.setScaleX(scale);
        iv_Image6.setScaleX(scale);
        iv_Image7.setScaleX(scale);
        iv_Image8.setScaleX(scale);
        iv_Image9.setScaleX(scale);

        iv_Image1.setScaleY(scale);
        iv_Image2.setScaleY(scale);
        iv_Image3.setScaleY(scale);
        iv_Image4.setScaleY(scale);
        iv_Image5.setScaleY(scale);
        iv_Image6.setScaleY(scale);
        iv_Image7.setScaleY(scale);
        iv_Image8.setScaleY(scale);
        iv_Image9.setScaleY(scale);

        iv_Image1.setTranslationX(X);
        iv_Image2.setTranslationX(X);
        iv_Image3.setTranslationX(X);
        iv_Image4.setTranslationX(X);
        iv_Image5.setTranslationX(X);
        iv_Image6.setTranslationX(X);
        iv_Image7.setTranslationX(X);
        iv_Image8.setTranslationX(X);
        iv_Image9.setTranslationX(X);

        iv_Image1.setTranslationY(Y);
        iv_Image2.setTranslationY(Y);
        iv_Image3.setTranslationY(Y);
        iv_Image4.setTranslationY(Y);
        iv_Image5.setTranslationY(Y);
        iv_Image6.setTranslationY(Y);
        iv_Image7.setTranslationY(Y);
        iv_Image8.setTranslationY(Y);
        iv_Image9.setTranslationY(Y);

    }


}
