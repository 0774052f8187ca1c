/*
 * Tests the FirstRun profile screen under Robolectric: picking an avatar from the grid, saving a
 * name, opening the privacy link and going back to Home. Choices are kept through DataPref, so the
 * tests read the stored values back with a new DataPref, and they also store values before the
 * screen starts.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.Call.wend.activity.FirstRun;
import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.DataPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void setUp() throws Exception {
        AppRun.device(true);
    }

    /** From Home's avatar: default avatar, five-column grid of assets/avatar, a tap saves and shows it, save name opens Home. */
    @Test
    public void avatarAndNameFromHome() throws Exception {
        // Reached from Home's avatar tile, as a user would open it.
        FirstRun first = CallingTest.tile(R.id.change_avatar);
        ImageView avatar = first.findViewById(R.id.avatar_id);
        // With nothing stored yet, the avatar shows the built-in user drawable.
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) first.getDrawable(R.drawable.user)).getBitmap()));
        RecyclerView grid = first.findViewById(R.id.recyclerAvatar);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid has one cell for each file in assets/avatar.
        assertEquals(first.getAssets().list("avatar").length, grid.getAdapter().getItemCount());
        ImageView third = (ImageView) grid.findViewHolderForAdapterPosition(2).itemView;
        // Adapter positions count from 0 and the file names from 1, so position 2 holds av3.jpg.
        assertTrue(CallingTest.loaded(third, "avatar/av3.jpg"));
        third.performClick();
        // A tap stores the asset path and shows the picked avatar at once.
        assertEquals("avatar/av3.jpg", new DataPref(first).loadProfile());
        assertTrue(CallingTest.shows(avatar, "avatar/av3.jpg"));
        ((EditText) first.findViewById(R.id.edite_name)).setText("Zoe");
        first.findViewById(R.id.save_id).performClick();
        assertEquals("Zoe", new DataPref(first).loadName());
        CallingTest.next(first, Home.class);
        assertTrue(first.isFinishing());
    }

    /** A saved avatar shows; privacy opens only when something can; version text; Back to Home; empty name stores "Alex" or keeps the stored one. */
    @Test
    public void rules() throws Exception {
        DataPref pref = new DataPref(AppRun.app());
        // Stored before the screen starts, so the screen must read it while it is created.
        pref.saveProfileImage("avatar/av5.jpg");
        FirstRun first = AppRun.start(new Intent(AppRun.app(), FirstRun.class));
        assertTrue(CallingTest.shows(first.findViewById(R.id.avatar_id), "avatar/av5.jpg"));
        assertTrue(Common.getDrawableFromAsset("avatar/av5.jpg") instanceof BitmapDrawable);
        View privacy = first.findViewById(R.id.PrivacyPolicy_idd);
        privacy.performClick();
        // While no app can open the link, the click starts nothing.
        assertNull(AppRun.next(first));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(first.getString(R.string.privacy_link)));
        // Registers a handler for the view intent, after which the same click must start it.
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(link, new ResolveInfo());
        privacy.performClick();
        assertEquals(link.getData(), AppRun.next(first).getData());
        assertEquals("Version : 1.0.1", CallingTest.text(first, R.id.build_version));
        first.onBackPressed();
        CallingTest.next(first, Home.class);
        // The name field is empty and no name has been stored in this test, so saving stores
        // "Alex"; once "Bob" is stored directly, the same empty save keeps it.
        first.findViewById(R.id.save_id).performClick();
        assertEquals("Alex", pref.loadName());
        pref.saveName("Bob");
        first.findViewById(R.id.save_id).performClick();
        assertEquals("Bob", pref.loadName());
    }
}
