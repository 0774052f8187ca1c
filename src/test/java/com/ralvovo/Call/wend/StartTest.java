/*
 * Checks the launcher splash activity over time. splash() prepares the device and starts the
 * manifest's launch intent, and each test moves the clock with AppRun.advance. Tests then read the
 * caption, image, greeting and next started intent. adsSetUp detects ad setup by counting a logged
 * initialization line.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.activity.WelcomeActivity;
import com.ralvovo.Call.wend.utils.DataPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity splash() throws Exception {
        MainApp app = AppRun.app();
        AppRun.device(false);
        return AppRun.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The splash switches image and caption every 400 ms (wrapping to "Calling"), sets up ads at 1500 ms, starts Home at 4000 ms. */
    @Test
    public void splashCyclesThenOpensHome() throws Exception {
        Activity splash = splash();
        ImageView image = splash.findViewById(R.id.image_Switch);
        TextView caption = splash.findViewById(R.id.title_splash);
        assertEquals(View.GONE, splash.findViewById(R.id.splash_welcome).getVisibility());
        // images and captions are parallel: on each 400 ms step the i-th caption and image appear
        // together.
        int[] images = {R.drawable.a_video_call, R.drawable.a_messenger, R.drawable.a_call};
        String[] captions = {"Calling Video", "Messenger Chat", "Calling"};
        // At this point the caption has wrapped to "Calling", and ads are not set up yet.
        AppRun.advance(700);
        assertEquals("Calling", caption.getText().toString());
        assertFalse(adsSetUp());
        // The three 400 ms steps show the cycle in order, and ad setup falls within them, as the
        // check after the loop proves.
        for (int i = 0; i < 3; i++) {
            AppRun.advance(400);
            assertEquals(captions[i], caption.getText().toString());
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        assertTrue(adsSetUp());
        // The two steps bracket the launch: nothing 2060 ms after the loop, Home within 20 ms
        // more, so any change to the splash delay breaks one of them.
        AppRun.advance(2060);
        assertNull(AppRun.next(splash));
        AppRun.advance(20);
        assertEquals(Home.class.getName(), AppRun.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A splash left early (Back) stops switching and opens no Home. */
    @Test
    public void splashLeftEarly() throws Exception {
        AppRun.device(false);
        // Built directly so the controller can drive pause, stop and destroy.
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppRun.advance(1000);
        TextView caption = splash.get().findViewById(R.id.title_splash);
        String shown = caption.getText().toString();
        // Back plus full teardown must cancel both timers: 4000 ms later the caption is unchanged
        // and no Home has started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        AppRun.advance(4000);
        assertEquals(shown, caption.getText().toString());
        assertNull(AppRun.next(splash.get()));
    }

    private static boolean adsSetUp() {
        // True once the initialization-complete line has been logged at least once.
        return AppRun.logged("onInitializationComplete") > 0;
    }

    /** A stored name is greeted. */
    @Test
    public void storedNameIsGreeted() throws Exception {
        // Saved before splash() starts the activity, since the greeting must show at start.
        new DataPref(AppRun.app()).saveName("Alex");
        TextView welcome = splash().findViewById(R.id.splash_welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals("Welcome Alex", welcome.getText().toString());
    }
}
