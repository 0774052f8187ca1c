/*
 * Wraps one private preferences file, myAppPrefs, which stores a first-run flag, a name, a profile
 * image string, a rated flag and arbitrary string pairs. Each getter supplies its own default when
 * the key is missing.
 */
package com.ralvovo.Call.wend.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataPref {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private final Context mContext;

    private final String TAG = "PreferencesSetting";
    private String firstRun = "first_run";

    private String KEY_NAME="nameData";
    private String KEY_IMAGE="imageData";

    private String ApplicationRate="isRateUs";

    public DataPref(Context context) {
        this.mContext = context;
        sharedPreferences = context.getSharedPreferences("myAppPrefs",
                Context.MODE_PRIVATE);
        // A single editor is shared by all setters, so a commit or apply also writes any other
        // edit still pending on it.
        editor = sharedPreferences.edit();
    }
    public void setFirstRun(boolean ac) {
        editor.putBoolean(firstRun, ac);
        // commit writes synchronously and its boolean result is dropped. setApplicationRate and
        // saveData use apply instead, which writes in the background.
        editor.commit();
    }

    public boolean getFirstRun() {
        return sharedPreferences.getBoolean(firstRun, true);
    }

    public void saveName(String name){
        editor.putString(KEY_NAME,name);
        editor.commit();
    }
    public String loadName(){
        return sharedPreferences.getString(KEY_NAME,"");
    }

    public void saveProfileImage(String imageProfile){
        editor.putString(KEY_IMAGE,imageProfile);
        editor.commit();
    }
    public String loadProfile(){
        return sharedPreferences.getString(KEY_IMAGE,null);
    }

    public void setApplicationRate(boolean isRate) {
        editor.putBoolean(ApplicationRate, isRate);
        editor.apply();
    }

    public boolean isApplicationRate() {
        return sharedPreferences.getBoolean(ApplicationRate, false);
    }


    public void saveData(String key, String value){
        editor.putString(key,value).apply();
    }
    /**
     * A missing key yields the string "0", not null or empty.
     */
    public String getDataSaved(String key){
        return sharedPreferences.getString(key,"0");
    }
}
