/*
 * Drives the Home screen under Robolectric: setUp builds the app, prepares the device and advances
 * 1500 ms, then each test grants chosen permissions and starts Home through the home helper. That
 * helper also checks that the first thing Home launches is the TedPermission activity. Tests then
 * click views and read the next started intent to see where Home went. Flags read and written
 * through DataPref (first run, application rated) decide whether the privacy dialog shows and
 * whether Back asks for a rating, so a test that sets them does so before calling home.
 */
package com.ralvovo.Call.wend;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.ralvovo.Call.wend.activity.Calling;
import com.ralvovo.Call.wend.activity.CallingVideo;
import com.ralvovo.Call.wend.activity.ContactList;
import com.ralvovo.Call.wend.activity.FirstRun;
import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.activity.LiveActivity;
import com.ralvovo.Call.wend.activity.Messenger;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.DataPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reassigned by setUp before each test and used for resources, DataPref and the package
     * manager and application shadows.
     */
    private MainApp app;

    @Before
    public void setUp() throws Exception {
        app = AppRun.app();
        AppRun.device(false);
        AppRun.advance(1500);
    }

    /** Starts Home as the splash does; at start it asks TedPermission for the permissions. */
    private Home home(String... granted) throws Exception {
        // Permissions not passed stay ungranted, so home() with no arguments starts Home without
        // CAMERA, which tileWithoutCameraAsksForIt depends on.
        shadowOf(app).grantPermissions(granted);
        Home home = AppRun.start(new Intent(app, Home.class));
        // AppRun.next consumes the started intent: after this check a later next call sees only
        // what clicks start, which is why the first link click in firstRunPrivacy can yield null.
        assertEquals(TedPermissionActivity.class.getName(), AppRun.next(home).getComponent().getClassName());
        return home;
    }

    private void resolve(String uri) {
        // An empty ResolveInfo is enough for the package manager to report a handler for a VIEW
        // intent of this URI, and Home opens such links only once one exists.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), new ResolveInfo());
    }

    private static void rate(Home home, int button) {
        // Back shows the rating dialog only while the app is not yet rated; the helper then clicks
        // the given button and requires that click to dismiss the dialog, whichever button it is.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The first run's privacy dialog; its link and the privacy text open privacy_link only when something can; accept clears the flag. */
    @Test
    public void firstRunPrivacy() throws Exception {
        Home home = home(CAMERA);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no handler registered yet, this first click starts nothing, so the next call
        // returns null.
        View link = dialog.findViewById(R.id.link_privacy);
        link.performClick();
        assertNull(AppRun.next(home));
        String uri = app.getString(R.string.privacy_link);
        resolve(uri);
        link.performClick();
        assertEquals(uri, AppRun.next(home).getDataString());
        // The privacy text on Home itself opens the same link once it resolves.
        home.findViewById(R.id.privacy_policy_id).performClick();
        assertEquals(uri, AppRun.next(home).getDataString());
        dialog.findViewById(R.id.accept_continue).performClick();
        assertFalse(dialog.isShowing());
        // Accepting writes the first-run flag false; backOpensRateDialog sets that flag before
        // starting Home to keep this dialog away.
        assertFalse(new DataPref(app).getFirstRun());
    }

    /** No dialog after the first run; the rate icon opens the store; Back's rate dialog: close only dismisses, exit finishes. */
    @Test
    public void backOpensRateDialog() throws Exception {
        // Must happen before home(), since Home decides on the privacy dialog when it starts;
        // getLatestDialog then stays null until Back.
        new DataPref(app).setFirstRun(false);
        Home home = home(CAMERA);
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.rating_as).performClick();
        // The store URI is Common.Tags.GGMarket followed by the package name; nothing needs to
        // resolve it here because activity checks are off by default.
        assertEquals(Common.Tags.GGMarket + app.getPackageName(), AppRun.next(home).getDataString());
        // Close only dismisses, so Home keeps running and the same Home can then take the exit
        // button, which finishes it.
        rate(home, R.id.close);
        assertFalse(home.isFinishing());
        rate(home, R.id.exit);
        assertTrue(home.isFinishing());
    }

    /** Submit stores the rated flag and opens market:, or the web link when nothing handles market:; rated, Back finishes. */
    @Test
    public void submitRates() throws Exception {
        Home home = home(CAMERA);
        rate(home, R.id.submit);
        assertTrue(new DataPref(app).isApplicationRate());
        assertEquals(Common.Tags.GGMarket + app.getPackageName(), AppRun.next(home).getDataString());
        // Once rated, Back finishes Home at once; getLatestDialog still returns the dialog
        // dismissed earlier, not a new one.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Resetting the rated flag brings the dialog back for a fresh Home.
        new DataPref(app).setApplicationRate(false);
        // With activity checks on, Robolectric rejects a start whose intent nothing resolves, so
        // the unregistered market URI fails and Home falls back to the GGPlay web link registered
        // on the next line.
        shadowOf(app).checkActivities(true);
        resolve(Common.Tags.GGPlay + app.getPackageName());
        // No permissions this time; rating does not need the camera.
        home = home();
        rate(home, R.id.submit);
        assertEquals(Common.Tags.GGPlay + app.getPackageName(), AppRun.next(home).getDataString());
    }

    /** Calling, video, chat, contacts go through showInterstitial (2nd and 4th load an ad), live directly, the avatar to FirstRun; each finishes Home. */
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // tiles and screens are parallel arrays: clicking tiles[i] must open screens[i].
        int[] tiles = {R.id.calling, R.id.calling_video, R.id.chat_msg, R.id.contact_list, R.id.live, R.id.change_avatar};
        Class<?>[] screens = {Calling.class, CallingVideo.class, Messenger.class, ContactList.class, LiveActivity.class, FirstRun.class};
        // Baseline count of the no-fill log line; each interstitial that tries to load and gets no
        // fill adds one.
        long loads = AppRun.logged("Fan Inter onError: no fill");
        for (int i = 0; i < tiles.length; i++) {
            Home home = home(CAMERA);
            home.findViewById(tiles[i]).performClick();
            Intent next = AppRun.next(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Index 0 (calling) and index 2 (chat) carry hero index 0 in the extra; the other
            // screens get none, so the default -1 comes back.
            assertEquals(i == 0 || i == 2 ? 0 : -1, next.getIntExtra(Messages.intent_hero_index, -1));
            assertTrue(home.isFinishing());
        }
        // Of the four tiles that go through showInterstitial only the 2nd and 4th attempt a load,
        // giving exactly two more lines; the count carries across the fresh Home of each pass.
        assertEquals(loads + 2, AppRun.logged("Fan Inter onError: no fill"));
    }

    /** A tile tapped before the camera is granted asks for it and opens nothing. */
    @Test
    public void tileWithoutCameraAsksForIt() throws Exception {
        // No permissions granted, so CAMERA is missing for every tile below.
        Home home = home();
        for (int tile : new int[]{R.id.calling, R.id.calling_video, R.id.chat_msg, R.id.contact_list, R.id.live}) {
            // Keeping the previous request object and requiring a different one afterwards proves
            // each click makes its own request instead of reusing the one from Home's start.
            Object before = shadowOf(home).getLastRequestedPermission();
            home.findViewById(tile).performClick();
            assertNotSame(before, shadowOf(home).getLastRequestedPermission());
            assertArrayEquals(new String[]{CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
            // Drains every started intent; only permission requests may appear, never a screen.
            for (Intent next; (next = AppRun.next(home)) != null; ) assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
            assertFalse(home.isFinishing());
        }
    }
}
