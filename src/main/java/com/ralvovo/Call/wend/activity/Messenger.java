/*
 * Runs a scripted chat in which the user can only send the next line of a fixed script, and the
 * chosen hero answers with the line at the same index. SEND and RECEIVE are read in step with each
 * other, and step marks how far the script has gone. The chat list holds every bubble shown, and
 * its last entry tells whether an answer is still pending. Every bubble goes through addMessage,
 * which stores it, inflates its rows and calls update to refresh the preview and the send button.
 * The chat list and step are saved with the instance state and replayed on recreation, which
 * re-posts any answer the destroyed screen had not delivered.
 */
package com.ralvovo.Call.wend.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.ChatMessages;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.adapter.Messages.receiveMessage;
import com.ralvovo.Call.wend.adapter.Messages.sendMessage;
import com.ralvovo.Call.wend.utils.Common;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Scripted chat with one hero: each press on send posts the user's next line, and the hero's
 * answer follows 1500 ms later. Empty steps are passed over; null in RECEIVE is a photo comment.
 */
public class Messenger extends AppCompatActivity {

    /**
     * Read in parallel with RECEIVE: sending SEND[i] makes RECEIVE[i] the answer, so both arrays
     * must keep the same length and order.
     */
    private static final String[] SEND = {sendMessage.msg1, sendMessage.msg2, sendMessage.msg3,
            sendMessage.msg4, sendMessage.msg5, sendMessage.commentPhoto1, sendMessage.msg6,
            sendMessage.msg7, sendMessage.msg8, sendMessage.msg9, sendMessage.msg10,
            sendMessage.commentPhoto2, sendMessage.msg11, sendMessage.msg12, sendMessage.msg13,
            sendMessage.msg14, sendMessage.msg15, sendMessage.msg16, sendMessage.msg17,
            sendMessage.msg18, sendMessage.msg19, sendMessage.msg20, sendMessage.msg21,
            sendMessage.msg22, sendMessage.msg23, sendMessage.msg24, sendMessage.msg25,
            sendMessage.msg26, sendMessage.msg27, sendMessage.msg28, sendMessage.msg29,
            sendMessage.msg30};
    /**
     * The two null entries sit at the same indexes as the two photo comments in SEND, and reply
     * picks a random line from Comment_Photo for them.
     */
    private static final String[] RECEIVE = {receiveMessage.msg1, receiveMessage.msg2,
            receiveMessage.msg3, receiveMessage.msg4, receiveMessage.msg5, null,
            receiveMessage.msg6, receiveMessage.msg7, receiveMessage.msg8, receiveMessage.msg9,
            receiveMessage.msg10, null, receiveMessage.msg11, receiveMessage.msg12,
            receiveMessage.msg13, receiveMessage.msg14, receiveMessage.msg15, receiveMessage.msg16,
            receiveMessage.msg17, receiveMessage.msg18, receiveMessage.msg19, receiveMessage.msg20,
            receiveMessage.msg21, receiveMessage.msg22, receiveMessage.msg23, receiveMessage.msg24,
            receiveMessage.msg25, receiveMessage.msg26, receiveMessage.msg27, receiveMessage.msg28,
            receiveMessage.msg29, receiveMessage.msg30};

    /**
     * Posts the delayed answers; onDestroy clears it so that no answer lands on a destroyed
     * screen.
     */
    private final Handler handler = new Handler();
    /**
     * Holds every bubble in display order; left is true for the hero's bubbles and false for the
     * user's.
     */
    private ArrayList<ChatMessages> chat = new ArrayList<>();
    /**
     * Index just past the last line sent from SEND, so RECEIVE[step - 1] is the answer owed to it;
     * it stays 0 until anything is sent.
     */
    private int step;
    private String name;
    private Bitmap picture;
    private ScrollView mScrollView;
    private LinearLayout mLinearLayout;
    private TextView nextMsg;
    private Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messenger);

        init();

        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step");
            // Bubbles are rebuilt from the saved list, and each shows the time of this rebuild
            // because showMessage stamps the current time.
            chat = savedInstanceState.getParcelableArrayList("chat");
            for (ChatMessages m : chat) showMessage(m);
            // A sent line whose answer had not come yet gets it now.
            if (waiting()) reply();
        }
        // Runs on a fresh start and on recreation, after the restore, so the preview and the
        // button reflect the restored chat.
        execute();
        update();
    }

    private void init() {
        int heroIndex = getIntent().getIntExtra(Messages.intent_hero_index, 0);
        // Any index outside 1..7 falls back to hero 0: 9 or -1 becomes 0 and 7 stays 7, so the
        // picture then comes from profile/profile0.png.
        if (heroIndex < 1 || heroIndex > 7) heroIndex = 0;
        name = getResources().getStringArray(R.array.items_name)[heroIndex];
        picture = Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png");
        ((TextView) findViewById(R.id.hero_chat_name)).setText(name);
        ((CircleImageView) findViewById(R.id.Circle_hero_chat)).setImageBitmap(picture);
        mScrollView = findViewById(R.id.chatDiscussion);
        mLinearLayout = findViewById(R.id.chatLinear);
        nextMsg = findViewById(R.id.next_msg_id);
        send = findViewById(R.id.send_msg_id);
    }

    private void execute() {
        send.setOnClickListener(v -> {
            setScaling(send);
            int s = next();
            // update already disables the button in these cases, so this guard only stops a click
            // that arrives anyway.
            if (s >= SEND.length || waiting()) return;
            // step moves before addMessage, so the update inside it already previews the following
            // line, and reply finds RECEIVE[s] through step - 1.
            step = s + 1;
            addMessage(new ChatMessages(false, SEND[s]));
            reply();
        });
    }

    /** Index of the next non-empty line, SEND.length at the end. */
    private int next() {
        // Example: with step 3, SEND[3] empty and SEND[4] not empty, this returns 4; if every
        // remaining line is empty it returns SEND.length.
        int s = step;
        while (s < SEND.length && SEND[s].isEmpty()) s++;
        return s;
    }

    /** True while the last bubble is the user's, i.e. its answer is pending. */
    private boolean waiting() {
        return !chat.isEmpty() && !chat.get(chat.size() - 1).left;
    }

    private void reply() {
        String[] photo = receiveMessage.Comment_Photo;
        // The random photo line is chosen now, when the answer is posted, not when its bubble
        // appears.
        String text = RECEIVE[step - 1] != null ? RECEIVE[step - 1] : photo[new Random().nextInt(photo.length)];
        // Once the hero bubble is added, waiting turns false and the update in addMessage enables
        // send again.
        handler.postDelayed(() -> addMessage(new ChatMessages(true, text)), 1500);
    }

    private void update() {
        int s = next();
        nextMsg.setText(s < SEND.length ? SEND[s] : "");
        // Send works only while a line is left and no answer is pending, so the user cannot send
        // two lines in a row.
        send.setEnabled(s < SEND.length && !waiting());
    }

    private void addMessage(ChatMessages m) {
        chat.add(m);
        showMessage(m);
        update();
    }

    private void showMessage(ChatMessages m) {
        LayoutInflater inflater = getLayoutInflater();
        // A hero bubble is preceded by a header row that holds the avatar and the name; the user's
        // bubbles get no header.
        if (m.left) {
            TableRow row1 = (TableRow) inflater.inflate(R.layout.receiver_row, mLinearLayout, false);
            CircleImageView avatar = (CircleImageView) inflater.inflate(R.layout.receiver_images, row1, false);
            TextView txtUserId = (TextView) inflater.inflate(R.layout.receiver_txt, row1, false);
            avatar.setImageBitmap(picture);
            txtUserId.setText(name);
            row1.addView(avatar, 0);
            row1.addView(txtUserId, 1);
            mLinearLayout.addView(row1);
        }
        // Inflating with mLinearLayout as root, without attaching, gives the row
        // LinearLayout.LayoutParams, which the gravity cast below depends on.
        TableRow row = (TableRow) inflater.inflate(R.layout.receiver_row1, mLinearLayout, false);
        TextView msg = (TextView) inflater.inflate(R.layout.sender_msg_txt, row, false);
        TextView time = (TextView) inflater.inflate(R.layout.sender_time, row, false);
        msg.setText(m.message);
        msg.setTextColor(Color.BLACK);
        time.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
        row.addView(msg, 0);
        row.addView(time, 1);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getResources().getColor(m.left ? R.color.receiver : R.color.sender));
        // Square top-left corner for the hero, square top-right for the user.
        shape.setCornerRadii(m.left ? new float[]{0, 0, 20, 20, 20, 20, 20, 20} : new float[]{20, 20, 0, 0, 20, 20, 20, 20});
        row.setBackground(shape);
        // Pushes the user's bubbles to the end of the line, while the hero's stay at the start.
        if (!m.left) ((LinearLayout.LayoutParams) row.getLayoutParams()).gravity = Gravity.END;
        mLinearLayout.addView(row);
        // Delayed so that the scroll to the bottom runs after the new row has been laid out.
        mScrollView.postDelayed(() -> mScrollView.fullScroll(ScrollView.FOCUS_DOWN), 100);
    }

    /**
     * Shrinks the view to 90% and restores it after 80 ms as press feedback; it uses its own
     * Handler, so onDestroy does not cancel the restore.
     */
    void setScaling(final View v) {
        v.setScaleX(0.9f);
        v.setScaleY(0.9f);
        new Handler().postDelayed(() -> {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
        }, 80);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This needs ChatMessages to be Parcelable; together with step it is all that onCreate
        // needs to rebuild the chat.
        outState.putParcelableArrayList("chat", chat);
        outState.putInt("step", step);
    }

    @Override
    public void onBackPressed() {
        // Back opens Home and finishes this screen instead of the default handling.
        Intent i = new Intent(getApplicationContext(), Home.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending answer; if the screen is recreated, onCreate posts it again because
        // the last bubble is still the user's.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
