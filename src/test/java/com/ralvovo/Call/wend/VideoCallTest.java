/*
 * Tests the incoming video call screen and the answered call. setUp prepares the device, registers
 * a second camera at id 1 and calls CallingTest.listen. The tests use CallingTest helpers to open
 * a tile, check the ringtone, slide the accept or decline controls and read the next started
 * screen. preview checks that the camera the activity opened, read from its mCamera field by
 * reflection, starts previewing only when its surface reports a change. The ringing screen's
 * camera is released on stop and reopened on restart.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.ralvovo.Call.wend.activity.AcceptingCallVideo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Before
    public void setUp() throws Exception {
        AppRun.device(true);
        // Registering id 1 gives the activity a second camera to choose from, so the id 0 check in
        // preview shows an actual choice.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        CallingTest.listen();
    }

    /** Home's video tile rings, vibrates the pattern, previews the front camera; a decline slide opens Messenger with hero 0. */
    @Test
    public void videoCallFromHome() throws Exception {
        CallingVideo video = CallingTest.tile(R.id.calling_video);
        assertTrue(CallingTest.playing(R.raw.video_call_ringtoon));
        ShadowVibrator vibrator = shadowOf((Vibrator) video.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        // Eight durations in ms rising by 60; a repeat index of 0 restarts the pattern from its
        // start, so vibration continues until cancelled.
        assertArrayEquals(new long[]{60, 120, 180, 240, 300, 360, 420, 480}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        preview(video, R.id.camera_view);
        // Sliding decline leads to Messenger with hero index 0 instead of ending at Home.
        CallingTest.slide(video.findViewById(R.id.decline_video_call), 1);
        assertEquals(0, CallingTest.next(video, Messenger.class).getIntExtra(Messages.intent_hero_index, -1));
    }

    /** An accept slide opens the answered call: looping raw video, camera preview, timer, rate, call back, decline and Back to Home. */
    @Test
    public void answeredVideoCall() throws Exception {
        CallingVideo ringing = AppRun.start(new Intent(AppRun.app(), CallingVideo.class));
        CallingTest.slide(ringing.findViewById(R.id.accept_video_call), 1);
        AcceptingCallVideo video = AppRun.start(CallingTest.next(ringing, AcceptingCallVideo.class));
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video_play));
        assertEquals("android.resource://" + video.getPackageName() + "/2131755009", player.getVideoURIString());
        assertEquals("raw", video.getResources().getResourceTypeName(2131755009));
        // START as the previous state means playback was requested right away, before any prepare
        // callback.
        assertEquals(ShadowVideoView.START, player.getPrevVideoState());
        // A fresh MediaPlayer passed to the stored prepared listener proves that the listener
        // itself turns looping on.
        MediaPlayer media = new MediaPlayer();
        player.getOnPreparedListener().onPrepared(media);
        assertTrue(media.isLooping());
        preview(video, R.id.surfaceCam);
        // The seconds view must tick, and rates checks the rating button by its id.
        assertTrue(CallingTest.ticks(video.findViewById(R.id.second_vid)));
        CallingTest.rates(video, R.id.rating_video_id);
        // Calling back opens the voice Calling screen with hero 0.
        video.findViewById(R.id.call_id).performClick();
        assertEquals(0, CallingTest.next(video, Calling.class).getIntExtra(Messages.intent_hero_index, -1));
        // Decline and Back each lead to Home; after Back the screen is finishing.
        video.findViewById(R.id.declining_id).performClick();
        CallingTest.next(video, Home.class);
        video.onBackPressed();
        CallingTest.next(video, Home.class);
        assertTrue(video.isFinishing());
    }

    /** The ringing screen lets the camera go when it leaves the screen and takes it again on return. */
    @Test
    public void cameraReleasedWhenStopped() {
        ActivityController<CallingVideo> ringing = Robolectric.buildActivity(CallingVideo.class).setup();
        Camera camera = ReflectionHelpers.getField(ringing.get(), "mCamera");
        ringing.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        ringing.restart().resume();
        // Read again after restart: the object released on stop stays released, so the field must
        // now hold the camera opened on return.
        camera = ReflectionHelpers.getField(ringing.get(), "mCamera");
        assertFalse(shadowOf(camera).isReleased());
    }

    /** The front camera (id 0, not the back one at 1) is open and starts its preview when the surface comes. */
    private static void preview(Activity a, int surface) {
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(a, "mCamera"));
        // No preview before the surface exists; emitting a change with format 0 and a 96 by 128
        // size is what starts it.
        assertFalse(camera.isPreviewing());
        shadowOf((SurfaceView) a.findViewById(surface)).getFakeSurfaceHolder().emitSurfaceChanged(0, 96, 128);
        assertTrue(camera.isPreviewing());
    }
}
