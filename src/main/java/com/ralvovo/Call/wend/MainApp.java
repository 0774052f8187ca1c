/*
 * Application class that keeps a static handle to itself, fetches a remote JSON config with Volley
 * and stores its ad ids, keys and OneSignal id through DataPref, then starts OneSignal and the
 * AdMob, FAN and Unity managers. The config fetch is posted to run right after onCreate returns,
 * while OneSignal and ad setup wait 1500 ms and read whatever DataPref holds at that moment, which
 * may come from an earlier launch if this launch's response is late. Activities call
 * showInterstitial to move to the next screen, and an ad is tried on every second call.
 */
package com.ralvovo.Call.wend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvovo.Call.wend.adsManager.AdmobManager;
import com.ralvovo.Call.wend.adsManager.FanManager;
import com.ralvovo.Call.wend.adsManager.UnityManager;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;
import com.onesignal.OneSignal;

import org.json.JSONException;

public class MainApp extends MultiDexApplication {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static MainApp instance;

    public static MainApp getInstance() {
        return instance;
    }

    private AdmobManager admobManager;
    private FanManager fanManager;
    UnityManager unityManager;
    private DataPref dataPref;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so any code reached from the posted tasks can use getInstance().
        instance = this;

        // Built before both posted tasks, since both read or write DataPref.
        dataPref = new DataPref(this);

        // A zero delay still defers the fetch until after onCreate returns and the main looper
        // takes the next message.
        new Handler(Looper.getMainLooper()).postDelayed(() -> getDataFromServer(), 0);

        // Bound to the looper of the thread running onCreate, which is the main thread.
        new Handler().postDelayed(() -> {
            initOneSignal();
            // Ad SDK setup failures are logged here instead of crashing the app; the managers then
            // stay null.
            try {
                initAllAds();
            } catch (Exception e) {
                e.printStackTrace();
                Common.log(e.getMessage());
            }

        }, 1500);
    }

    /**
     * Builds its own queue with a 1 MB disk cache; start() must run before add() is called, or the
     * request would wait in the queue.
     */
    private void getDataFromServer() {

        // Instantiate the cache
        Cache cache = new DiskBasedCache(getCacheDir(), 1024 * 1024); // 1MB cap

        // Set up the network to use HttpURLConnection as the HTTP client.
        Network network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network.
        RequestQueue requestQueue = new RequestQueue(cache, network);

        // Start the queue
        requestQueue.start();

        // Remote config url
        String url = "https://config.example/items/appconfig/appconfig.json";

        // Formulate the request and handle the response.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                object -> {
                    try {

                        // bannerAdmob is read first for the log, so if that key is missing nothing
                        // below is saved.
                        Common.log("Volley Data INTER_MOB  :" + object.getString("bannerAdmob"));

                        // Each getString throws on a missing key, and saves done before it are
                        // kept: with no "ironKey", the first five values are stored and the last
                        // three are not.
                        dataPref.saveData(Constant.INTER_MOB, object.getString("interAdmob"));
                        dataPref.saveData(Constant.BANNER_MOB, object.getString("bannerAdmob"));
                        dataPref.saveData(Constant.INTER_FAN, object.getString("interFan"));
                        dataPref.saveData(Constant.BANNER_FAN, object.getString("bannerFan"));
                        dataPref.saveData(Constant.ID_UNITY, object.getString("idUnity"));
                        dataPref.saveData(Constant.IRON_APP_KEY, object.getString("ironKey"));
                        dataPref.saveData(Constant.IRON_OR_FAN, object.getString("ironOrFan"));

                        //Save OneSignal id
                        dataPref.saveData(Constant.OneSignalId, object.getString("oneSignalId"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Common.log("Volley Error Response: " + error.getMessage()));

        // Add the request to the RequestQueue.
        requestQueue.add(objectRequest);
    }

    private void initOneSignal() {
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        // Uses the id saved by the config response, if one has arrived by then.
        OneSignal.setAppId(dataPref.getDataSaved(Constant.OneSignalId));

    }

    private void initAllAds() {

        admobManager = new AdmobManager(this);

        fanManager = new FanManager(this);

        unityManager = new UnityManager(this);


    }

    /**
     * Only ever 0 or 1, so showInterstitial alternates between its two branches.
     */
    private int count = 0;

    public void showInterstitial(Activity activity, Intent intent) {
        // Example: starting from 0, the first call just navigates and sets count to 1; the second
        // tries an ad and resets count to 0.
        if (count == 1) {
            try {
                if (AdmobManager.isInterAdmobLoaded()) {
                    Common.log("showInterstitial: admob Inter Is show");
                    admobManager.showInterAdmob(activity, intent);
                } else if (FanManager.isInterFanLoad()) {
                    Common.log("showInterstitial: Fan Inter Is show");
                    fanManager.showInterFan(activity, intent);
                } else if (UnityManager.isInterUnityLoaded()) {
                    unityManager.showInterUnity(activity, intent);

                } else {
                    // No ad is ready, so a new FAN interstitial is requested and navigation goes
                    // ahead without one.
                    fanManager.createFanInter();
                    activity.startActivity(intent);
                    activity.finish();
                }
            } catch (Exception e) {
                activity.startActivity(intent);
                activity.finish();
            }
            count = 0;
        } else {
            activity.startActivity(intent);
            activity.finish();

            count++;
        }
    }

    public Context get_Context() {
        return instance;
    }

}
