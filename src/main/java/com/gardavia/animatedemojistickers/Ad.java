/*
 * Lazily builds one static interstitial from the application context, so it outlives any one
 * activity, then shows it when loaded and requests a load whenever none is loaded or in flight.
 * The first call therefore only starts loading, since a freshly built ad is not yet loaded.
 */
package com.gardavia.animatedemojistickers;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds one interstitial ad shared by the whole app, as AdVideoPre holds the rewarded one. Each
 * call shows the ad when one has loaded, then asks for the next one.
 */
public class Ad {
    private static InterstitialAd mInterstitialAd;

    public static void showInterstitial(Activity activity) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(activity.getApplicationContext());
            mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitialID));
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
