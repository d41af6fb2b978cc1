/*
 * Loads ads for screens. Banner and native slots both put a new AdView into the given container.
 * The interstitial lives in one static field, shared by all screens and replaced by each allowed
 * loadInterstitial. Every entry point first checks the two preference flags, and each request
 * carries the non-personalised extra when that preference is set.
 */
package com.sm.videocompressor.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ads every screen shows: a banner in rlAds, a larger ad in flNativeAd and an interstitial.
 * Ads are asked for only when consent is set and ads were not removed; a container whose ad
 * fails to load is hidden.
 */
public class ActivityUtils {

    /**
     * Null until the first allowed load. A load on any screen replaces the one an earlier screen
     * made.
     */
    private static InterstitialAd interstitialAd;

    private static boolean adsAllowed(Activity activity) {
        // Both flags default to false, so no ad is requested until consent has been recorded.
        AppPref pref = AppPref.getInstance(activity);
        return pref.getValue("ADS_CONSENT_SET_KEY", false) && !pref.getValue("REMOVE_ADS_KEY", false);
    }

    private static AdRequest buildAdRequest(Activity activity) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppPref.getInstance(activity).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            Bundle bundle = new Bundle();
            // npa=1 in the AdMob network extras asks for non-personalised ads.
            bundle.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        return builder.build();
    }

    /**
     * Prepares the screen's interstitial, shown later by showInterstitial.
     */
    public static void setupAds(Activity activity) {
        loadInterstitial(activity);
    }

    public static void loadBanner(RelativeLayout rlAds, Activity activity) {
        loadAdView(rlAds, AdSize.BANNER, activity);
    }

    public static void loadNativeAd(FrameLayout flNativeAd, boolean large, Activity activity) {
        // The native slot shows an ordinary AdView: a medium rectangle when large, otherwise a
        // banner.
        loadAdView(flNativeAd, large ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER, activity);
    }

    private static void loadAdView(ViewGroup container, AdSize adSize, Activity activity) {
        // A screen without this container passes null and gets no ad.
        if (container == null) return;
        if (!adsAllowed(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        // Clearing first stops repeated calls on one container from stacking AdViews.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(buildAdRequest(activity));
    }

    public static void loadInterstitial(Activity activity) {
        if (!adsAllowed(activity)) return;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(buildAdRequest(activity));
    }

    public static void showInterstitial(Activity activity) {
        // Only a loaded ad is shown, so a call before loading finishes does nothing. Showing does
        // not start the next load.
        if (adsAllowed(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The animation between the screen left and the next one.
     */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
