/*
 * Shows a collage screen where one photo, Amsivcnger.bitmap, fills nine masked cells over a
 * blurred backdrop, and lets the user pass a snapshot of the result to the next screen.
 * onCreateView sets the shared context and preferences, then FindControls binds the views, loads a
 * banner ad and calls ApplyMasking, which builds each mask from an asset file read by
 * readFileAsBase64String; HeaderControl then wires the next button. View references live in static
 * fields, so the static ManageDimantions and clearBitmaps act on whichever layout was inflated
 * most recently. Pressing next runs mergeAndSave, which copies the drawn layout into
 * Amsivcnger.BlurBitmapTemp and swaps in Abrpoams.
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

public class Nohrm extends Fragment implements View.OnClickListener {
    /**
     * Static, so they stay null until FindControls runs; the static methods below throw
     * NullPointerException if called before this screen has been created.
     */
    static ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8, iv_Image9, imgReset;
    static ImageView imgButtonImage;

    /**
     * Set in onCreateView before FindControls, because readFileAsBase64String opens assets through
     * it.
     */
    static Context mContext;

    RelativeLayout RLMain;
    static Bradam zoomableViewGroupLeft1;
    static MaskableFrameLayout Img_Mask1;
    static MaskableFrameLayout Img_Mask2;
    static MaskableFrameLayout Img_Mask3;
    static MaskableFrameLayout Img_Mask4;
    static MaskableFrameLayout Img_Mask5;
    static MaskableFrameLayout Img_Mask6;
    static MaskableFrameLayout Img_Mask7;
    static MaskableFrameLayout Img_Mask8;
    static MaskableFrameLayout Img_Mask9;
    /**
     * Supplies the text that readFileAsBase64String strips from each asset before decoding, so it
     * must be set before ApplyMasking runs.
     */
    static Soltising appPrefs;
    public static int Counter = 0;

    /**
     * Repeats one sequence for cells 1 to 9: read mirror/3/mN.txt, Base64-decode it, decode the
     * bytes as a bitmap, wrap that as the frame's mask, then put the photo in the matching image
     * view. Base64.decode throws IllegalArgumentException on malformed text, which stops the
     * remaining cells and surfaces in onCreateView's catch.
     */
    private void ApplyMasking() {

        // ARGB_8888 keeps a full 8-bit alpha channel, so the transparent areas of each mask decode
        // without loss.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        String maskString = readFileAsBase64String("mirror/3/m1.txt");
        byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable1 = new BitmapDrawable(getResources(), b);
        Img_Mask1.setMask(maskDrawable1);
        iv_Image1.setImageBitmap(Amsivcnger.bitmap);


        String maskString2 = readFileAsBase64String("mirror/3/m2.txt");
        bytes = Base64.decode(maskString2, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable2 = new BitmapDrawable(getResources(), b);
        Img_Mask2.setMask(maskDrawable2);
        iv_Image2.setImageBitmap(Amsivcnger.bitmap);

        String maskString3 = readFileAsBase64String("mirror/3/m3.txt");
        bytes = Base64.decode(maskString3, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable3 = new BitmapDrawable(getResources(), b);
        Img_Mask3.setMask(maskDrawable3);
        iv_Image3.setImageBitmap(Amsivcnger.bitmap);

        String maskString4 = readFileAsBase64String("mirror/3/m4.txt");
        bytes = Base64.decode(maskString4, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable4 = new BitmapDrawable(getResources(), b);
        Img_Mask4.setMask(maskDrawable4);
        iv_Image4.setImageBitmap(Amsivcnger.bitmap);

        String maskString5 = readFileAsBase64String("mirror/3/m5.txt");
        bytes = Base64.decode(maskString5, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable5 = new BitmapDrawable(getResources(), b);
        Img_Mask5.setMask(maskDrawable5);
        // Cell 5 shows a grayscale copy of the photo; cell 8 does the same below, and each call
        // makes its own copy.
        iv_Image5.setImageBitmap(Amsivcnger.toGrayscale(Amsivcnger.bitmap));

        String maskString6 = readFileAsBase64String("mirror/3/m6.txt");
        bytes = Base64.decode(maskString6, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable6 = new BitmapDrawable(getResources(), b);
        Img_Mask6.setMask(maskDrawable6);
        iv_Image6.setImageBitmap(Amsivcnger.bitmap);

        String maskString7 = readFileAsBase64String("mirror/3/m7.txt");
        bytes = Base64.decode(maskString7, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable7 = new BitmapDrawable(getResources(), b);
        Img_Mask7.setMask(maskDrawable7);
        iv_Image7.setImageBitmap(Amsivcnger.bitmap);


        String maskString8 = readFileAsBase64String("mirror/3/m8.txt");
        bytes = Base64.decode(maskString8, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable8 = new BitmapDrawable(getResources(), b);
        Img_Mask8.setMask(maskDrawable8);
        iv_Image8.setImageBitmap(Amsivcnger.toGrayscale(Amsivcnger.bitmap));

        String maskString9 = readFileAsBase64String("mirror/3/m9.txt");
        bytes = Base64.decode(maskString9, Base64.DEFAULT);
        b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        Drawable maskDrawable9 = new BitmapDrawable(getResources(), b);
        Img_Mask9.setMask(maskDrawable9);
        iv_Image9.setImageBitmap(Amsivcnger.bitmap);
    }

    /**
     * Empties every cell: clears the image views, removes each frame's children, drops its mask
     * and hides it. A failure at any step, such as a null field, is printed and skips the steps
     * after it.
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
            // Runs on success or failure, so the log entry and the System.gc request always follow
            // a clear.
            Log.e("CollageFragment2", "Clearing GC");
            System.gc();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records which collage screen was shown last. This screen stores the value 3.
        Fraser.prevFragmentCounter = 3;
        View rootView = inflater.inflate(R.layout.collage_3, container, false);
        try {

            // These two assignments must come before FindControls, which reaches
            // readFileAsBase64String through ApplyMasking. If any step throws, the exception is
            // printed, the dialog dismiss below is skipped and the inflated view is still
            // returned.
            appPrefs = new Soltising(getActivity());
            mContext = this.getActivity();
            Masekela.showProgress();

            FindControls(rootView);

            HeaderControl(rootView);
            Masekela.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    public void HeaderControl(View view) {
        RLMain = view.findViewById(R.id.RLMain);
        // The drawing cache is turned on here so that mergeAndSave can later copy RLMain's
        // rendered pixels with getDrawingCache.
        RLMain.setDrawingCacheEnabled(true);
        RLMain.buildDrawingCache();
        imgButtonImage = view.findViewById(R.id.imgButtonImage);
        imgReset = view.findViewById(R.id.imgReset);
        imgButtonImage.setImageResource(R.drawable.ic_next);

        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
    }

    /**
     * Returns the asset at path as UTF-8 text with every match of the stored preference value
     * removed. The whole file is read in one call, using available() as its size. If opening or
     * reading fails, json stays null and the replaceAll call throws NullPointerException to the
     * caller.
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
        } catch (IOException e) {
            e.printStackTrace();
        }

        // replaceAll treats co as a regular expression, not literal text, and trim drops
        // surrounding whitespace first.
        String co = appPrefs.getBIT128().trim();
        json = json.replaceAll(co, "");
        return json;

    }

    @SuppressWarnings("deprecation")
    public void mergeAndSave() {
        // RLMain must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException, and since this sits outside the try, that goes to the caller.
        Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(), RLMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
        try {
            // Static handoff: the next fragment is expected to read the snapshot from this field
            // instead of receiving it as an argument.
            Amsivcnger.BlurBitmapTemp = bmOverlay;
            FragmentManager fragmentManager = getFragmentManager();
          Abrpoams cf = new Abrpoams();
            fragmentManager.beginTransaction()
                    .replace(R.id.MainContainer, cf).commit();
            // Closes the progress dialog that onClick opened just before calling this method.
            Masekela.dia.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view this screen uses and must finish before ApplyMasking, called last, which
     * writes into the mask frames and image views.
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
        // Sets the container's enablezoom flag to false as soon as it is found, before any photo
        // is placed in it.
        zoomableViewGroupLeft1.enablezoom = false;

        ImageView iv_Shape = view.findViewById(R.id.iv_Shape);
        // The backdrop is a blurred copy of Amsivcnger.BlurBitmap, separate from the photo shown
        // in the cells.
        iv_Shape.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 5));

        final RelativeLayout RL_BannerAd = view.findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Amsivcnger.TestDeviceID).build();
        adView.loadAd(adRequest);

        // The ad view joins the container only after an ad loads; clearing the container first
        // leaves that ad view as its only child if loading fires again.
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

        ApplyMasking();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Shows progress first; mergeAndSave dismisses it after replacing this fragment.
            case R.id.imgButtonImage:
                Masekela.showProgress();
                mergeAndSave();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same transform to all nine image views so the cells stay in step. scale is used as
     * both the horizontal and vertical scale, so the scaling is always uniform. x and y are the
     * shifts in pixels. For example, scale = 1.5, x = 20 and y = -10 enlarges each photo by 50% and
     * moves it 20 px right and 10 px up.
     */
    public static void ManageDimantions(float scale, float x, float y) {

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

        // The order of these blocks does not matter: scale and translation are separate view
        // properties that are combined when the view is drawn.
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
