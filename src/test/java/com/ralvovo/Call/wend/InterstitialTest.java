package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvovo.Call.wend.activity.Calling;
import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.activity.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** Presses the view, checks the target is started and the screen finished, lets 100 ms pass. */
    private static Intent press(Activity screen, int view, Class<?> target) {
        screen.findViewById(view).performClick();
        Intent next = AppRun.next(screen);
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Lets posted work run before the next screen is used.
        AppRun.advance(100);
        return next;
    }

    private static Home home() throws Exception {
        Home home = AppRun.start(new Intent(AppRun.app(), Home.class));
        // Discards the TedPermission request that Home starts on creation.
        AppRun.next(home);
        return home;
    }

    /** Every call reaches its target and finishes the screen; only every second one tries an ad and, none loaded, asks FAN to load. */
    @Test
    public void everySecondCallTriesAnAd() throws Exception {
        AppRun.device(true);
        AppRun.advance(1500);
        Home home = home();
        long loads = AppRun.logged("Fan Inter onError: no fill");
        Calling calling = AppRun.start(press(home, R.id.calling, Calling.class));
        // The first call does not try an ad.
        assertEquals(loads, AppRun.logged("Fan Inter onError: no fill"));
        press(calling, R.id.click_msg_id, Messenger.class);
        // The second call, made from another screen, tries and asks FAN to load, so the call count
        // is kept across screens.
        assertEquals(loads + 1, AppRun.logged("Fan Inter onError: no fill"));
        press(home(), R.id.calling, Calling.class);
        // The third call, from a new Home, does not try.
        assertEquals(loads + 1, AppRun.logged("Fan Inter onError: no fill"));
    }
}
