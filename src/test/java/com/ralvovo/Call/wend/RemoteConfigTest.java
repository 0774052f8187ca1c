/*
 * Checks how the app stores its remote config. run places a JSON body in Volley's disk cache
 * before the app is prepared, so the request is answered from that cache; it then polls until a
 * condition on the stored preferences holds. KEYS and JSON list fields in the same order, so
 * KEYS[i] should end up holding "v" + i, and "0" is what getDataSaved returns for a key never
 * saved.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static final String[] KEYS = {Constant.INTER_MOB, Constant.BANNER_MOB, Constant.INTER_FAN, Constant.BANNER_FAN,
            Constant.ID_UNITY, Constant.IRON_APP_KEY, Constant.IRON_OR_FAN, Constant.OneSignalId};
    private static final String JSON = "\"interAdmob\":\"v0\",\"bannerAdmob\":\"v1\",\"interFan\":\"v2\",\"bannerFan\":\"v3\","
            + "\"idUnity\":\"v4\",\"ironKey\":\"v5\",\"ironOrFan\":\"v6\",\"oneSignalId\":\"v7\"";

    /** Serves the config from Volley's cache in the app's cache dir, then runs the app until the check holds. */
    private static DataPref run(String json, BooleanSupplier done) throws Exception {
        if (json != null) {
            // The cache uses the app's cache dir with a 1 MiB cap; ttl and softTtl at
            // Long.MAX_VALUE keep the entry fresh, so Volley serves it without a refresh.
            DiskBasedCache cache = new DiskBasedCache(AppRun.app().getCacheDir(), 1024 * 1024);
            cache.initialize();
            Cache.Entry entry = new Cache.Entry();
            entry.data = ("{" + json + "}").getBytes("UTF-8");
            entry.ttl = entry.softTtl = Long.MAX_VALUE;
            entry.responseHeaders = Collections.emptyMap();
            cache.put("https://config.example/items/appconfig/appconfig.json", entry);
        }
        // The app is prepared only after the entry is in place, so the request it sends finds it.
        AppRun.device(false);
        // Up to 100 rounds, each sleeping 50 ms of real time so background threads can run and
        // advancing 10 ms of test clock, about 5 s at most before the assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppRun.advance(10);
        }
        assertTrue(done.getAsBoolean());
        return new DataPref(AppRun.app());
    }

    /** A full response stores every config field. */
    @Test
    public void storesEveryField() throws Exception {
        // oneSignalId is the last key in KEYS, so its value appearing signals that saving has
        // finished.
        DataPref pref = run(JSON, () -> !new DataPref(AppRun.app()).getDataSaved(Constant.OneSignalId).equals("0"));
        for (int i = 0; i < KEYS.length; i++) assertEquals("v" + i, pref.getDataSaved(KEYS[i]));
    }

    /** A missing key leaves it and the later keys unsaved. */
    @Test
    public void missingKeyStopsSaving() throws Exception {
        // With idUnity removed, saving stops there: indexes 0 to 3 keep their values and 4 onward
        // stay "0", so the wait watches BANNER_FAN, the last key saved.
        DataPref pref = run(JSON.replace("\"idUnity\":\"v4\",", ""),
                () -> !new DataPref(AppRun.app()).getDataSaved(Constant.BANNER_FAN).equals("0"));
        for (int i = 0; i < KEYS.length; i++) assertEquals(i < 4 ? "v" + i : "0", pref.getDataSaved(KEYS[i]));
    }

    /** A failed request is only logged. */
    @Test
    public void failureStoresNothing() throws Exception {
        // With no cached entry the request fails, and the wait ends once the error line is logged.
        DataPref pref = run(null, () -> AppRun.logged("Volley Error Response") > 0);
        for (String key : KEYS) assertEquals("0", pref.getDataSaved(key));
    }
}
