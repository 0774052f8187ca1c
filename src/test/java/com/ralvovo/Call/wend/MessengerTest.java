/*
 * Tests the scripted chat screen. send clicks the send button and advances 1500 ms so the paired
 * answer arrives; lines reads back the bubble texts in order from chatLinear. Tests compare those
 * texts with constants from Messages.sendMessage and Messages.receiveMessage and check which hero
 * the screen names when opened from Home or from a contact row. They also check the script's
 * skipped steps, its end, and its survival across recreation from a saved Bundle. setUp prepares
 * the device and advances 1500 ms first.
 */
package com.ralvovo.Call.wend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.Call.wend.activity.Home;
import com.ralvovo.Call.wend.activity.Messenger;
import com.ralvovo.Call.wend.adapter.Messages.receiveMessage;
import com.ralvovo.Call.wend.adapter.Messages.sendMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessengerTest {

    @Before
    public void setUp() throws Exception {
        AppRun.device(true);
        AppRun.advance(1500);
    }

    /** Home's chat tile and a contact's chat button open the chat with that hero; sends get their answers; Back goes Home. */
    @Test
    public void chatFromHomeAndContactList() throws Exception {
        Home home = AppRun.start(new Intent(AppRun.app(), Home.class));
        home.findViewById(R.id.chat_msg).performClick();
        Messenger chat = AppRun.start(AppRun.next(home));
        // Home's chat tile opens hero 0, whose name is shown in the header.
        assertEquals("Emma", ((TextView) chat.findViewById(R.id.hero_chat_name)).getText().toString());
        // Three sends give three sent/answer pairs in strict alternation.
        for (int i = 0; i < 3; i++) send(chat);
        assertEquals(Arrays.asList(sendMessage.msg1, receiveMessage.msg1, sendMessage.msg2, receiveMessage.msg2,
                sendMessage.msg3, receiveMessage.msg3), lines(chat));
        chat.onBackPressed();
        assertEquals(Home.class.getName(), AppRun.next(chat).getComponent().getClassName());
        assertTrue(chat.isFinishing());

        home = AppRun.start(new Intent(AppRun.app(), Home.class));
        home.findViewById(R.id.contact_list).performClick();
        Activity list = AppRun.start(AppRun.next(home));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row 3's chat button must open the chat named by entry 3 of items_name, so the list
        // position travels into the intent.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.chat_contact).performClick();
        chat = AppRun.start(AppRun.next(list));
        assertEquals(list.getResources().getStringArray(R.array.items_name)[3],
                ((TextView) chat.findViewById(R.id.hero_chat_name)).getText().toString());
    }

    /** Step order with the photo comment, empty steps passed over, nothing after msg30. */
    @Test
    public void scriptOrderSkipsAndEnd() throws Exception {
        Messenger chat = AppRun.start(new Intent(AppRun.app(), Messenger.class));
        // 22 sends cover the whole script, since empty steps add no bubbles.
        for (int i = 0; i < 22; i++) send(chat);
        List<String> l = lines(chat);
        // After msg5 comes the sent photo comment; its answer is picked from Comment_Photo, so
        // only membership is checked.
        assertEquals(Arrays.asList(sendMessage.msg5, receiveMessage.msg5, sendMessage.commentPhoto1), l.subList(8, 11));
        assertTrue(Arrays.asList(receiveMessage.Comment_Photo).contains(l.get(11)));
        // msg18 is followed directly by msg29, because the steps between are empty and passed
        // over.
        assertEquals(Arrays.asList(sendMessage.msg18, receiveMessage.msg18, sendMessage.msg29, receiveMessage.msg29,
                sendMessage.msg30, receiveMessage.msg30), l.subList(38, 44));
        ViewGroup linear = chat.findViewById(R.id.chatLinear);
        // 66 child rows exceed the 44 bubble texts because hero header rows are children too; a
        // send after msg30 must add none.
        assertEquals(66, linear.getChildCount());
        send(chat);
        assertEquals(66, linear.getChildCount());
    }

    /** Bubbles survive recreation from saved state; the pending answer still comes; the script goes on. */
    @Test
    public void keptAcrossRecreation() {
        ActivityController<Messenger> c = Robolectric.buildActivity(Messenger.class,
                new Intent(AppRun.app(), Messenger.class)).setup();
        // One full send with its answer, then a click with no advance, so the msg2 answer is still
        // pending when state is saved.
        send(c.get());
        c.get().findViewById(R.id.send_msg_id).performClick();
        Bundle state = new Bundle();
        // Saving state, then full teardown, then building a new activity from the same intent and
        // Bundle mirrors a recreation.
        c.saveInstanceState(state).pause().stop().destroy();
        Messenger chat = Robolectric.buildActivity(Messenger.class, c.getIntent()).setup(state).get();
        // Only the bubbles are restored at first; the pending answer has not arrived yet.
        assertEquals(Arrays.asList(sendMessage.msg1, receiveMessage.msg1, sendMessage.msg2), lines(chat));
        // Two sends yield a single new sent line, msg3, plus both answers, so the script continues
        // from the saved step instead of restarting.
        send(chat);
        send(chat);
        assertEquals(Arrays.asList(sendMessage.msg1, receiveMessage.msg1, sendMessage.msg2, receiveMessage.msg2,
                sendMessage.msg3, receiveMessage.msg3), lines(chat));
    }

    private static void send(Messenger chat) {
        chat.findViewById(R.id.send_msg_id).performClick();
        // 1500 ms after a click is enough time for the answer to be added, which every test here
        // depends on.
        AppRun.advance(1500);
    }

    /** Texts of the bubbles in chatLinear (hero header rows start with the picture and are left out). */
    private static List<String> lines(Messenger chat) {
        ViewGroup linear = chat.findViewById(R.id.chatLinear);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < linear.getChildCount(); i++) {
            // Each child of chatLinear is cast to ViewGroup, so a direct TextView child would
            // throw ClassCastException.
            if (((ViewGroup) linear.getChildAt(i)).getChildAt(0) instanceof TextView) {
                out.add(((TextView) ((ViewGroup) linear.getChildAt(i)).getChildAt(0)).getText().toString());
            }
        }
        return out;
    }
}
