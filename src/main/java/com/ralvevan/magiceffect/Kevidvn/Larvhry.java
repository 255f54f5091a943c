/*
 * Builds a home menu screen as a fragment: onCreateView inflates the layout and hands it to
 * FindControls, which finds the image buttons and privacy text, makes this fragment their click
 * listener, then calls Design to size and place them from the screen width. Setup also starts the
 * Facebook SDK, event logging and ad sources, and loads a banner shown only once loaded. onClick
 * sets Rnefdsrr's static Cat and counter before opening the gallery, swaps the fragment in
 * MainContainer, or starts another activity.
 */
package com.ralvevan.magiceffect.Kevidvn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Arfgthur.Arnhgold;
import com.ralvevan.magiceffect.Greg.Dintwood.Vic;
import com.ralvevan.magiceffect.Greg.Vanessa;
import com.ralvevan.magiceffect.R;
import com.ralvevan.magiceffect.UnterGault.ItaxxMo;
import com.ralvevan.magiceffect.UnterGault.Rnefdsrr;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Larvhry extends Fragment implements View.OnClickListener {
    ImageView imgMenuLogo, imgMenuBack, imgMenuDual, imgMenuEffect, imgMenuMagic, imgMenuMyWork, imgMenuAd;
    /**
     * Screen width in pixels, set by Design; every size and offset there is a whole-number
     * percentage of it.
     */
    int displayWidth;
    TextView txtPrivacy;

    /**
     * Integer arithmetic truncates each percentage: on a 1080-pixel-wide display the logo is 972
     * wide with a 270 top margin, and the back image is 1026 wide with a 432 top margin.
     */
    private void Design() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();

        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(displayWidth * 90 / 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lay.setMargins(0, displayWidth * 25 / 100, 0, 0);
        imgMenuLogo.setLayoutParams(lay);

        lay = new RelativeLayout.LayoutParams(displayWidth * 95 / 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lay.setMargins(0, displayWidth * 40 / 100, 0, 0);
        imgMenuBack.setLayoutParams(lay);

        lay = new RelativeLayout.LayoutParams(displayWidth * 44 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = 4;
        // At width 1080 this gives a left margin of 129 + 4 = 133 and a top margin of 658 + 4 - 1
        // = 661.
        lay.setMargins(displayWidth * 12 / 100 + margin, displayWidth * 61 / 100 + margin - 1, 0, 0);
        imgMenuDual.setLayoutParams(lay);

        lay = new RelativeLayout.LayoutParams(displayWidth * 44 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        margin = 4;
        // displayWidth * 100 / 100 is the full width, so this button's top sits one screen width
        // down plus 3 pixels.
        lay.setMargins(displayWidth * 12 / 100 + margin, displayWidth * 100 / 100 + margin - 1, 0, 0);
        imgMenuMagic.setLayoutParams(lay);

        lay = new RelativeLayout.LayoutParams(displayWidth * 40 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        margin = 4;
        // With ALIGN_PARENT_RIGHT the right margin is measured inward from the parent's right
        // edge, so this button and the two after it hug the right side.
        lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lay.setMargins(0, displayWidth * 80 / 100, displayWidth * 8 / 100 + margin, 0);
        imgMenuEffect.setLayoutParams(lay);

        lay = new RelativeLayout.LayoutParams(displayWidth * 35 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lay.setMargins(0, displayWidth * 121 / 100 + margin, displayWidth * 12 / 100 + margin, 0);
        imgMenuMyWork.setLayoutParams(lay);

        lay = new RelativeLayout.LayoutParams(displayWidth * 6 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lay.setMargins(0, displayWidth * 4 / 100, displayWidth * 5 / 100, 0);
        imgMenuAd.setLayoutParams(lay);

    }

    /**
     * Must run on the freshly inflated view; Design is called last because it sets layout params
     * on the fields assigned here and would fail on unset views if run earlier.
     */
    private void FindControls(View v) {

        imgMenuLogo = v.findViewById(R.id.imgMenuLogo);
        imgMenuBack = v.findViewById(R.id.imgMenuBack);
        imgMenuDual = v.findViewById(R.id.imgMenuDual);
        imgMenuEffect = v.findViewById(R.id.imgMenuEffect);
        imgMenuMagic = v.findViewById(R.id.imgMenuMagic);
        imgMenuMyWork = v.findViewById(R.id.imgMenuMyWork);
        imgMenuAd = v.findViewById(R.id.imgMenuAd);

        txtPrivacy = v.findViewById(R.id.txtPrivacy);

        // The logo and back images get no listener, so only these six views reach onClick.
        imgMenuDual.setOnClickListener(this);
        imgMenuEffect.setOnClickListener(this);
        imgMenuMagic.setOnClickListener(this);
        imgMenuMyWork.setOnClickListener(this);
        imgMenuAd.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);

        Design();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main1, container, false);
        // Any exception in setup is printed and swallowed so the inflated view is still returned,
        // but every step after the failing one is skipped, including the banner.
        try {
            FindControls(view);
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());

            AdSettings.addTestDevice(Amsivcnger.TestDeviceFB);
            Arnhgold.loadADAudiounce();
            final RelativeLayout RL_BannerAd = view.findViewById(R.id.adViewContainer);

            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Amsivcnger.AM_BANNER_ON_HOME);
            final AdRequest adRequest = new AdRequest.Builder().addTestDevice(Amsivcnger.TestDeviceID).build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // show the banner only once it has loaded
                        RL_BannerAd.removeAllViews();
                        // Clearing first matters if onAdLoaded fires again for a refreshed ad:
                        // adView would still be a child of the container, and adding a view that
                        // already has a parent throws.
                        RL_BannerAd.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        Fragment f = null;
        switch (v.getId()) {
            case R.id.imgMenuDual:
                // Cat and counter are static fields of Rnefdsrr and are set before pickFromGallery
                // so they are in place when it runs; this button uses 2 and 4, the effect button 3
                // and 1.
                Rnefdsrr.Cat = 2;
                Rnefdsrr.counter = 4;

                Rnefdsrr.pickFromGallery();
            break;
            case R.id.imgMenuEffect:
                Rnefdsrr.Cat = 3;
                Rnefdsrr.counter = 1;
                Rnefdsrr.pickFromGallery();
                break;

            case R.id.imgMenuMagic:
                f = new Joykjce();
                // addToBackStack(null) lets the Back key undo the replace and bring this menu
                // back.
                fm.beginTransaction().replace(R.id.MainContainer, f).addToBackStack(null).commit();
                break;

            case R.id.imgMenuMyWork:
                // The host activity is finished before ItaxxMo starts, so it is not left beneath
                // it.
                getActivity().finish();
                Intent mWorkIntent = new Intent(getActivity(), ItaxxMo.class);
                startActivity(mWorkIntent);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.imgMenuAd:
                // The four Vic lists must be non-null; if any holds an item Vanessa is opened with
                // the "Exit Dialog" extra set to "OnClick", otherwise Amsivcnger.moreApps handles
                // the tap.
                if (Vic.allAppsArrayList.size() != 0
                        || Vic.withBannersArrayList.size() != 0
                        || Vic.commonAllAppsArrayList.size() != 0
                        || Vic.withoutBannersArrayList.size() != 0) {
                    Intent mIntent = new Intent(getActivity(), Vanessa.class);
                    mIntent.putExtra("Exit Dialog", "OnClick");
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();
                } else {
                    Amsivcnger.moreApps(getActivity());
                }

                break;

            case R.id.txtPrivacy:
                f = new Frevcd();
                fm.beginTransaction().replace(R.id.MainContainer, f).addToBackStack(null).commit();
                break;

            default:
                break;
        }
    }
}
