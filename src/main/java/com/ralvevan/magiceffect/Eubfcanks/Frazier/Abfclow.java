/*
 * Builds a seven-layer mirror collage: each layer is a masked frame holding a copy of a shared
 * bitmap, with one copy in grayscale and one blurred, over a blurred background. onCreateView
 * stores the activity context, runs FindControls to decode the mask images from asset text and
 * fill the layers, then runs HeaderControl to wire the buttons and the banner ad. The views live
 * in static fields, so the static ManageDimantions and clearBitmaps act on whichever instance last
 * created its view. Pressing the next button snapshots the layout into Amsivcnger.BlurBitmapTemp
 * and swaps in the Abrpoams fragment.
 */
package com.ralvevan.magiceffect.Eubfcanks.Frazier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.percent.PercentFrameLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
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
import com.ralvevan.magiceffect.Hawghkins.Hallftyuji;
import com.ralvevan.magiceffect.MaskableFrameLayout.MaskableFrameLayout;
import com.ralvevan.magiceffect.R;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Abfclow  extends Fragment implements
        View.OnClickListener {
    /**
     * Static zoom container; FindControls switches its zoom off through enablezoom.
     */
    static Bradam zoomableViewGroupLeft1;

    RelativeLayout RLMain;
    /**
     * Activity context kept statically so readFileAsBase64String can reach the assets;
     * onCreateView sets it before FindControls runs.
     */
    static Context mContext;
    ArrayList<Hallftyuji> arrayList, arrayListprev;
    Soltising appPrefs;
    /**
     * One masked frame per layer; clearBitmaps removes their masks and hides them.
     */
    static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3, Img_Mask4, Img_Mask5, Img_Mask6,
            Img_Mask7;
    public static int Counter = 0;
    Display display;
    int displayHeight, displayWidth;
    /**
     * iv_Image1 to iv_Image7 each sit inside the matching mask frame, and ManageDimantions moves
     * them together.
     */
    static ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8;
    ImageView iv_Shape;
    static ImageView imgButtonImage, imgReset;
    PercentFrameLayout PFL;

    /**
     * Reads a whole asset into a buffer sized by available(), decodes it as UTF-8 and removes the
     * stored marker. mContext and appPrefs must be set first. If opening or reading fails, the
     * stack trace is printed and json stays null.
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

        // Strip the stored marker from the asset text before it is decoded
        final String co = appPrefs.getBIT128().trim();
        // replaceAll reads the marker as a regular expression and removes every match; for a
        // hypothetical marker XY, the text abXYcd would come back as abcd.
        return json.replaceAll(co, "");
    }

    /**
     * Binds the next and reset buttons to this fragment's onClick, then requests a smart banner ad
     * for the configured test device.
     */
    public void HeaderControl(View v) {
        imgButtonImage = v.findViewById(R.id.imgButtonImage);
        imgReset = v.findViewById(R.id.imgReset);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        final RelativeLayout RL_BannerAd = v.findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Amsivcnger.TestDeviceID)
                .build();
        adView.loadAd(adRequest);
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
    }

    @SuppressWarnings("deprecation")
    private void FindControls(View v) {
        // Created before any readFileAsBase64String call, because that method reads its marker
        // from these preferences.
        appPrefs = new Soltising(getActivity());
        iv_Image1 = v.findViewById(R.id.iv_Image1);
        iv_Shape = v.findViewById(R.id.iv_Shape);
        iv_Image2 = v.findViewById(R.id.iv_Image2);
        iv_Image6 = v.findViewById(R.id.iv_Image6);
        iv_Image3 = v.findViewById(R.id.iv_Image3);
        iv_Image7 = v.findViewById(R.id.iv_Image7);
        iv_Image4 = v.findViewById(R.id.iv_Image4);
        iv_Image8 = v.findViewById(R.id.iv_Image8);
        iv_Image5 = v.findViewById(R.id.iv_Image5);
        Img_Mask1 = v.findViewById(R.id.Img_Mask1);
        Img_Mask2 = v.findViewById(R.id.Img_Mask2);
        Img_Mask3 = v.findViewById(R.id.Img_Mask3);
        Img_Mask4 = v.findViewById(R.id.img_Mask4);
        Img_Mask5 = v.findViewById(R.id.Img_Mask5);
        Img_Mask6 = v.findViewById(R.id.Img_Mask6);
        Img_Mask7 = v.findViewById(R.id.Img_Mask7);
        RLMain = v.findViewById(R.id.RLMain);
        // Enabling the drawing cache here lets mergeAndSave later read the rendered pixels of
        // RLMain through getDrawingCache.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();

        zoomableViewGroupLeft1 = v.findViewById(R.id.zoomableViewGroupLeft1);
        zoomableViewGroupLeft1.enablezoom = false;

        // The background is the shared blur source passed through fastblur with 5 as the last
        // argument; iv_Image6 uses the same source with 2.
        iv_Shape.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 5));
        // ///////////// Mask Drawable /////////////////////
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps a full alpha channel in each decoded mask bitmap.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Each of the seven blocks runs the same steps in order: read the asset text,
        // Base64-decode it to bytes, decode the bytes to a bitmap, wrap that as the drawable mask
        // for frame N, then put the image into iv_ImageN.
        String Mask1 = readFileAsBase64String("mirror/1/m1.txt");

        byte[] decodedString = Base64.decode(Mask1, Base64.DEFAULT);
        Bitmap decodedByte;
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        Drawable d = new BitmapDrawable(getResources(), decodedByte);
        Img_Mask1.setMask(d);
        iv_Image1.setImageBitmap(Amsivcnger.bitmap);

        decodedString = Base64.decode(readFileAsBase64String("mirror/1/m2.txt"), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        d = new BitmapDrawable(getResources(), decodedByte);
        Img_Mask2.setMask(d);
        iv_Image2.setImageBitmap(Amsivcnger.bitmap);

        decodedString = Base64.decode(readFileAsBase64String("mirror/1/m3.txt"), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        d = new BitmapDrawable(getResources(), decodedByte);
        Img_Mask3.setMask(d);
        iv_Image3.setImageBitmap(Amsivcnger.bitmap);

        decodedString = Base64.decode(readFileAsBase64String("mirror/1/m4.txt"), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        d = new BitmapDrawable(getResources(), decodedByte);
        Img_Mask4.setMask(d);
        // Layer four shows a grayscale copy of the shared bitmap instead of the plain one.
        iv_Image4.setImageBitmap(Amsivcnger.toGrayscale(Amsivcnger.bitmap));

        decodedString = Base64.decode(readFileAsBase64String("mirror/1/m5.txt"), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        d = new BitmapDrawable(getResources(), decodedByte);
        Img_Mask5.setMask(d);
        iv_Image5.setImageBitmap(Amsivcnger.bitmap);

        decodedString = Base64.decode(readFileAsBase64String("mirror/1/m6.txt"), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        d = new BitmapDrawable(getResources(), decodedByte);
        Img_Mask6.setMask(d);
        iv_Image6.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 2));

        decodedString = Base64.decode(readFileAsBase64String("mirror/1/m7.txt"), Base64.DEFAULT);
        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        d = new BitmapDrawable(getResources(), decodedByte);
        Img_Mask7.setMask(d);
        iv_Image7.setImageBitmap(Amsivcnger.bitmap);
    }

    /**
     * Blanks the seven layer images, clears and hides every mask frame, then asks for garbage
     * collection. Any exception, such as a field that is still null because no view was created,
     * is printed, and the finally block still runs.
     */
    public static void clearBitmaps() {
        try {
            iv_Image2.setImageResource(0);
            iv_Image1.setImageResource(0);
            iv_Image3.setImageResource(0);
            iv_Image4.setImageResource(0);
            iv_Image5.setImageResource(0);
            iv_Image6.setImageResource(0);
            iv_Image7.setImageResource(0);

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

            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
            Img_Mask4.setVisibility(View.GONE);
            Img_Mask5.setVisibility(View.GONE);
            Img_Mask6.setVisibility(View.GONE);
            Img_Mask7.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("CollageFragment1", "Clearing GC");
            System.gc();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button has a case here.
        switch (v.getId()) {

            case R.id.imgButtonImage:
                // Progress is shown before the merge; mergeAndSave dismisses it once the fragment
                // switch is committed.
                Masekela.showProgress();
                mergeAndSave();
                break;
        }
    }

    /**
     * Copies the drawing cache of RLMain onto a new bitmap of the same size at origin 0,0. RLMain
     * must already be laid out, because a zero width or height makes createBitmap throw before the
     * try block is reached.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(),
                RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0f, 0f, null);
        try {
            // Shared static hand-off: the snapshot is left here for the fragment that replaces
            // this one.
            Amsivcnger.BlurBitmapTemp = bmOverlay;

            FragmentManager fragmentManager = getFragmentManager();
            Abrpoams fragment = new Abrpoams();
            fragmentManager.beginTransaction()
                    .replace(R.id.MainContainer, fragment).commit();
            Masekela.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records this collage as previous fragment 1 in shared state.
        Fraser.prevFragmentCounter = 1;
        View rootView = inflater.inflate(R.layout.collage_1, container, false);
        try {
            // Set before FindControls, which reads the assets through mContext.
            mContext = getActivity();
            display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            displayHeight = display.getHeight();
            displayWidth = display.getWidth();
            Masekela.showProgress();
            FindControls(rootView);

            HeaderControl(rootView);

            FacebookSdk.sdkInitialize(getActivity()
                    .getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(Amsivcnger.TestDeviceFB);
            // Dismisses the progress shown above once setup ends; if any earlier step throws, the
            // catch skips this dismissal.
            Masekela.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Applies one scale and one translation to all seven layer images so they stay aligned under
     * their masks. For Scale 1.5, x 20 and y -10, every image grows to 150 percent about its pivot
     * and shifts 20 px right and 10 px up.
     */
    public static void ManageDimantions(float Scale, float x, float y) {

        iv_Image1.setScaleX(Scale);
        iv_Image2.setScaleX(Scale);
        iv_Image3.setScaleX(Scale);
        iv_Image4.setScaleX(Scale);
        iv_Image5.setScaleX(Scale);
        iv_Image6.setScaleX(Scale);
        iv_Image7.setScaleX(Scale);

        iv_Image1.setScaleY(Scale);
        iv_Image2.setScaleY(Scale);
        iv_Image3.setScaleY(Scale);
        iv_Image4.setScaleY(Scale);
        iv_Image5.setScaleY(Scale);
        iv_Image6.setScaleY(Scale);
        iv_Image7.setScaleY(Scale);


        iv_Image1.setTranslationX(x);
        iv_Image2.setTranslationX(x);
        iv_Image3.setTranslationX(x);
        iv_Image4.setTranslationX(x);
        iv_Image5.setTranslationX(x);
        iv_Image6.setTranslationX(x);
        iv_Image7.setTranslationX(x);

        iv_Image1.setTranslationY(y);
        iv_Image2.setTranslationY(y);
        iv_Image3.setTranslationY(y);
        iv_Image4.setTranslationY(y);
        iv_Image5.setTranslationY(y);
        iv_Image6.setTranslationY(y);
        iv_Image7.setTranslationY(y);

    }
}
