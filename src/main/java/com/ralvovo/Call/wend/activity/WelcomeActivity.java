/*
 * Splash screen shown for four seconds: it greets a saved user by name, plays an animated gradient
 * background and cycles an icon and caption every 400 ms, then opens Home and finishes.
 * moveToNextActivity and imageSwitcher each post to their own handler from onCreate. onDestroy
 * clears only the switcher's handler; the delayed move checks isDestroyed instead.
 */
package com.ralvovo.Call.wend.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.DataPref;

public class WelcomeActivity extends AppCompatActivity {

    private ImageView imageSwitch;
    private TextView  textSwitch;
    private TextView textWelcome;

    /**
     * Cycles 1, 2, 3, 1 and so on, the three values the switch handles.
     */
    private int     countImageShow   = 1;
    private Handler imageSwitcherHandler;

    private DataPref dataPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);

        dataPref = new DataPref(WelcomeActivity.this);

        imageSwitch = findViewById(R.id.image_Switch);
        textSwitch = findViewById(R.id.title_splash);
        textWelcome = findViewById(R.id.splash_welcome);

        // The greeting shows only when a name is saved; otherwise the view keeps the visibility
        // set in the layout.
        if (!dataPref.loadName().isEmpty()) {
            textWelcome.setVisibility(View.VISIBLE);
            textWelcome.setText("Welcome " +dataPref.loadName());
        }

        // If the background is not an AnimationDrawable, the cast fails and is logged, and the
        // screen shows no fade.
        try {
            LinearLayout layoutGradient = findViewById(R.id.main_Layout_splash);
            layoutGradient.setBackgroundResource(R.drawable.bg_full_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) layoutGradient.getBackground();
            // Each frame fades in over 600 ms and out over 1200 ms.
            animationDrawable.setEnterFadeDuration(600);
            animationDrawable.setExitFadeDuration(1200);
            animationDrawable.start();
        } catch (Exception e) {
            Common.log("AnimationDrawable  "+e.getMessage());
        }

        moveToNextActivity();
        imageSwitcher();
    }

    private void moveToNextActivity() {
        // Home is opened 4000 ms after onCreate and this screen is finished, so back does not
        // return here. A splash left or recreated before then opens nothing.
        new Handler().postDelayed(() -> {
            if (!isDestroyed()) {
                startActivity(new Intent(getApplicationContext(), Home.class));
                finish();
            }
        }, 4000);
    }

    private void imageSwitcher() {
        imageSwitcherHandler = new Handler (Looper.getMainLooper());
        imageSwitcherHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The switch sees the old value before the increment: after case 3 the counter is
                // 4, the modulo below makes it 0, and the reset turns it into 1, so Calling shows
                // next.
                switch (countImageShow++) {
                    case 1:
                        imageSwitch.setImageResource(R.drawable.a_call);
                        textSwitch.setText("Calling");
                        break;
                    case 2:
                        imageSwitch.setImageResource(R.drawable.a_video_call);
                        textSwitch.setText("Calling Video");
                        break;
                    case 3:
                        imageSwitch.setImageResource(R.drawable.a_messenger);
                        textSwitch.setText("Messenger Chat");
                        break;
                }
                countImageShow %= 4;
                if (countImageShow == 0)
                    countImageShow = 1;
                // Reposts itself every 400 ms with no end; only onDestroy stops it.
                imageSwitcherHandler.postDelayed(this, 400);
            }
        }, 400);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image switcher reposts itself, so it is removed once the splash is gone.
        imageSwitcherHandler.removeCallbacksAndMessages(null);
    }
}
