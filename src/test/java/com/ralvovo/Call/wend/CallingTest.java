/*
 * Tests the call flow under Robolectric: the ringing Calling screen, the answered AcceptingCall
 * screen and the SlideToConfirm controls that move between them. Screens are started through
 * AppRun.start or a Home tile and driven by clicks and synthetic slides. The tests check the next
 * started intent, the texts and pictures shown and which MediaPlayer is playing. The static
 * helpers are shared with the other screen tests, and players is filled by a ShadowMediaPlayer
 * create listener that listen resets before each test.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovo.Call.wend.activity.AcceptingCall;
import com.ralvovo.Call.wend.activity.Calling;
import com.ralvovo.Call.wend.activity.CallingVideo;
import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.activity.Messenger;
import com.ralvovo.Call.wend.adapter.Messages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallingTest {

    /**
     * Static so the create listener can add to it; listen clears it before each test.
     */
    private static final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.device(true);
        listen();
    }

    /** Home's calling tile rings hero 0; Back is ignored; a full decline slide goes Home. */
    @Test
    public void ringingFromHome() throws Exception {
        Calling calling = tile(R.id.calling);
        assertEquals(0, calling.getIntent().getIntExtra(Messages.intent_hero_index, -1));
        // The ringtone must already be playing once the screen has reached its first frame.
        assertTrue(playing(R.raw.ring_toon));
        assertEquals("Emma", text(calling, R.id.hero_calling_name));
        assertEquals("+1 555 0100", text(calling, R.id.hero_calling_number));
        assertTrue(shows(calling.findViewById(R.id.Circle_hero_img), "profile/profile0.png"));
        calling.onBackPressed();
        assertFalse(calling.isFinishing());
        // Declining needs a full slide, and a share of 1 drags the thumb past its end.
        slide(calling.findViewById(R.id.decline_call), 1);
        next(calling, Home.class);
        assertTrue(calling.isFinishing());
    }

    /** An index 1..7 shows that hero, any other the default; the message icon opens Messenger with the index. */
    @Test
    public void heroForIndex() throws Exception {
        Calling calling = null;
        for (int i : new int[]{9, -1, 1, 7}) {
            calling = call(i);
            // Works out the hero expected for each index: 9 and -1 fall back to 0, while 1 and 7
            // are kept, and the number ends in that digit, as in "+1 555 0107".
            int hero = i > 0 && i < 8 ? i : 0;
            assertEquals(calling.getResources().getStringArray(R.array.items_name)[hero], text(calling, R.id.hero_calling_name));
            assertEquals("+1 555 010" + hero, text(calling, R.id.hero_calling_number));
        }
        assertTrue(shows(calling.findViewById(R.id.Circle_hero_img), "profile/profile7.png"));
        calling.findViewById(R.id.click_msg_id).performClick();
        assertEquals(7, next(calling, Messenger.class).getIntExtra(Messages.intent_hero_index, -1));
    }

    /** Answering and SlideToConfirm: a short slide opens nothing and the thumb returns; a full one answers with the index. */
    @Test
    public void answeredCall() throws Exception {
        Calling calling = call(3);
        View accept = calling.findViewById(R.id.accept_call);
        // Half the width leaves the thumb short of its end, so the slide is cancelled and nothing
        // starts.
        slide(accept, 0.5f);
        assertNull(AppRun.next(calling));
        slide(accept, 1);
        Intent answer = next(calling, AcceptingCall.class);
        assertTrue(calling.isFinishing());
        // The captured intent is started for real, so the answered screen receives hero index 3.
        AcceptingCall call = AppRun.start(answer);
        assertEquals("Lucas", text(call, R.id.calling_name));
        assertEquals("+1 555 0103", text(call, R.id.calling_number));
        assertTrue(shows(call.findViewById(R.id.Circle_hero), "profile/profile3.png"));
        assertTrue(playing(R.raw.hero_voice));
        assertTrue(ticks(call.findViewById(R.id.second_cal)));
        View muted = call.findViewById(R.id.muted_id), off = call.findViewById(R.id.muted_off_id);
        // Mute and unmute swap which of the two icons is visible.
        muted.performClick();
        assertEquals(View.INVISIBLE, muted.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());
        off.performClick();
        assertEquals(View.VISIBLE, muted.getVisibility());
        assertEquals(View.INVISIBLE, off.getVisibility());
        rates(call, R.id.rating_id);
        call.findViewById(R.id.video_call_id).performClick();
        next(call, CallingVideo.class);
        assertTrue(call.isFinishing());
        // Starting the same intent again gives a fresh screen for the decline path.
        call = AppRun.start(answer);
        call.findViewById(R.id.declining).performClick();
        next(call, Home.class);
        assertTrue(call.isFinishing());
    }

    /** A call screen that ends leaves no media player allocated. */
    @Test
    public void playersReleased() {
        Intent intent = new Intent(AppRun.app(), Calling.class).putExtra(Messages.intent_hero_index, 0);
        Robolectric.buildActivity(Calling.class, intent).setup().pause().stop().destroy();
        // Checked first because allMatch is true on an empty list and would pass if no player had
        // been created.
        assertFalse(players.isEmpty());
        // END is the state a released player ends in, so destroy released every player that was
        // created.
        assertTrue(players.stream().allMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.END));
    }

    private static Calling call(int index) throws Exception {
        return AppRun.start(new Intent(AppRun.app(), Calling.class).putExtra(Messages.intent_hero_index, index));
    }

    static void listen() {
        players.clear();
        // Records every MediaPlayer created from now on so that the tests can inspect it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    static boolean playing(int raw) {
        // True when any recorded player is playing the given raw resource.
        return players.stream().anyMatch(p -> p.isPlaying() && shadowOf(p).getSourceResId() == raw);
    }

    /** Starts Home after the ad set-up, taps a tile and starts the screen it opens. */
    static <T extends Activity> T tile(int id) throws Exception {
        // Lets the pending start-up work on the main looper run before Home is built.
        AppRun.advance(1500);
        Activity home = AppRun.start(new Intent(AppRun.app(), Home.class));
        home.findViewById(id).performClick();
        // The tile has to start an explicit intent, because AppRun.start reads the intent's
        // component class.
        return AppRun.start(AppRun.next(home));
    }

    /** Touches the thumb at its centre and drags it to the given share of the width. */
    static void slide(View v, float share) {
        // Example: on a 500 by 100 view the down lands at x 50, the thumb's centre at rest, and
        // move and up land at 500 × share; a share of 1 gives offset 450, clamped to 400, which
        // confirms, while 0.5 gives 200, which cancels.
        float y = v.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? y : v.getWidth() * share, y, 0));
        }
    }

    static Intent next(Activity a, Class<?> type) {
        Intent intent = AppRun.next(a);
        // Fails the test when the started activity is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shows(ImageView v, String asset) throws Exception {
        // Compares pixels with sameAs against a fresh decode of the asset, so equal images match
        // even as different Bitmap objects.
        return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(v.getContext().getAssets().open(asset)));
    }

    /** Waits a little for Picasso to deliver an asset into the view. */
    static boolean loaded(ImageView v, String asset) throws Exception {
        // Tries up to 50 times: the real sleep gives Picasso's background work time, and the
        // looper advance lets its result be delivered on the main thread.
        for (int i = 0; i < 50 && !shows(v, asset); i++) {
            Thread.sleep(20);
            AppRun.advance(20);
        }
        return shows(v, asset);
    }

    static boolean ticks(TextView timer) {
        String start = timer.getText().toString();
        AppRun.advance(2000);
        // The call timer counts as ticking when its text changes over 2000 ms of looper time.
        return !start.equals(timer.getText().toString());
    }

    static void rates(Activity a, int id) {
        a.findViewById(id).performClick();
        // The rating button must open the store page for this package.
        assertEquals("market://details?id=" + a.getPackageName(), AppRun.next(a).getDataString());
    }
}
