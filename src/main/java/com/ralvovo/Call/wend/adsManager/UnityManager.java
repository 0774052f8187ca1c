/*
 * Wraps Unity Ads to load and show an interstitial and to place a banner, and is used as the
 * fallback for the Audience Network manager. The Context constructor saves the context and
 * preferences in static fields and starts SDK initialization with the game ID from preferences;
 * instances from the no-argument constructor rely on that static state. createInterUnity and
 * initBannerUnity initialize the SDK first when needed and then load. Interstitial readiness is
 * kept in a static flag that FanManager checks. showInterUnity starts the caller's intent and
 * finishes the activity on both show failure and completion.
 */
package com.ralvovo.Call.wend.adsManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityManager {

    /**
     * Leaves all fields untouched, so createInterUnity and initBannerUnity use the static context
     * and preferences from an earlier UnityManager(Context) call.
     */
    public UnityManager() {

    }


    private static Context mContext;
    private static DataPref  dataPref;
    /**
     * True after onUnityAdsAdLoaded; false after a load failure or after a shown ad completes.
     * FanManager skips requesting Unity while it is true.
     */
    private static  boolean InterUnityLoaded=false;



    public UnityManager(Context context) {
        dataPref=new DataPref(context);
        mContext=context;


        // Initialization is asynchronous and both callbacks only log, so later requests check
        // UnityAds.isInitialized before loading.
        UnityAds.initialize(context, dataPref.getDataSaved(Constant.ID_UNITY), Constant.UnityTestMode, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Common.log("onInitializationComplete: "+"Unity ads");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                Common.log("onInitializationFailed: "+error.toString());
            }
        });

    }




    private BannerView bannerView;


    public static boolean isInterUnityLoaded() {
        return InterUnityLoaded;
    }




    private static void setInterUnityLoaded(boolean value){
        InterUnityLoaded=value;
    }


    public void createInterUnity() {

        Common.log("createInterUnity: ");
        if (UnityAds.isInitialized()){
            // The placement ID comes straight from Constant, while the game ID is read from
            // preferences.
            UnityAds.load(Constant.INTER_UNITY, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Common.log("onUnityAdsAdLoaded: "+"Inter unity");
                    setInterUnityLoaded(true);
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    Common.log("onUnityAdsFailedToLoad: "+"inter unity");
                    setInterUnityLoaded(false);



                }
            });

        }else {
            // Builds new preferences from the static context to read the game ID before
            // initializing.
            DataPref dataPref=new DataPref(mContext);
            UnityAds.initialize(mContext, dataPref.getDataSaved(Constant.ID_UNITY), Constant.UnityTestMode, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Common.log("onInitializationComplete: "+"Unity ads");

                    // The load is issued from the completion callback, so it always follows a
                    // finished initialization.
                    UnityAds.load(Constant.INTER_UNITY, new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            Common.log("onUnityAdsAdLoaded: "+"Inter unity");
                            setInterUnityLoaded(true);
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            Common.log("onUnityAdsFailedToLoad: "+"inter unity");
                            setInterUnityLoaded(false);
                        }
                    });
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    // On failure no load is attempted and the ready flag keeps its previous value.
                    Common.log("onInitializationFailed: "+error.toString());
                }
            });
        }




    }


    public void showInterUnity(Activity activity ,Intent intent) {
        Common.log("showInterUnity: "+"show unity ");


        // Navigation is deferred to the callbacks, so the next screen opens only after the ad ends
        // or fails to show.
        UnityAds.show(activity, Constant.INTER_UNITY, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // A failed show still moves the user on but leaves the ready flag unchanged.
                activity.startActivity(intent);
                activity.finish();




            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

                Common.log("onUnityAdsShowComplete: "+"unity ");
                activity.startActivity(intent);
                activity.finish();

                // The shown ad is used up, so the flag is cleared before choosing a network to
                // preload.
                setInterUnityLoaded(false);

                // Preloads an Audience Network interstitial only when neither AdMob nor Audience
                // Network has one ready; this uses FanManager's static context and saved ad ID.
                if (!AdmobManager.isInterAdmobLoaded() && !FanManager.isInterFanLoad() ){
                    FanManager fanManager=new FanManager();
                    fanManager.createFanInter();
                }



            }
        });

    }


    public void initBannerUnity(Activity activity){

        // Creates the banner now if the SDK is ready; otherwise it is created from the
        // initialization callback.
        if (UnityAds.isInitialized()){
            createBannerUnity(activity);
        }else {
            UnityAds.initialize(mContext, dataPref.getDataSaved(Constant.ID_UNITY), Constant.UnityTestMode, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    createBannerUnity(activity);
                }

                // If initialization fails no banner is created and the container keeps its current
                // content.
                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

                }
            });


        }

    }


    private void createBannerUnity(Activity activity){


        RelativeLayout adContainer = activity.findViewById(R.id.adView);
        // Requests a 320 by 50 banner for the banner placement in Constant.
        bannerView = new BannerView(activity,Constant.BANNER_UNITY, new UnityBannerSize(320,50));
        // Every listener method only calls the base implementation, so load results trigger no
        // further action here.
        bannerView.setListener(new BannerView.Listener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                super.onBannerLoaded(bannerView);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                super.onBannerFailedToLoad(bannerView, bannerErrorInfo);


            }

            @Override
            public void onBannerClick(BannerView bannerView) {
                super.onBannerClick(bannerView);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
                super.onBannerLeftApplication(bannerView);
            }
        });

        bannerView.load();
        if (bannerView!=null){
            // The view is added right away while load() runs; any earlier children of the
            // container are removed first.
            adContainer.removeAllViews();
            adContainer.addView(bannerView);
        }

    }





}
