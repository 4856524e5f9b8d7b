/*
 * Wraps one process-wide rewarded video ad in static state shared by every caller.
 * initGoogleRewardedAd must run first, because loading, the readiness check and showing all
 * dereference mRewardedVideoAd, which stays null until then. Callers initialize and load once at
 * startup, test isAdReady, then show, and each show also queues the next load.
 */
package com.gardavia.animatedemojistickers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdVideoPre {
    private static String REWARDED_VIDEO_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Shared by all callers and assigned only by initGoogleRewardedAd.
     */
    public static RewardedVideoAd mRewardedVideoAd;

    public static void initGoogleRewardedAd(Context context) {
        MobileAds.initialize(context,context.getResources().getString(R.string.appID));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    }

    public static void loadGoogleRewardedAd() {
        // A request is made only when no ad is loaded, so repeat calls while one is ready do
        // nothing.
        if (!isAdReady()) {
            mRewardedVideoAd.loadAd(REWARDED_VIDEO_ID, (new AdRequest.Builder()).build());

        }
    }

    public static void showGoogleRewardedAd(Activity activity) {


        // Each call replaces any earlier listener with one whose callbacks are all empty, so no
        // reward, close or failure event reaches the app.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        mRewardedVideoAd.show();
        // start loading the next ad right away
        loadGoogleRewardedAd();
    }

    public static boolean isAdReady() {
        return mRewardedVideoAd.isLoaded();
    }

}
