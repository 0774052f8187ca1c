/*
 * Tests the contact list opened from Home under Robolectric. It checks that each hero row shows
 * the name, number and picture from the resources and assets, that a row's call and chat buttons
 * pass that row's index on, and that both the back arrow and Back return to Home.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.Call.wend.activity.Calling;
import com.ralvovo.Call.wend.activity.ContactList;
import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.activity.Messenger;
import com.ralvovo.Call.wend.adapter.Messages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContactListTest {

    /** Home's contacts tile lists the eight heroes with names, numbers, pictures; a row's call and chat carry its index; back arrow and Back go Home. */
    @Test
    public void contactsFromHome() throws Exception {
        AppRun.device(true);
        ContactList list = CallingTest.tile(R.id.contact_list);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        String[] names = list.getResources().getStringArray(R.array.items_name);
        String[] numbers = list.getResources().getStringArray(R.array.items_numbers);
        // Both the resource array and the adapter must hold exactly eight heroes.
        assertEquals(8, names.length);
        assertEquals(8, rows.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.hero_name)).getText().toString());
            assertEquals(numbers[i], ((TextView) row.findViewById(R.id.num_hero)).getText().toString());
            // Pictures arrive asynchronously, so loaded waits for each instead of checking once.
            assertTrue(CallingTest.loaded(row.findViewById(R.id.img_hero), "profile/profile" + i + ".png"));
        }
        rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.call_contact).performClick();
        // Row 5's call button must start Calling with index 5, just as row 2's chat button below
        // must start Messenger with index 2.
        assertEquals(5, CallingTest.next(list, Calling.class).getIntExtra(Messages.intent_hero_index, -1));
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chat_contact).performClick();
        assertEquals(2, CallingTest.next(list, Messenger.class).getIntExtra(Messages.intent_hero_index, -1));
        list.findViewById(R.id.back_to_home).performClick();
        CallingTest.next(list, Home.class);
        list.onBackPressed();
        CallingTest.next(list, Home.class);
        // Back finishes the list as well as starting Home.
        assertTrue(list.isFinishing());
    }
}
