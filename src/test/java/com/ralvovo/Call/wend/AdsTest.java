/*
 * Tests the ad managers' fallback chains under Robolectric: banners, native loads and
 * interstitials are started with no network able to fill them, and the tests check what follows
 * each failure. Each test lets the main looper run through pass, so that failure callbacks and the
 * fallbacks they start get their turn. The tests then assert on view children, listener counts,
 * log lines counted by AppRun.logged or the next started activity.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ralvovo.Call.wend.activity.ContactList;
import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.adsManager.AdmobManager;
import com.ralvovo.Call.wend.adsManager.AdsManagerIron;
import com.ralvovo.Call.wend.adsManager.FanManager;
import com.ralvovo.Call.wend.adsManager.ModelNativeAdListener;
import com.unity3d.services.banners.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.device(true);
        // Runs 1500 ms of main-looper work before each test, the same wait that CallingTest.tile
        // makes before it starts Home.
        AppRun.advance(1500);
    }

    /** Home's and ContactList's banner goes AdMob, then FAN when AdMob fails, then Unity; pause, resume, destroy. */
    @Test
    public void bannersFallBack() {
        for (Class<? extends Activity> screen : Arrays.asList(Home.class, ContactList.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).create();
            // Right after create, the slot already holds the AdMob banner, before any fallback.
            ViewGroup ad = c.get().findViewById(R.id.adView);
            assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            List<View> added = new ArrayList<>();
            // Records every view added to the slot from here on, so the FAN banner is seen even
            // though it is later replaced.
            ad.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) {
                    added.add(child);
                }

                public void onChildViewRemoved(View parent, View child) {
                }
            });
            c.start().resume();
            pass();
            assertTrue(added.get(0) instanceof com.facebook.ads.AdView);
            // One child remains: the Unity banner took the place of the FAN banner instead of
            // being added beside it.
            assertEquals(1, ad.getChildCount());
            assertTrue(ad.getChildAt(0) instanceof BannerView);
            // Runs the rest of the lifecycle, repeating pause and resume, to show that the
            // managers get through it without throwing.
            c.pause().resume().pause().stop().destroy();
        }
    }

    /** A banner from the instance that MainApp builds also falls back to FAN, then Unity. */
    @Test
    public void bannerFromAppInstance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout box = new RelativeLayout(activity);
        // Gives the bare activity a layout with the R.id.adView id, which is where the banner ends
        // up.
        box.setId(R.id.adView);
        activity.setContentView(box);
        new AdmobManager(AppRun.app()).prepareBannerAdMob(activity);
        pass();
        assertTrue(box.getChildAt(0) instanceof BannerView);
    }

    /** Native loads report the failure to the listener, which keeps its AdLoader. */
    @Test
    public void nativeLoads() {
        Native one = new Native();
        Native many = new Native();
        // getAdLoader is checked right after these calls, before the looper runs.
        new AdmobManager().loadNativeAd(one);
        new AdmobManager().loadRecyclerNativeAds(3, many);
        assertNotNull(one.getAdLoader());
        assertNotNull(many.getAdLoader());
        pass();
        assertEquals(1, one.failed);
        // Asking for three ads still reports a single failure to the listener.
        assertEquals(1, many.failed);
    }

    /** ironSource banner and interstitial, FAN interstitial with its Unity fallback, all unfilled. */
    @Test
    public void ironFanUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears earlier log lines, so the logged counts below come only from this test.
        ShadowLog.clear();
        FanManager fan = new FanManager();
        fan.createFanInter();
        pass();
        assertTrue(AppRun.logged("Fan Inter onError: no fill") > 0);
        assertTrue(AppRun.logged("onUnityAdsFailedToLoad: inter unity") > 0);
        fan.showInterFan(activity, new Intent(activity, Home.class));
        assertTrue(AppRun.logged("fan not null") > 0);
        // With no interstitial loaded, showInterFan starts no activity.
        assertNull(AppRun.next(activity));

        AdsManagerIron iron = new AdsManagerIron(activity);
        RelativeLayout box = new RelativeLayout(activity);
        iron.createBannerIron(activity, box);
        // The ironSource banner is added at once and removed from the box after its load fails.
        assertEquals(1, box.getChildCount());
        pass();
        assertEquals(0, box.getChildCount());

        RelativeLayout wait = new RelativeLayout(activity);
        wait.setId(R.id.layout_wait);
        wait.setVisibility(View.GONE);
        activity.addContentView(wait, new ViewGroup.LayoutParams(-1, -1));
        iron.loadInterstitialIron(activity, new Intent(activity, Home.class));
        pass();
        // On the interstitial's failure path, the wait layout becomes visible, then the given
        // intent is started and the activity finishes.
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertEquals(Home.class.getName(), AppRun.next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Lets the stand-ins' answers and the fallbacks they start run (each advance runs what is due at its start). */
    private static void pass() {
        // Three rounds of 50 ms let callbacks posted by earlier callbacks run too.
        for (int i = 0; i < 3; i++) AppRun.advance(50);
    }

    /**
     * Only counts failed loads, so nativeLoads can check how many times the listener was told.
     */
    static class Native extends ModelNativeAdListener {
        int failed;

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            failed++;
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
        }
    }
}

