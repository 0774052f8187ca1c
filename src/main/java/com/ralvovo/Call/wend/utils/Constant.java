/*
 * Shared constants: Unity ad placement names and a test flag, preference key names for ad unit
 * ids, the Unity id, the Iron app key and the FAN-or-Iron choice, and the address of the ad config
 * JSON.
 */
package com.ralvovo.Call.wend.utils;

public class Constant {


    public static boolean UnityTestMode = false;
    public static String BANNER_UNITY = "Banner_Android";
    public static String INTER_UNITY = "Interstitial_Android";

    /**
     * Values ending in PREF_KEY or PrefData are key names, not the stored data itself.
     */
    public static String BANNER_MOB = "banner_admob_PREF_KEY";
    public static String NATIVE_MOB = "native_admob_PREF_KEY";
    public static String INTER_MOB = "inter_admob_PREF_KEY";

    public static String BANNER_FAN = "banner_fan_PREF_KEY";
    public static String NATIVE_FAN = "native_fan_PREF_KEY";
    public static String INTER_FAN = "inter_fan_PREF_KEY";

    public static String ID_UNITY = "Id_Unity_PREF_KEY";
    public static String IRON_APP_KEY = "app_key_PREF_KEY";

    public static String IRON_OR_FAN = "FanOrIron_PREF_KEY";
    public static String biddingFan = "fan";
    public static String biddingIron = "iron";


    public static String OneSignalId = "OneSignalId_PrefData";

    public static final String urlDataAds = "https://config.example/items/adsdata/adsdata.json";

}
