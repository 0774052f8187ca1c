/*
 * Drives AdMob ads. The one-argument constructor starts the Mobile Ads SDK and, once it is ready,
 * requests an interstitial whose unit ID comes from DataPref. showInterAdmob shows a loaded
 * interstitial before moving to the next activity. A failed interstitial load is retried on a
 * timer and starts a FanManager interstitial, and a failed banner switches to a FanManager banner.
 * Context, DataPref and the two flags are static and shared by every instance, while the
 * interstitial and the banner view belong to each instance.
 */
package com.ralvovo.Call.wend.adsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;

@SuppressWarnings("All")
public class AdmobManager {

    /**
     * Only the one-argument constructor sets this field, so an instance built with the no-argument
     * constructor relies on one built earlier.
     */
    private static Context mContext;
    private static DataPref dataPref;
    private AdView adView;
    private static boolean InterAdmobLoaded;
    /**
     * Becomes true when createAdmobInter starts a request, and is cleared while a reload is only
     * scheduled, by createInterAfterDismiss or by a load failure.
     */
    private static boolean checkCreateInterAfterDismiss;

    private UnityManager unityManager;
    private FanManager fanManager;

    public static boolean isCheckCreateInterAfterDismiss() {
        return checkCreateInterAfterDismiss;
    }
    private static void setCheckCreateInterAfterDismiss(boolean checkCreateInterAfterDismiss) {
        AdmobManager.checkCreateInterAfterDismiss = checkCreateInterAfterDismiss;
    }
    public static boolean isInterAdmobLoaded() {
        return InterAdmobLoaded;
    }

    private static void setInterAdmobLoaded(boolean interAdmobLoaded) {
        InterAdmobLoaded = interAdmobLoaded;
    }

    public AdmobManager(Context mContext) {
        AdmobManager.mContext = mContext;
        dataPref = new DataPref(mContext);
        unityManager = new UnityManager();
        fanManager = new FanManager();
        // Any initialization status leads to an interstitial request; the adapter status map is
        // only logged.
        MobileAds.initialize(mContext, initializationStatus -> {
            Common.log("onInitializationComplete: " + initializationStatus.getAdapterStatusMap());
            createAdmobInter();
        });

    }
    public AdmobManager() {
        fanManager = new FanManager();
    }



    //--------------------- Inter --------------------//
    private void setOnShowInter(final OnShowInter onShowInter) {
        this.onShowInter = onShowInter;
    }
    private OnShowInter onShowInter;

    private interface OnShowInter {
        void onDismiss();
    }
    private InterstitialAd mInterstitialAd;
    /**
     * Schedules the next request 30000 ms later on a Handler bound to the calling thread's Looper.
     * It clears the flag at once, so isCheckCreateInterAfterDismiss reports false during the wait.
     */
    public void createInterAfterDismiss(){
        new Handler().postDelayed(this::createAdmobInter, 30000);
        setCheckCreateInterAfterDismiss(false);
    }

    public void createAdmobInter() {
        AdRequest adRequest = new AdRequest.Builder().build();
        createRequestInter(adRequest);
        setCheckCreateInterAfterDismiss(true);
    }

    private void createRequestInter(AdRequest adRequest) {
        Common.log("createAdmobInter: ");
        // Reads the unit ID from DataPref on every request, so a newly saved ID applies to the
        // next load.
        InterstitialAd.load(mContext, dataPref.getDataSaved(Constant.INTER_MOB), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Common.log("onAdFailedToLoad: inter admob " + loadAdError.getMessage());
                mInterstitialAd = null;
                setInterAdmobLoaded(false);
                setCheckCreateInterAfterDismiss(false);
                // Retries through createInterAfterDismiss, which adds its own 30000 ms, so a
                // failed load is retried about 45 s later (15000 + 30000 ms).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createInterAfterDismiss();
                    }
                }, 15000);

                // Starts a FanManager interstitial as a backup only when FanManager reports none
                // loaded, so repeated failures don't start another one each time.
                if (!FanManager.isInterFanLoad()) {
                    FanManager fanManager = new FanManager();
                    fanManager.createFanInter();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                Common.log("onAdLoaded: inter admob");
                setInterAdmobLoaded(true);
                mInterstitialAd = interstitialAd;
                // Attaches the callback before the ad can be shown, so each dismissal or failed
                // show reaches onShowInter. showInterAdmob sets onShowInter before it calls show.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // An interstitial shows only once, so the reference is dropped and a
                        // reload is scheduled before the listener moves to the next screen.
                        mInterstitialAd = null;
                        createInterAfterDismiss();
                        onShowInter.onDismiss();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A failed show goes on as a dismissal: a reload is scheduled and the
                        // listener opens the next screen.
                        mInterstitialAd = null;
                        createInterAfterDismiss();
                        onShowInter.onDismiss();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });

            }
        });
    }

    /**
     * Opens intent and finishes activity, either after the ad closes or at once when no ad is
     * held. The loaded flag is cleared first because a shown ad can't be reused. The dismiss
     * listener also starts a FanManager interstitial if none is loaded.
     */
    public void showInterAdmob(final Activity activity, final Intent intent) {

        setInterAdmobLoaded(false);
        setOnShowInter(new OnShowInter() {
            @Override
            public void onDismiss() {
                setInterAdmobLoaded(false);
                if (!FanManager.isInterFanLoad()) {
                    FanManager fanManager = new FanManager();
                    fanManager.createFanInter();
                }
                activity.startActivity(intent);
                activity.finish();

            }
        });
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            activity.startActivity(intent);
            activity.finish();
        }
    }


    //------------------- Banner ---------------------//

    public void prepareBannerAdMob(final Activity activity) {

        // The activity's layout must contain a RelativeLayout with id adView; the banner replaces
        // whatever that layout holds.
        RelativeLayout adContainerView = activity.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView = new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(dataPref.getDataSaved(Constant.BANNER_MOB));
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Common.log("Banner Admob onAdFailedToLoad :" + loadAdError.getMessage());
                // On failure the same activity is handed to FanManager for a fallback banner.
                fanManager.createBannerFan(activity);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Common.log("Banner Admob onAdLoaded");
            }
        });
        adView.loadAd(adRequest);

        if (adView != null) {
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
        }
    }

    /**
     * Forwards lifecycle calls to the banner; the null checks here and below let these calls run
     * before prepareBannerAdMob has made a banner.
     */
    public void resumeAdView() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pauseAdView() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
    }

    //------------------------ Native -----------------------//
    public void loadRecyclerNativeAds(int numberOfAds, ModelNativeAdListener nativeUnifiedAdListener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader.Builder builder = new AdLoader.Builder(mContext, dataPref.getDataSaved(Constant.NATIVE_MOB));
        builder.forNativeAd(nativeUnifiedAdListener);
        builder.withAdListener(nativeUnifiedAdListener);
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        AdLoader adLoader = builder.build();
        adLoader.loadAds(adRequest, numberOfAds);
        nativeUnifiedAdListener.setAdLoader(adLoader);
    }
    /**
     * Works like loadRecyclerNativeAds but requests a single native ad with loadAd.
     */
    public void loadNativeAd(ModelNativeAdListener nativeUnifiedAdListener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader.Builder builder = new AdLoader.Builder(mContext, dataPref.getDataSaved(Constant.NATIVE_MOB));
        builder.forNativeAd(nativeUnifiedAdListener);
        builder.withAdListener(nativeUnifiedAdListener);
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequest);
        nativeUnifiedAdListener.setAdLoader(adLoader);
    }

}
