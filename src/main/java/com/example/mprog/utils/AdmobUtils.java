/*
 * Loads and shows Google Mobile Ads interstitial and banner ads for an activity. loadAdsFull
 * builds an interstitial through newInterstitialAd, stores it in the static field and requests it.
 * Its listener calls showAdsFull as soon as the ad loads, so the ad appears without a separate
 * call. loadAdsBanner finds the banner view in the activity's layout and makes it visible only
 * once an ad has loaded.
 */
package com.example.mprog.utils;

import android.app.Activity;
import android.view.View;

import com.example.mprog.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Util class to load Ads
 */
public class AdmobUtils {
    private static InterstitialAd interstitialAd;
    public static AdView adView;

    //Link ads
    public static InterstitialAd newInterstitialAd(final Activity activity) {
        // This local shadows the static field; showAdsFull shows only the ad that loadAdsFull
        // stored.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the static interstitial, which is the one from the most recent loadAdsFull
                // call.
                showAdsFull();
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    //Load Ads
    public static void loadAdsFull(Activity activity) {
        interstitialAd = newInterstitialAd(activity);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    //Show Ads
    public static void showAdsFull() {
        // Nothing happens if no interstitial was requested yet or it has not finished loading.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public static void loadAdsBanner(Activity activity) {
        // The activity's layout must contain a view with the id adsView.
        adView = activity.findViewById(R.id.adsView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On failure the banner is hidden and a new request, without the request agent, is
                // sent. The listener stays attached, so a later success makes the banner visible
                // again.
                adView.setVisibility(View.GONE);
                if (adView != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
}
