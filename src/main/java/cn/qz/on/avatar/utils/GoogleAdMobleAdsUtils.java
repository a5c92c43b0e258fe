/*
 * Wraps Google Mobile Ads interstitial and banner loading, and runs an app step after an
 * interstitial. That step is starting an intent and/or calling a callback. One static interstitial
 * is shared by every activity. loadInterstitial must run first; otherwise each show goes on at
 * once. After each close, the ad is reloaded for the next show. getAdRequest reads mNPA at every
 * request it builds.
 */
package cn.qz.on.avatar.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import cn.qz.on.avatar.interfaces.myAdsInterface;

/**
 * Interstitial and banner ads. mNPA asks for non-personalised ads.
 */
public class GoogleAdMobleAdsUtils {
    private static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000001";

    /**
     * Read whenever a request is built, so a change applies to the next load, including the reload
     * after a close.
     */
    public static boolean mNPA = false;
    private static InterstitialAd mInterstitialAd;

    private static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (mNPA) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void loadInterstitial(Activity activity) {
        // Replaces any earlier instance; a listener set on the old one stays with it.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(INTERSTITIAL_ID);
        mInterstitialAd.loadAd(getAdRequest());
    }

    public static void loadBinnerAd(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        adView.loadAd(getAdRequest());
    }

    public static void showInterstitial(Activity activity, Intent intent) {
        // A requestCode of -1 makes goOn use startActivity rather than startActivityForResult.
        showInterstitial(activity, intent, -1, null);
    }

    public static void showInterstitial(Activity activity, Intent intent, int requestCode) {
        showInterstitial(activity, intent, requestCode, null);
    }

    /**
     * Shows the interstitial if one is loaded and goes on when it closes; otherwise goes on at
     * once. Going on starts the intent (for result when requestCode >= 0) and calls back on the
     * UI thread.
     */
    public static void showInterstitial(final Activity activity, final Intent intent, final int requestCode,
                                        final myAdsInterface callback) {
        // Null before loadInterstitial; not loaded while a request is pending or has failed. In
        // both cases the step runs without an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // The listener is replaced on each show, so only the latest intent and callback run
            // when the ad closes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    goOn(activity, intent, requestCode, callback);
                    // Reloads after the close so a later showInterstitial finds a ready ad.
                    mInterstitialAd.loadAd(getAdRequest());
                }
            });
            mInterstitialAd.show();
        } else {
            goOn(activity, intent, requestCode, callback);
        }
    }

    private static void goOn(Activity activity, Intent intent, int requestCode, final myAdsInterface callback) {
        if (intent != null) {
            // 0 is a valid request code, so only negative values mean no result is wanted.
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
        if (callback != null) {
            // The callback runs on the UI thread; if goOn is already on it, runOnUiThread runs the
            // callback at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onMyAdsCallback();
                }
            });
        }
    }
}
