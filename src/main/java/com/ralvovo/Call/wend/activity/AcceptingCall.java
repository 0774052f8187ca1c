/*
 * Shows an accepted voice call for the hero chosen by an intent extra: it fills in the name,
 * number and profile image, starts a call timer and plays a voice clip through PlaySound. The
 * buttons open the store listing, switch to the video call screen, toggle the mute icons, or
 * decline by going to Home through MainApp.showInterstitial. The lifecycle methods stop the clip
 * on pause and stop, resume it on resume, and release it on destroy.
 */
package com.ralvovo.Call.wend.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.Call.wend.MainApp;
import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.PlaySound;

import de.hdodenhof.circleimageview.CircleImageView;

public class AcceptingCall extends AppCompatActivity {

    /**
     * Created in onCreate after the views are wired; every lifecycle method below assumes it is
     * non-null.
     */
    private PlaySound playSound;
    private ImageView rate_us, call_video, muted, mutedOff, decline;
    private CircleImageView heroImage;
    private TextView heroName, heroNumber;
    private Chronometer chronometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accepting_call);

        // Runs before execute(), which uses the view fields that init() looks up.
        init();

        // A failure while wiring the buttons is only printed, so the screen stays open, possibly
        // with some listeners missing.
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started last, so it plays even if execute() failed.
        playSound = new PlaySound(this, "hero_voice");
        playSound.playIt();
    }


    private void init() {

        rate_us = findViewById(R.id.rating_id);
        call_video = findViewById(R.id.video_call_id);
        muted = findViewById(R.id.muted_id);
        mutedOff = findViewById(R.id.muted_off_id);
        decline = findViewById(R.id.declining);
        chronometer = findViewById(R.id.second_cal);

        heroName = findViewById(R.id.calling_name);
        heroNumber = findViewById(R.id.calling_number);
        heroImage = findViewById(R.id.Circle_hero);

        setNameHero();
    }

    private void setNameHero() {
        // getExtras() returns null when the intent carries no extras, so this screen must always
        // be started with the intent_hero_index extra. A missing key gives 0, which falls to the
        // default case.
        int position = getIntent().getExtras().getInt(Messages.intent_hero_index, 0);
        // Cases 1 to 7 each use their own string resources and the asset "profile/profileN.png",
        // e.g. 3 gives name_Hero3 and profile/profile3.png. Any other value takes the default
        // names but still puts the value into the path, so 0 loads profile/profile0.png.
        switch (position) {
            case 1:
                heroName.setText(getString(R.string.name_Hero1));
                heroNumber.setText(getString(R.string.number_Hero1));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
            case 2:
                heroName.setText(getString(R.string.name_Hero2));
                heroNumber.setText(getString(R.string.number_Hero2));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
            case 3:
                heroName.setText(getString(R.string.name_Hero3));
                heroNumber.setText(getString(R.string.number_Hero3));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
            case 4:
                heroName.setText(getString(R.string.name_Hero4));
                heroNumber.setText(getString(R.string.number_Hero4));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
            case 5:
                heroName.setText(getString(R.string.name_Hero5));
                heroNumber.setText(getString(R.string.number_Hero5));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
            case 6:
                heroName.setText(getString(R.string.name_Hero6));
                heroNumber.setText(getString(R.string.number_Hero6));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
            case 7:
                heroName.setText(getString(R.string.name_Hero7));
                heroNumber.setText(getString(R.string.number_Hero7));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
            default:
                heroName.setText(getString(R.string.name_Hero));
                heroNumber.setText(getString(R.string.number_Hero));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + position + ".png"));
                break;
        }
    }

    private void execute() {
        // The timer starts when the screen opens, not when the audio begins.
        chronometer.start();

        rate_us.setOnClickListener(view -> {

            setScaling(rate_us);

            // The market: scheme opens the store app; if no activity handles it, the catch below
            // opens the web listing instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });


        call_video.setOnClickListener(view -> {
            setScaling(call_video);

            // finish() removes this screen, so Back from the video call does not return here.
            startActivity(new Intent(getApplicationContext(), CallingVideo.class));
            finish();

        });

        // The mute pair only swaps which icon is visible; playSound is not changed.
        muted.setOnClickListener(view -> {
            setScaling(muted);
            muted.setVisibility(View.INVISIBLE);
            mutedOff.setVisibility(View.VISIBLE);

        });

        mutedOff.setOnClickListener(view -> {
            setScaling(mutedOff);
            mutedOff.setVisibility(View.INVISIBLE);
            muted.setVisibility(View.VISIBLE);
        });

        decline.setOnClickListener(view -> {

            setScaling(decline);

            Intent intent = new Intent(getApplicationContext(), Home.class);
            // showInterstitial starts Home and finishes this activity on every path, either right
            // away or through an ad manager.
            MainApp.getInstance().showInterstitial(AcceptingCall.this,intent);

        });
    }

    /**
     * Shrinks the view to 90% and restores it after 80 ms, as press feedback; the Handler uses the
     * UI thread's looper because it is created in a click callback.
     */
    void setScaling(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        new Handler().postDelayed(() -> {
            view.setScaleX(1);
            view.setScaleY(1);

        }, 80);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping in both onPause and onStop covers an activity that pauses without stopping, or
        // stops directly after a pause.
        playSound.stopIt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playSound.stopIt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops before releasing, so the player is not released while it is still playing.
        playSound.stopIt();
        playSound.releaseIt();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after the first onCreate, right after playIt() has started the clip.
        playSound.resumeIt();
    }
}
