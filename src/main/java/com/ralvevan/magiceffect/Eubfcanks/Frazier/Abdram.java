/*
 * Builds a nine-panel masked collage from one shared source image and hands a flattened snapshot
 * of it to the next screen. Creating the view finds every panel, reads nine Base64 mask images
 * from the mirror/4 assets and sets each mask with its picture, adding a banner ad along the way.
 * The views sit in static fields, so the static methods clearBitmaps and ManageDimantions work
 * only after onCreateView has filled them. Tapping the next button captures the drawing cache of
 * RLMain, stores it in Amsivcnger.BlurBitmapTemp and replaces MainContainer with Abrpoams. A
 * progress dialog from Masekela is shown before each long step and dismissed after it.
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
 * A fragment whose panels are pairs of ImageView and MaskableFrameLayout with the same number:
 * iv_ImageN shows a picture and Img_MaskN clips it to mask N.
 */
public class Abdram extends Fragment implements View.OnClickListener {
	/**
	 * These are static so that other classes can reach the current collage's views without an
	 * instance; each new onCreateView overwrites them.
	 */
	static ImageView iv_Image1, iv_Image2,iv_Image3, iv_Image5, iv_Image6, iv_Image7, iv_Image8, iv_Image9,
					iv_Image4;
	static	MaskableFrameLayout Img_Mask5,Img_Mask6,Img_Mask7,Img_Mask8,Img_Mask9,Img_Mask2,Img_Mask3,Img_Mask4;

	static MaskableFrameLayout Img_Mask1;
	RelativeLayout RLMain;
	static Soltising appPrefs;
	public static int Counter = 0;
	/**
	 * This is the activity of the latest onCreateView, used by readFileAsBase64String to open
	 * assets.
	 */
	static Context mContext;
	static Bradam zoomableViewGroupLeft1;
	static ImageView imgReset, imgButtonImage;
	
	/**
	 * Empties every panel, removes children and masks from each mask layout and hides it with
	 * GONE. The steps run in a fixed order inside one try, so if a field is still null, the call
	 * fails at that field and the views after it keep their content. The exception is only
	 * printed, and the finally block always logs and asks for garbage collection.
	 */
	public static void clearBitmaps()
	{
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

			
		}
		
		catch (Exception e) {
			e.printStackTrace();
		} finally {

			Log.e("CollageFragment2", "Clearing GC");
			System.gc();

		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Records 4 in Fraser, matching the collage_4 layout and the mirror/4 mask assets used
		// here.
		Fraser.prevFragmentCounter=4;
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.collage_4, container, false);

		try {

			// appPrefs and mContext must be set before FindControls, because FindControls ends in
			// ApplyMasking, which reads assets through mContext and the key through appPrefs.
			appPrefs = new Soltising(getActivity());
			mContext = getActivity();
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
		// The drawing cache is turned on here because mergeAndSave later copies RLMain from
		// getDrawingCache.
		RLMain.setDrawingCacheEnabled(true);
		RLMain.buildDrawingCache();

		imgButtonImage = view.findViewById(R.id.imgButtonImage);
		imgReset = view.findViewById(R.id.imgReset);
		imgButtonImage.setImageResource(R.drawable.ic_next);
		imgButtonImage.setOnClickListener(this);
		imgReset.setOnClickListener(this);
	}

	/**
	 * Returns the whole text of an asset as UTF-8, with every match of the stored BIT128 value
	 * removed, ready for Base64 decoding.
	 */
	public String readFileAsBase64String(String s) {
		String json = null;
		try {
			InputStream is = mContext.getAssets().open(s);
			// The buffer is sized from available() and filled by a single read call.
			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// trim drops surrounding whitespace from the stored value. replaceAll treats the result as
		// a regular expression, so any regex characters in it act as pattern syntax.
		String co = appPrefs.getBIT128().trim();

		// strip the stored key from the asset text before decoding
		json = json.replaceAll(co, "");

		return json;
	}
	/**
	 * For N from 1 to 9 it reads mirror/4/mN.txt, Base64-decodes it into a bitmap and sets it as
	 * the mask of Img_MaskN. It then gives iv_ImageN either Amsivcnger.bitmap or a blurred copy of
	 * Amsivcnger.BlurBitmap.
	 */
	private void ApplyMasking() {

		BitmapFactory.Options o = new BitmapFactory.Options();
		// ARGB_8888 keeps a full alpha channel in each decoded mask.
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;

		String maskString=readFileAsBase64String("mirror/4/m1.txt");
		// Each decoded PNG or JPEG byte array becomes the alpha mask for one MaskableFrameLayout.
		byte[] imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		Bitmap map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		Drawable d = new BitmapDrawable(getResources(), map);
		Img_Mask1.setMask(d);
		iv_Image1.setImageBitmap(Amsivcnger.bitmap);
		
		
		maskString=readFileAsBase64String("mirror/4/m2.txt");
		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask2.setMask(d);
		iv_Image2.setImageBitmap(Amsivcnger.bitmap);
		
		maskString=readFileAsBase64String("mirror/4/m3.txt");
		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask3.setMask(d);
		iv_Image3.setImageBitmap(Amsivcnger.bitmap);
		
		maskString=readFileAsBase64String("mirror/4/m4.txt");
		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask4.setMask(d);
		iv_Image4.setImageBitmap(Amsivcnger.bitmap);
		
		maskString=readFileAsBase64String("mirror/4/m5.txt");

		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask5.setMask(d);
		// Panel 5 gets a blurred copy made by fastblur with third argument 2, not the shared
		// bitmap. Panel 8 gets the same with argument 1.
		iv_Image5.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 2));
		
		maskString=readFileAsBase64String("mirror/4/m6.txt");
		
		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask6.setMask(d);
		iv_Image6.setImageBitmap(Amsivcnger.bitmap);
		
		maskString=readFileAsBase64String("mirror/4/m7.txt");
		
		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask7.setMask(d);
		iv_Image7.setImageBitmap(Amsivcnger.bitmap);
		
		maskString=readFileAsBase64String("mirror/4/m8.txt");
		
		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask8.setMask(d);
		iv_Image8.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 1));
		
		maskString=readFileAsBase64String("mirror/4/m9.txt");
		
		 imageAsBytes = Base64.decode(maskString, Base64.DEFAULT);
		 map = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, o);		
		 d = new BitmapDrawable(getResources(), map);
		Img_Mask9.setMask(d);
		iv_Image9.setImageBitmap(Amsivcnger.bitmap);
	}
	/**
	 * Flattens the collage as it is on screen. The new bitmap has RLMain's current size, and the
	 * cached drawing is painted at its top-left corner, so the view must already be laid out. A
	 * zero width or height makes Bitmap.createBitmap throw before the try block.
	 */
	public void mergeAndSave() {

		Bitmap bmOverlay = Bitmap.createBitmap(RLMain.getWidth(),
				RLMain.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmOverlay);

		canvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);

		try {

			// The snapshot is passed on only through this static field, so Abrpoams must read it
			// after this assignment.
			Amsivcnger.BlurBitmapTemp = bmOverlay;
			FragmentManager fr = getFragmentManager();

			Abrpoams fragment = new Abrpoams();
			fr.beginTransaction().replace(R.id.MainContainer, fragment)
					.commit();
			// Closes the dialog that onClick opened before calling this method.
			Masekela.dia.dismiss();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Binds every panel view, sets the blurred backdrop, starts the banner ad and then applies the
	 * masks. Masking comes last because it writes into the fields bound here.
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
		
		Img_Mask5 = v.findViewById(R.id.Img_Mask5);
		Img_Mask1 = v.findViewById(R.id.Img_Mask1);

		Img_Mask2 = v.findViewById(R.id.Img_Mask2);
		Img_Mask3 = v.findViewById(R.id.Img_Mask3);
		Img_Mask4 = v.findViewById(R.id.img_Mask4);
		Img_Mask6 = v.findViewById(R.id.Img_Mask6);
		Img_Mask7 = v.findViewById(R.id.Img_Mask7);
		Img_Mask8 = v.findViewById(R.id.Img_Mask8);
		Img_Mask9 = v.findViewById(R.id.Img_Mask9);
		
		zoomableViewGroupLeft1 = v.findViewById(R.id.zoomableViewGroupLeft1);
		// Zoom is turned off on the enclosing Bradam group, so panels move only through
		// ManageDimantions.
		zoomableViewGroupLeft1.enablezoom = false;

		ImageView iv_Shape = v.findViewById(R.id.iv_Shape);
		// The backdrop behind the panels uses fastblur with third argument 5 on the same
		// BlurBitmap.
		iv_Shape.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 5));

		final RelativeLayout RL_BannerAd = v.findViewById(R.id.adViewContainer);
		// The AdView is created in code with a smart banner size and the unit id from Amsivcnger.
		final AdView adView = new AdView(getActivity());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);

		// The request registers Amsivcnger.TestDeviceID as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(Amsivcnger.TestDeviceID).build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		// The ad container is emptied and receives the AdView only once an ad has loaded, so
		// nothing takes the banner space before then.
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
		// Only the next button starts a save. It shows the progress dialog first, then calls
		// mergeAndSave, which dismisses it.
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
	 * Applies the same scale and translation to all nine images so the panels move as one. For
	 * example, scale 1.5 with dx 20 and dy -10 enlarges each image by half and shifts it 20 pixels
	 * right and 10 pixels up. It needs FindControls to have run, or the first call fails on a null
	 * view.
	 */
	public static void ManageDimantions(float scale, float dx, float dy) {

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
		
		iv_Image1.setTranslationX(dx);
		iv_Image2.setTranslationX(dx);
		iv_Image3.setTranslationX(dx);
		iv_Image4.setTranslationX(dx);
		
		iv_Image5.setTranslationX(dx);
		iv_Image6.setTranslationX(dx);
		iv_Image7.setTranslationX(dx);
		iv_Image8.setTranslationX(dx);
		iv_Image9.setTranslationX(dx);
		
		
		
		iv_Image1.setTranslationY(dy);
		iv_Image2.setTranslationY(dy);
		iv_Image3.setTranslationY(dy);
		iv_Image4.setTranslationY(dy);
		
		iv_Image5.setTranslationY(dy);
		iv_Image6.setTranslationY(dy);
		iv_Image7.setTranslationY(dy);
		iv_Image8.setTranslationY(dy);
		iv_Image9.setTranslationY(dy);
		
		

	}
}
