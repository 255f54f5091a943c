/*
 * Shows one collage screen in which seven image views each display the shared bitmap in
 * Amsivcnger.bitmap, the fourth in grayscale, inside a MaskableFrameLayout whose mask is decoded
 * from a Base64 text asset under mirror/7. onCreateView stores the context and preferences, then
 * calls FindControls, which loads the masks and images, and HeaderControl, which wires the next
 * button and a banner ad. Tapping the next button snapshots RLMain into Amsivcnger.BlurBitmapTemp
 * and replaces the main container with Abrpoams. The static views let the static methods
 * clearBitmaps and ManageDimantions act on the most recently created screen.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Stephanie extends Fragment implements View.OnClickListener{

	Display display;
	int displayWidth;
	int displayHeight;
	/**
	 * Static, set in onCreateView before FindControls runs, because readFileAsBase64String opens
	 * assets through it.
	 */
	static Context mContext;
	PercentFrameLayout PFL;
	public static int Counter=0;
	
	/**
	 * Static so the static methods can reach them; each onCreateView overwrites them with the
	 * views of the newest layout.
	 */
	static ImageView iv_Image1;
	static ImageView iv_Image2;
	static ImageView iv_Image3;
	static ImageView iv_Image4;
	static ImageView iv_Image5;
	static ImageView iv_Image6;
	static ImageView iv_Image7;
	
	
	
	static ImageView iv_Image8;
	
	static MaskableFrameLayout Img_Mask1;
	static MaskableFrameLayout Img_Mask2;
	static MaskableFrameLayout Img_Mask3;
	static MaskableFrameLayout Img_Mask4;
	static MaskableFrameLayout Img_Mask5;
	static MaskableFrameLayout Img_Mask6;
	static MaskableFrameLayout Img_Mask7;
	
	RelativeLayout RLMain;
	ImageView iv_Shape;
	static Bradam zoomableViewGroupLeft1;
	static ImageView imgButtonImage;
	static ImageView imgReset;
	ArrayList<Hallftyuji> arrayList;
	ArrayList<Hallftyuji> arrayListprev;
	Soltising appPrefs;

	
	/**
	 * Reads an asset fully into memory as UTF-8 text and then strips every match of the trimmed
	 * string from Soltising.getBIT128 before the caller Base64-decodes it. replaceAll treats that
	 * string as a regular expression, so any regex metacharacters in it act as patterns, not
	 * literals. appPrefs must be set before this runs.
	 */
	public String readFileAsBase64String(String filePath) {
	    String temp = null;
		try

		{

		InputStream is = mContext.getAssets().open(filePath);

		// The buffer is sized from available(), and a single read call fills it.
		int size = is.available();


		byte[] buffer = new byte[size];

		is.read(buffer);

		is.close();

		temp = new String(buffer, "UTF-8");


		} catch (IOException e)

		{

		e.printStackTrace();

		}
		
		String co = appPrefs.getBIT128().trim();

		return temp.replaceAll(co, "");
	}
	/**
	 * Finds the next and reset buttons and routes both clicks to onClick, where only the next
	 * button triggers an action. It then builds a smart banner AdView with a test device added to
	 * the request.
	 */
	public void HeaderControl(View vi)
    {
        imgButtonImage = vi.findViewById(R.id.imgButtonImage);
        imgReset= vi.findViewById(R.id.imgReset);
        imgButtonImage.setImageResource(R.drawable.ic_next);
        imgButtonImage.setOnClickListener(this);
        imgReset.setOnClickListener(this);
        // AddBannerAds
        final RelativeLayout RL_BannerAd = vi.findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Amsivcnger.TestDeviceID)
                .build();
        adView.loadAd(adRequest);
        // The AdView is placed in the container only once an ad has loaded; removeAllViews first
        // drops whatever the container held, so a reload does not stack views.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // This Method will be called when ad loaded
                super.onAdLoaded();
                try {
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        });
		}

	/**
	 * Clears images 1 to 7, empties and unmasks mask layouts 1 to 7, and hides them. If
	 * FindControls has not run, the fields are null; the exception is caught and printed, and the
	 * steps after the failing call are skipped. The finally block always logs and requests a
	 * garbage collection.
	 */
	public static void clearBitmaps()
   {	
		try
		{
			// A resource id of 0 clears the view's drawable.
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
			
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			Log.e("CollageFragment1", "Clearing GC");
			System.gc();
		}
   }
   @Override
   public void onClick(View v) {
       	 
         // Only imgButtonImage has a case; imgReset also uses this listener but falls through to
         // default and does nothing.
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
	 * Must run after mContext and appPrefs are set, since each mask load goes through
	 * readFileAsBase64String.
	 */
	private void FindControls(View v)
	{
		iv_Image1 = v.findViewById(R.id.iv_Image1);
		iv_Shape = v.findViewById(R.id.iv_Shape);
		iv_Image2 = v.findViewById(R.id.iv_Image2);
		iv_Image6 = v.findViewById(R.id.iv_Image6);
		iv_Image3 = v.findViewById(R.id.iv_Image3);
		iv_Image7= v.findViewById(R.id.iv_Image7);		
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
		// The background shape gets a blurred copy of Amsivcnger.BlurBitmap, computed with the
		// given fastblur arguments.
		iv_Shape.setImageBitmap(Amsivcnger.fastblur(Amsivcnger.BlurBitmap, 1f, 5));
		RLMain = v.findViewById(R.id.RLMain);
		// Enabling the drawing cache lets mergeAndSave later read RLMain's rendered contents
		// through getDrawingCache.
		RLMain.setDrawingCacheEnabled(true);
		RLMain.buildDrawingCache();
		zoomableViewGroupLeft1 = v.findViewById(R.id.zoomableViewGroupLeft1);
		zoomableViewGroupLeft1.enablezoom = false;

		byte maskBytes[];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_8888 keeps a full alpha channel in each decoded mask bitmap.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		// Each of the seven blocks follows one pattern: read mirror/7/mN.txt, Base64-decode it,
		// decode the bytes into a bitmap, wrap it in a BitmapDrawable, set it as the mask of
		// Img_MaskN and show the shared bitmap in iv_ImageN.
		String Base64String = readFileAsBase64String("mirror/7/m1.txt");
		maskBytes = Base64.decode(Base64String, Base64.DEFAULT);
		Bitmap magicBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length, options);
        Drawable temp = new BitmapDrawable(getResources(), magicBitmap);
        Img_Mask1.setMask(temp);
        iv_Image1.setImageBitmap(Amsivcnger.bitmap);
       
        
        
      	Base64String = readFileAsBase64String("mirror/7/m2.txt");
		maskBytes = Base64.decode(Base64String, Base64.DEFAULT);
		magicBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length, options);
        temp = new BitmapDrawable(getResources(), magicBitmap);
        Img_Mask2.setMask(temp);
        iv_Image2.setImageBitmap(Amsivcnger.bitmap);
        
       
        
        Base64String = readFileAsBase64String("mirror/7/m3.txt");
		maskBytes = Base64.decode(Base64String, Base64.DEFAULT);
		magicBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length, options);
        temp = new BitmapDrawable(getResources(), magicBitmap);
        Img_Mask3.setMask(temp);
        iv_Image3.setImageBitmap(Amsivcnger.bitmap);
        
        
        Base64String = readFileAsBase64String("mirror/7/m4.txt");
		maskBytes = Base64.decode(Base64String, Base64.DEFAULT);
		magicBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length, options);
        temp = new BitmapDrawable(getResources(), magicBitmap);
        Img_Mask4.setMask(temp);
        // Only the fourth slot shows a grayscale version of the shared bitmap.
        iv_Image4.setImageBitmap(Amsivcnger.toGrayscale(Amsivcnger.bitmap));
        
        
        
        Base64String = readFileAsBase64String("mirror/7/m5.txt");
		maskBytes = Base64.decode(Base64String, Base64.DEFAULT);
		magicBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length, options);
        temp = new BitmapDrawable(getResources(), magicBitmap);
        Img_Mask5.setMask(temp);
        iv_Image5.setImageBitmap(Amsivcnger.bitmap);
       
        
        Base64String = readFileAsBase64String("mirror/7/m6.txt");
		maskBytes = Base64.decode(Base64String, Base64.DEFAULT);
		magicBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length, options);
        temp = new BitmapDrawable(getResources(), magicBitmap);
        Img_Mask6.setMask(temp);
        iv_Image6.setImageBitmap(Amsivcnger.bitmap);
       
        
        Base64String = readFileAsBase64String("mirror/7/m7.txt");
		maskBytes = Base64.decode(Base64String, Base64.DEFAULT);
		magicBitmap = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length, options);
        temp = new BitmapDrawable(getResources(), magicBitmap);
        Img_Mask7.setMask(temp);
        iv_Image7.setImageBitmap(Amsivcnger.bitmap);
	
	}
	/**
	 * Creates a bitmap the size of RLMain and draws RLMain's drawing cache into it at the origin.
	 * createBitmap rejects a zero width or height, so this needs RLMain to have been laid out, and
	 * that call sits outside the try. The result goes to Amsivcnger.BlurBitmapTemp before the
	 * fragment is replaced, so Abrpoams can read it when it starts.
	 */
	public void mergeAndSave() 
	{
		Bitmap mBitmap = Bitmap.createBitmap(RLMain.getWidth(),RLMain.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas mCanvas = new Canvas(mBitmap);
	    mCanvas.drawBitmap(RLMain.getDrawingCache(), 0, 0, null);
			
		try 
		{
			Amsivcnger.BlurBitmapTemp = mBitmap;
			
			FragmentManager fm = getFragmentManager();
			Abrpoams fragobj = new Abrpoams(); 
	    	fm.beginTransaction().replace(R.id.MainContainer,fragobj).commit();
			
	    	// Closes the dialog behind the Masekela.showProgress call made in onClick.
	    	Masekela.dia.dismiss();
	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		// Set before inflating so other screens can tell which fragment was shown last; the value
		// 7 is read elsewhere.
		Fraser.prevFragmentCounter = 7;
		View vv = inflater.inflate(R.layout.collage_7, container, false);
		
		try 
		{
			// Context and preferences are assigned before FindControls, which depends on both.
			mContext = getActivity();
			appPrefs = new Soltising(getActivity());
			
			display = getActivity().getWindowManager().getDefaultDisplay();
			displayHeight = display.getHeight();
			displayWidth=display.getWidth();
			
			Masekela.showProgress();
			
			// Mask decoding happens between showProgress and the dismiss of Masekela.dia. Any
			// exception is printed, and the inflated view is still returned, possibly only partly
			// set up.
			FindControls(vv);
		 	HeaderControl(vv);
		 	Masekela.dia.dismiss();
		}
		catch (Exception ex)
		{
					ex.printStackTrace();
		}
		
		return vv;
	}
   /**
    * Applies one scale and one translation to image views 1 to 7 so they move as a group. For
    * example, scale 1.5 with dx 20 and dy -10 enlarges each by half about its pivot and shifts it
    * 20 pixels right and 10 up. The views are read without null checks, so this must run only
    * after FindControls.
    */
   public static void ManageDimantions(float scale, float dx, float dy)
 	{
		 
		 iv_Image1.setScaleX(scale);
		 iv_Image2.setScaleX(scale);
	 	 iv_Image3.setScaleX(scale);
	 	 iv_Image4.setScaleX(scale);
	 	 iv_Image5.setScaleX(scale); 
	 	 iv_Image6.setScaleX(scale);
	 	 iv_Image7.setScaleX(scale); 
	 	
	 	 
	 	 iv_Image1.setScaleY(scale);
		 iv_Image2.setScaleY(scale);
	 	 iv_Image3.setScaleY(scale);
	 	 iv_Image4.setScaleY(scale);
	 	 iv_Image5.setScaleY(scale); 
	 	 iv_Image6.setScaleY(scale);
	 	 iv_Image7.setScaleY(scale); 
	 	 	
	 	 iv_Image1.setTranslationX(dx);
		 iv_Image2.setTranslationX(dx);
		 iv_Image3.setTranslationX(dx);
		 iv_Image4.setTranslationX(dx);
		 iv_Image5.setTranslationX(dx);
		 iv_Image6.setTranslationX(dx);
		 iv_Image7.setTranslationX(dx);
		 
	 	 iv_Image1.setTranslationY(dy);
		 iv_Image2.setTranslationY(dy);
		 iv_Image3.setTranslationY(dy);
		 iv_Image4.setTranslationY(dy);
		 iv_Image5.setTranslationY(dy);
	 	 iv_Image6.setTranslationY(dy);
	 	 iv_Image7.setTranslationY(dy);
	 				   
	}

	
}
