/*
 * Wraps IronSource ads for one activity. The constructor starts the SDK with an app key from
 * DataPref, and createBannerIron puts a banner in a given container. loadInterstitialIron loads an
 * interstitial, shows it as soon as it is ready and then opens the given intent. If the
 * interstitial fails to load it hands off to UnityManager, and if that throws it opens the intent
 * itself. onResumeIron and onPauseIron forward the activity's lifecycle to IronSource.
 */
package com.ralvovo.Call.wend.adsManager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

@SuppressWarnings("All")
public class AdsManagerIron {
    private final Activity mActivity;
    private final UnityManager unityManager = new UnityManager();
    /**
     * Static and set by the constructor, so the banner and interstitial methods depend on an
     * instance having been built first.
     */
    private static DataPref dataPref;

    public AdsManagerIron(Activity mActivity) {
        this.mActivity = mActivity;

        dataPref = new DataPref(mActivity.getApplicationContext());
        String appKey = dataPref.getDataSaved(Constant.IRON_APP_KEY);

        IronSource.init(mActivity, appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                Common.log("onInitializationComplete IronSource");
            }
        });
    }


    //-------------------- Banner ----------------------------//
    public void createBannerIron(Activity mActivity, final RelativeLayout bannerContainer) {
        IronSource.init(mActivity, dataPref.getDataSaved(Constant.IRON_APP_KEY), IronSource.AD_UNIT.BANNER);
        IronSourceBannerLayout banner = IronSource.createBanner(mActivity, ISBannerSize.BANNER);
        // Adds the banner view to the container before loading, and onBannerAdLoadFailed removes
        // it again, so a failed banner leaves the container empty.
        bannerContainer.addView(banner);

        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
            }


            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                bannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdClicked() {
                // Called after a banner has been clicked.
            }

            @Override
            public void onBannerAdScreenPresented() {
                // Called when a banner is about to present a full screen content.
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // Called after a full screen content has been dismissed
            }

            @Override
            public void onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context.
            }
        });

        IronSource.loadBanner(banner);
    }

    //---------------------- Inter -----------------------------//

    public void loadInterstitialIron(Activity mActivity, Intent intent) {
        IronSource.init(mActivity, dataPref.getDataSaved(Constant.IRON_APP_KEY), IronSource.AD_UNIT.INTERSTITIAL);
        RelativeLayout waitAds = mActivity.findViewById(R.id.layout_wait);

        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                // Called when a interstitial ad was loaded.
                waitAds.setVisibility(View.GONE);
                // Shows the ad as soon as it loads, so each call to this method leads to an
                // interstitial whenever one becomes available.
                IronSource.showInterstitial();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // Called after a interstitial has been failed to load.
                try {
                    // Makes the wait layout visible while UnityManager tries its own interstitial.
                    // An exception from that path opens the intent and finishes the activity
                    // instead.
                    waitAds.setVisibility(View.VISIBLE);
                    unityManager.showInterUnity(mActivity, intent);
                } catch (Exception e) {
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                waitAds.setVisibility(View.GONE);
                // Called when a interstitial is opened.
            }

            @Override
            public void onInterstitialAdClosed() {
                // Called when a interstitial is closed.
                waitAds.setVisibility(View.GONE);
                // After a normal close the next activity opens, but this one is not finished,
                // unlike the show-failed path.
                mActivity.startActivity(intent);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // Called when a interstitial was displayed successfully.
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                // Called when a interstitial has been failed to show.
                waitAds.setVisibility(View.GONE);
                mActivity.startActivity(intent);
                mActivity.finish();
            }

            @Override
            public void onInterstitialAdClicked() {
                // Called when a interstitial has been clicked.
                waitAds.setVisibility(View.GONE);
            }

        });

    }

    //------------------ OnResume And OnPause ------------------//
    public void onResumeIron() {
        // Uses the activity field set in the constructor, not any activity passed to the ad
        // methods.
        IronSource.onResume(mActivity);
    }

    public void onPauseIron() {
        IronSource.onPause(mActivity);
    }




}
