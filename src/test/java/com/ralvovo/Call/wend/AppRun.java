package com.ralvovo.Call.wend;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** What the system and the device do for the app under Robolectric, shared by the start and the tests. */
public final class AppRun {

    /**
     * Static helpers only.
     */
    private AppRun() {
    }

    public static MainApp app() {
        return (MainApp) RuntimeEnvironment.getApplication();
    }

    /**
     * The system: the manifest's content providers exist before any activity, and frames come at
     * the display's pace rather than all at once (LiveAnimation's animator never ends).
     */
    public static void system() throws Exception {
        // Must run before any activity is built, or its first frames would all come at once.
        ShadowChoreographer.setPaused(true);
        for (ProviderInfo provider : app().getPackageManager().getPackageInfo(
                app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Provider classes are loaded by name, so each one in the manifest must be on the test
            // classpath.
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** A device: providers, a front camera, media an hour long (looping ends in none of the runs), the camera granted or not. */
    public static void device(boolean cameraGranted) throws Exception {
        system();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is the front camera.
        ShadowCamera.addCameraInfo(0, front);
        // 3_600_000 ms is one hour; the 0 means preparing takes no time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        if (cameraGranted) {
            // Without the grant, the camera permission stays denied.
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        }
    }

    /** How many of the app's own log lines (Common.log, tag "MyApp") contain the text. */
    public static long logged(String text) {
        // Counts lines, not occurrences; lines under other tags are never seen.
        return ShadowLog.getLogsForTag("MyApp").stream().filter(line -> line.msg.contains(text)).count();
    }

    /** Lets time pass on the main looper. */
    public static void advance(long millis) {
        // Runs the main-looper tasks that fall due within the given time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Starts the activity that an intent names, as the system would, up to its first frame. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name its component explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        // Lets tasks posted during setup run, up to the first frame.
        advance(20);
        return activity;
    }

    /** The activity that the given one started last, or null. */
    public static Intent next(Activity activity) {
        // Each call removes the intent it returns, so a second call gives the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
