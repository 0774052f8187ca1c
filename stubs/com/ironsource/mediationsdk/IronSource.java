// Stand-in for ironSource's IronSource: no ad server here, so nothing ever loads.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public enum AD_UNIT { BANNER, INTERSTITIAL }

    private static InterstitialListener interstitialListener;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.listener != null) banner.listener.onBannerAdLoadFailed(new IronSourceError("no fill"));
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("no fill"));
        });
    }

    /**
     * This always reports a show failure, whereas the real call shows a ready ad and fires the
     * opened and show-succeeded callbacks.
     */
    public static void showInterstitial() {
        post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(new IronSourceError("no fill"));
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
