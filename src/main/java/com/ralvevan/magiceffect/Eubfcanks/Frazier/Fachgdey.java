/*
 * Builds a nine-cell collage screen. When the view is created it binds the cells to static fields,
 * starts loading a banner ad, then fills each cell: a mask image is read from base64 text in the
 * app assets and set on the cell, and the shared source bitmap (plain, grayscale or blurred) is
 * placed beneath it. A static helper applies one scale and translation to all nine images at once,
 * and another empties and hides the cells. Tapping the next button copies the root layout's
 * drawing cache into a bitmap, stores it in a shared static field and swaps in another fragment.
 * Because the views live in static fields, the static methods act on the views from the most
 * recent onCreateView and need it to have run first.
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

public class Fachgdey extends Fragment implements View.OnClickListener {

    public static int Counter = 0;
    static Soltising appPrefs;
    static Bradam zoomableViewGroupLeft1;
    static ImageView imgButtonImage, imgReset;
    static Context mContext;
    /**
     * These are static so ManageDimantions and clearBitmaps can reach them without an instance.
     * They stay null until FindControls runs, so calling either method earlier throws
     * NullPointerException, which only clearBitmaps catches.
     */
    static ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8, iv_Image9;
    static MaskableFrameLayout Img_Mask1, Img_Mask2, Img_Mask3;
    static MaskableFrameLayout Img_Mask4, Img_Mask5, Img_Mask6, Img_Mask7, Img_Mask8, Img_Mask9;

    /**
     * Root of the collage whose drawing cache mergeAndSave copies. HeaderControl enables that
     * cache.
     */
    RelativeLayout RLMain;

    /**
     * Cells 3 and 9 get a grayscale copy of Amsivcnger.bitmap, and cell 5 gets a blur of
     * Amsivcnger.BlurBitmap. The other six get Amsivcnger.bitmap as is. Both source bitmaps must
     * be set before this runs.
     */
    private void ApplyMasking() {
        // ARGB_8888 keeps a full 8-bit alpha channel in each decoded mask, and the same options
        // object is reused for all nine decodes.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        String maskString;
        byte[] maskByte;
        maskString = readFileAsBase64String("mirror/2/m1.txt");
        // Each of the nine masks follows the same pattern: read asset mN.txt, strip the marker,
        // decode to bytes, decode to an ARGB_8888 bitmap, wrap as a drawable and set it on
        // Img_MaskN, then fill iv_ImageN.
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        // If the bytes are not a decodable image, decodeByteArray returns null rather than
        // throwing.
        Bitmap image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        Drawable maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask1.setMask(maskDrawable);
        iv_Image1.setImageBitmap(Amsivcnger.bitmap);

        maskString = readFileAsBase64String("mirror/2/m2.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask2.setMask(maskDrawable);
        iv_Image2.setImageBitmap(Amsivcnger.bitmap);

        maskString = readFileAsBase64String("mirror/2/m3.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask3.setMask(maskDrawable);
        iv_Image3.setImageBitmap(Amsivcnger.toGrayscale(Amsivcnger.bitmap));


        maskString = readFileAsBase64String("mirror/2/m4.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask4.setMask(maskDrawable);
        iv_Image4.setImageBitmap(Amsivcnger.bitmap);

        maskString = readFileAsBase64String("mirror/2/m5.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask5.setMask(maskDrawable);
        // Cell 5 takes its source from BlurBitmap, not bitmap, using blur arguments 1f and 1. The
        // background in FindControls uses 1f and 5.
        iv_Image5.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 1));


        maskString = readFileAsBase64String("mirror/2/m6.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask6.setMask(maskDrawable);
        iv_Image6.setImageBitmap(Amsivcnger.bitmap);

        maskString = readFileAsBase64String("mirror/2/m7.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask7.setMask(maskDrawable);
        iv_Image7.setImageBitmap(Amsivcnger.bitmap);

        maskString = readFileAsBase64String("mirror/2/m8.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask8.setMask(maskDrawable);
        iv_Image8.setImageBitmap(Amsivcnger.bitmap);

        maskString = readFileAsBase64String("mirror/2/m9.txt");
        maskByte = Base64.decode(maskString, Base64.DEFAULT);

        image = BitmapFactory.decodeByteArray(maskByte, 0, maskByte.length, opt);
        maskDrawable = new BitmapDrawable(getResources(), image);
        Img_Mask9.setMask(maskDrawable);
        iv_Image9.setImageBitmap(Amsivcnger.toGrayscale(Amsivcnger.bitmap));
    }

    /**
     * All steps share one try block, so an exception from any cell, such as a view not yet bound,
     * skips every later step. Even so, the finally block always logs and asks for garbage
     * collection.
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

            // Nothing in this class makes the cells visible again. A later onCreateView inflates
            // new views and rebinds the static fields to them.
            Img_Mask1.setVisibility(View.GONE);
            Img_Mask2.setVisibility(View.GONE);
            Img_Mask3.setVisibility(View.GONE);
            Img_Mask4.setVisibility(View.GONE);
            Img_Mask5.setVisibility(View.GONE);
            Img_Mask6.setVisibility(View.GONE);
            Img_Mask7.setVisibility(View.GONE);
            Img_Mask8.setVisibility(View.GONE);
            Img_Mask9.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Log.e("CollageFragment2", "Clearing GC");
            System.gc();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records 2 in a static counter on Fraser before inflating. It is set even if the setup
        // below fails.
        Fraser.prevFragmentCounter = 2;
        View rootView = inflater.inflate(R.layout.collage_2, container, false);
        try {
            // appPrefs and mContext must be assigned before FindControls. ApplyMasking reads
            // assets through mContext and strips the marker taken from appPrefs. Any exception
            // during setup lands in the catch below, and the already inflated view is still
            // returned.
            appPrefs = new Soltising(getActivity());
            mContext = getActivity();
            Masekela.showProgress();
            FindControls(rootView);
            HeaderControl(rootView);
            Masekela.dia.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Enabling and building the drawing cache here is what lets mergeAndSave read RLMain as a
     * bitmap later. Both buttons route taps to onClick.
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
     * The asset is read in one call into a buffer sized by available() and decoded as UTF-8. If
     * opening or reading fails, json stays null and the replaceAll below throws
     * NullPointerException. That exception reaches the catch in onCreateView through ApplyMasking
     * and FindControls.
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
        // The marker is trimmed before use. replaceAll treats it as a regular expression, so any
        // regex metacharacters in it are matched by their regex meaning, not literally.
        String bit128 = appPrefs.getBIT128().trim();
        // Strip the stored marker from the asset text
        return json.replaceAll(bit128, "");
    }

    /**
     * The output bitmap takes RLMain's current width and height, so the layout must already be
     * measured. Bitmap.createBitmap throws IllegalArgumentException for a zero size, and that call
     * sits outside the try. The cache is drawn at the origin with no paint, giving a same-size
     * copy of what is on screen.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
            // The next fragment reads the snapshot through this shared static field rather than
            // through arguments. The field must be set before the transaction commits. The
            // progress dialog shown by onClick is dismissed here, but only if the transaction code
            // does not throw.
            Amsivcnger.BlurBitmapTemp = bmOverlay;
            FragmentManager fm = getFragmentManager();
            Abrpoams fragment = new Abrpoams();
            fm.beginTransaction().replace(R.id.MainContainer, fragment).commit();
            Masekela.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view is bound before ApplyMasking runs at the end, because it writes into all eighteen
     * image and mask views.
     */
    private void FindControls(View rootView) {
        iv_Image1 = rootView.findViewById(R.id.iv_Image1);
        iv_Image2 = rootView.findViewById(R.id.iv_Image2);
        iv_Image3 = rootView.findViewById(R.id.iv_Image3);
        iv_Image4 = rootView.findViewById(R.id.iv_Image4);
        iv_Image5 = rootView.findViewById(R.id.iv_Image5);
        iv_Image6 = rootView.findViewById(R.id.iv_Image6);
        iv_Image7 = rootView.findViewById(R.id.iv_Image7);
        iv_Image8 = rootView.findViewById(R.id.iv_Image8);
        iv_Image9 = rootView.findViewById(R.id.iv_Image9);

        Img_Mask5 = rootView.findViewById(R.id.Img_Mask5);
        Img_Mask1 = rootView.findViewById(R.id.Img_Mask1);
        Img_Mask2 = rootView.findViewById(R.id.Img_Mask2);
        Img_Mask3 = rootView.findViewById(R.id.Img_Mask3);
        Img_Mask4 = rootView.findViewById(R.id.img_Mask4);
        Img_Mask6 = rootView.findViewById(R.id.Img_Mask6);
        Img_Mask7 = rootView.findViewById(R.id.Img_Mask7);
        Img_Mask8 = rootView.findViewById(R.id.Img_Mask8);
        Img_Mask9 = rootView.findViewById(R.id.Img_Mask9);

        zoomableViewGroupLeft1 = rootView.findViewById(R.id.zoomableViewGroupLeft1);
        // Zooming on the group is switched off for this screen.
        zoomableViewGroupLeft1.enablezoom = false;

        ImageView iv_Shape = rootView.findViewById(R.id.iv_Shape);
        // The backdrop uses the same BlurBitmap as cell 5 but with 5 as the last blur argument,
        // not 1.
        iv_Shape.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 5));


        // The ad view is added to its container only after an ad loads. Until then the container
        // keeps whatever the layout put there. removeAllViews first keeps the container to this
        // single ad view.
        final RelativeLayout RL_BannerAd = rootView.findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);
        // The request is built with Amsivcnger.TestDeviceID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Amsivcnger.TestDeviceID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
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
        ApplyMasking();
    }

    /**
     * Only imgButtonImage has a case here. The progress dialog shown here is dismissed inside
     * mergeAndSave once the next fragment has been committed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                Masekela.showProgress();
                mergeAndSave();
                break;
        }
    }

    /**
     * One scale and one pair of translations go to all nine image views, so the photo moves as one
     * piece behind every mask. The masks themselves are not changed. With scale 1.5 and
     * translationx 20, each image draws 1.5 times larger about its pivot (the view centre by
     * default) and shifts 20 pixels right. It is static, so FindControls must have bound the views
     * first.
     */
    public static void ManageDimantions(float scale, float translationx, float translationy) {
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

        iv_Image1.setTranslationX(translationx);
        iv_Image2.setTranslationX(translationx);
        iv_Image3.setTranslationX(translationx);
        iv_Image4.setTranslationX(translationx);
        iv_Image5.setTranslationX(translationx);
        iv_Image6.setTranslationX(translationx);
        iv_Image7.setTranslationX(translationx);
        iv_Image8.setTranslationX(translationx);
        iv_Image9.setTranslationX(translationx);

        iv_Image1.setTranslationY(translationy);
        iv_Image2.setTranslationY(translationy);
        iv_Image3.setTranslationY(translationy);
        iv_Image4.setTranslationY(translationy);
        iv_Image5.setTranslationY(translationy);
        iv_Image6.setTranslationY(translationy);
        iv_Image7.setTranslationY(translationy);
        iv_Image8.setTranslationY(translationy);
        iv_Image9.setTranslationY(translationy);
    }

}
