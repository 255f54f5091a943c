package com.ralvevan.magiceffect.Arfgthur;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Audience Network interstitial: the constructor keeps the activity, and loadADAudiounce loads an
 * ad for the activity last given and shows it once it has loaded.
 */
public class Arnhgold {
    /** No placement is configured in this build, so every load ends in onError. */
    static final String PLACEMENT_ID = "";

    /**
     * Static, so every instance shares it, and each constructor call replaces the activity the
     * next load uses.
     */
    static Activity activity;
    static InterstitialAd interstitialAd;

    public Arnhgold(Activity activity) {
        Arnhgold.activity = activity;
    }

    public static void loadADAudiounce() {
        interstitialAd = new InterstitialAd(activity, PLACEMENT_ID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it has loaded. No separate show step exists.
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Interstitial", adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous. The listener is set first, so no callback arrives before it is
        // in place.
        interstitialAd.loadAd();
    }
}
