/*
 * Checks the live screen with the test clock moved by AppRun.advance: opening it from Home, the
 * camera preview, a chat that grows on a timer, the viewer counter and chronometer, the reaction
 * buttons, and which banner the ad container holds. setUp prepares the device and advances 1500 ms
 * before each test. Fields such as the activity's mCamera and the animation view's mDrawable are
 * read by reflection, and res maps a drawable back to the resource id it was created from so icons
 * are compared by id.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.activity.LiveActivity;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() throws Exception {
        AppRun.device(true);
        AppRun.advance(1500);
    }

    /** Home's live tile, camera preview, scripted chat with the stored name, counter, chronometer, Back. */
    @Test
    public void liveFromHome() throws Exception {
        // Saved before Home starts, since the scripted greeting uses the stored name.
        new DataPref(AppRun.app()).saveName("Zoe");
        Home home = AppRun.start(new Intent(AppRun.app(), Home.class));
        home.findViewById(R.id.live).performClick();
        assertTrue(home.isFinishing());
        LiveActivity live = AppRun.start(AppRun.next(home));
        ShadowSurfaceView surface = shadowOf((SurfaceView) live.findViewById(R.id.surfaceLive));
        // The preview starts only in response to this surface change; without it the isPreviewing
        // check below fails.
        surface.getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 320, 480);
        Camera camera = ReflectionHelpers.getField(live, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        ViewGroup rows = live.findViewById(R.id.msgLinear);
        TextView counter = live.findViewById(R.id.counterK);
        // After 2000 ms the greeting is the first child of row 1 of msgLinear.
        AppRun.advance(2000);
        assertEquals("hi Zoe", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
        List<Integer> counts = new ArrayList<>();
        Set<String> viewers = new HashSet<>();
        // Four 3000 ms steps sample the row count each time; the expected 2, 4, 4, 6 means two
        // rows on some steps and none on another, so any change to the message timing shows up
        // here.
        for (int i = 0; i < 4; i++) {
            AppRun.advance(3000);
            counts.add(rows.getChildCount());
            viewers.add(counter.getText().toString());
        }
        assertEquals(Arrays.asList(2, 4, 4, 6), counts);
        // At least two distinct counter texts across the samples prove the viewer count changes
        // over time.
        assertTrue(viewers.size() > 1);
        assertNotEquals("00:00", ((TextView) live.findViewById(R.id.chronometer)).getText().toString());

        // After Back the screen goes to Home and finishes; the 20000 ms advance that follows must
        // add no rows, so the timed messages stop once the screen is left.
        live.onBackPressed();
        assertEquals(Home.class.getName(), AppRun.next(live).getComponent().getClassName());
        assertTrue(live.isFinishing());
        AppRun.advance(20000);
        assertEquals(6, rows.getChildCount());
    }

    /** Each reaction shows the floating icons with its own icon and the others off; a second tap hides them. */
    @Test
    public void reactionsToggle() throws Exception {
        LiveActivity live = AppRun.start(new Intent(AppRun.app(), LiveActivity.class));
        View animation = live.findViewById(R.id.live_animation);
        // Each row holds the button id, its on icon, its off icon, and the icon the floating
        // animation view shows for it.
        int[][] reactions = {{R.id.like_live, R.drawable.live_like, R.drawable.live_like_off, R.drawable.like},
                {R.id.love_live, R.drawable.live_love, R.drawable.live_love_off, R.drawable.love},
                {R.id.laugh_live, R.drawable.live_laugh, R.drawable.live_laugh_off, R.drawable.laugh}};
        for (int[] r : reactions) {
            ImageView button = live.findViewById(r[0]);
            button.performClick();
            assertEquals(View.VISIBLE, animation.getVisibility());
            assertEquals(r[3], res(ReflectionHelpers.getField(animation, "mDrawable")));
            for (int[] o : reactions) {
                // o == r compares row identity, picking out the tapped reaction: it shows its on
                // icon, every other one its off icon.
                assertEquals(o == r ? o[1] : o[2], res(((ImageView) live.findViewById(o[0])).getDrawable()));
            }
            // A second tap hides the animation and turns the tapped button back off.
            button.performClick();
            assertEquals(View.GONE, animation.getVisibility());
            assertEquals(r[2], res(button.getDrawable()));
        }
    }

    /** Issue 7 on Live: the FAN banner by default, ironSource's when the saved choice is Constant.biddingIron. */
    @Test
    public void bannerFanOrIron() {
        Intent intent = new Intent(AppRun.app(), LiveActivity.class);
        // Only create() is run, and the banner must already be the first child of adView by then.
        ViewGroup ad = Robolectric.buildActivity(LiveActivity.class, intent).create().get().findViewById(R.id.adView);
        assertTrue(ad.getChildAt(0) instanceof AdView);
        // Saving Constant.biddingIron under IRON_OR_FAN before the second activity is built
        // switches that activity's banner.
        new DataPref(AppRun.app()).saveData(Constant.IRON_OR_FAN, Constant.biddingIron);
        ad = Robolectric.buildActivity(LiveActivity.class, intent).create().get().findViewById(R.id.adView);
        assertTrue(ad.getChildAt(0) instanceof IronSourceBannerLayout);
    }

    private static int res(Drawable drawable) {
        // Relies on Robolectric's shadow recording the resource id the drawable was loaded from.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
