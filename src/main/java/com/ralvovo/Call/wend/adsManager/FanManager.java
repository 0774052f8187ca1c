/*
 * Loads and shows Audience Network interstitial and banner ads, and hands over to the Unity
 * manager when they fail. The Context constructor stores the context and preferences in static
 * fields and initializes the SDK, so later instances made with the no-argument constructor reuse
 * that state. createFanInter builds the interstitial from the placement ID saved in preferences
 * and tracks readiness in a static flag. showInterFan displays it, and on dismissal a static close
 * callback starts the caller's next activity. createBannerFan puts a banner into the activity's
 * adView container and falls back to a Unity banner on error.
 */
package com.ralvovo.Call.wend.adsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;

public class FanManager {

    /**
     * Sets nothing, so createFanInter relies on the static context and preferences left by an
     * earlier FanManager(Context) call.
     */
    public FanManager() {

    }

    private static Context mContext;
    private static DataPref dataPref;
    /**
     * Becomes true in onAdLoaded and false on onError or at the start of showInterFan;
     * UnityManager reads it before preloading another interstitial.
     */
    private static boolean InterFanLoad=false;
    private AdView adView;
    /**
     * Static, so showInterFan and the dismiss callback reach the same ad whichever instance
     * created it.
     */
    private static InterstitialAd fInterstitialAd;
    private AdmobManager admobManager;


    public FanManager(Context context) {
        mContext=context;
        dataPref=new DataPref(context);
        admobManager=new AdmobManager();
        AudienceNetworkAds.initialize(mContext);



    }

    public static boolean isInterFanLoad() {
        return InterFanLoad;
    }


    private static void setInterFanLoad(boolean value){
        InterFanLoad=value;
    }


    public void createFanInter(){
        // Each call replaces the shared ad, so showInterFan only ever shows the most recently
        // created one.
        fInterstitialAd = new InterstitialAd(mContext, dataPref.getDataSaved(Constant.INTER_FAN));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Common.log("onInterstitialDisplayed: "+"Fan");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Common.log("onInterstitialDismissed: "+"Fan");
                // Runs the callback registered by the last showInterFan, which opens the caller's
                // intent and finishes its activity.
                onLoadInterFan.onCloseAd();
                // Cleared once used, so the slot does not keep the finished activity.
                onLoadInterFan = null;
                // Preloads the next Audience Network interstitial only when AdMob reports none
                // ready.
                if (!AdmobManager.isInterAdmobLoaded()){
                    fInterstitialAd.loadAd();
                }
                AdmobManager.isCheckCreateInterAfterDismiss();
            }





            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                setInterFanLoad(false);
                Common.log("Fan Inter onError: "+adError.getErrorMessage());
               // On a load error the Unity interstitial is requested instead, unless Unity already
               // holds a loaded one.
               if (!UnityManager.isInterUnityLoaded()){
                   UnityManager unityManager= new UnityManager();
                   unityManager.createInterUnity();
               }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Common.log("fan inter onAdLoaded: ");
                setInterFanLoad(true);


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Loading is asynchronous; the ready flag turns true only later, in onAdLoaded.
        fInterstitialAd.loadAd(fInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }


    public void showInterFan(Activity activity, Intent intent){

        // Cleared before showing, so callers see no ready ad even when show() throws.
        setInterFanLoad(false);


        try {
            Common.log("try fan ");
            // A null ad means createFanInter never ran; Unity's interstitial is shown with the
            // same intent instead, and if that throws the next activity opens directly.
            if (fInterstitialAd != null) {
                fInterstitialAd.show();
                Common.log("fan not null ");
            }
            else {
                Common.log("fan is null ");
                try {
                    UnityManager unityManager = new UnityManager();
                    unityManager.showInterUnity(activity, intent);
                }catch (Exception e){
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }catch (Exception e){
            Common.log("catch fan ");

            // Any exception while showing skips the ad and goes straight to the intent, finishing
            // the current activity.
            activity.startActivity(intent);
            activity.finish();
        }

        // Set after show() is called; the dismiss callback fires later and reads this slot.
        setOnLoadInterFan(new OnLoadInterFan() {
            @Override
            public void onCloseAd() {
                activity.startActivity(intent);
                activity.finish();
            }
        });


    }



    private interface OnLoadInterFan{
        void onCloseAd();

    }



    /**
     * Holds one pending callback; each showInterFan overwrites it and onInterstitialDismissed
     * clears it.
     */
    private static OnLoadInterFan onLoadInterFan;

    private static void setOnLoadInterFan(OnLoadInterFan loadInterFan){
        onLoadInterFan=loadInterFan;

    }




    public void createBannerFan(Activity activity){

        // The given activity's layout must contain a RelativeLayout with id adView.
        RelativeLayout adContainer = activity.findViewById(R.id.adView);

        adView = new AdView(mContext, dataPref.getDataSaved(Constant.BANNER_FAN), AdSize.BANNER_HEIGHT_50);

        // Create an ad listener to get notified when the ad is loaded.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Common.log("fan banner onError "+adError.getErrorCode());
                // On a banner error the Unity banner is loaded into the same container instead.
                UnityManager unityManager=new UnityManager();
                unityManager.initBannerUnity(activity);


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Common.log("fan banner onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Common.log("fan banner onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Common.log("fan banner onLoggingImpression");
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        if (adView!=null){
            // Clearing the container first makes this banner replace whatever ad view was there.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }

    }


    public void destroyAdView() {
    }


}
