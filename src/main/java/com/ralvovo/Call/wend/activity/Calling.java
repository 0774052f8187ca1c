/*
 * Shows an incoming voice call screen for one hero, chosen by an index taken from the launching
 * intent, and plays the "calling" sound through PlaySound. onCreate reads the index and starts the
 * sound. It then binds the views in init, attaches the slide and click handlers in execute, and
 * fills in the name, number and picture in setNameHero. The sound follows the lifecycle: it is
 * paused in onPause and onStop, resumed in onResume, and stopped and released in onDestroy. The
 * back button is ignored, so the screen is left only by accepting, declining or opening the
 * messenger.
 */
package com.ralvovo.Call.wend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.Call.wend.MainApp;
import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.slideToConfirmLib.ISlideListener;
import com.ralvovo.Call.wend.slideToConfirmLib.SlideToConfirm;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.PlaySound;

import de.hdodenhof.circleimageview.CircleImageView;

public class Calling extends AppCompatActivity {

    private PlaySound playSound;
    private TextView heroName;
    private TextView heroNumber;
    private SlideToConfirm acceptCall;
    private SlideToConfirm declineCall;
    private ImageView clickMessage;
    private CircleImageView heroImage;
    private int heroIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);

        Bundle bundle = getIntent().getExtras();
        // Callers put the hero index under Messages.intent_hero_index; if that key is missing the
        // index falls back to 0, which setNameHero shows as the default hero.
        heroIndex = bundle.getInt(Messages.intent_hero_index, 0);

        playSound = new PlaySound(this, "calling");
        // Playback starts before the views are bound, so the sound runs even if the setup below
        // fails.
        playSound.playIt();
        init();


        // execute and setNameHero share one try, so an exception in execute skips setNameHero and
        // leaves the layout's own text and image.
        try {
            execute();
            setNameHero();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        heroName = findViewById(R.id.hero_calling_name);
        heroNumber = findViewById(R.id.hero_calling_number);
        heroImage = findViewById(R.id.Circle_hero_img);
        acceptCall = findViewById(R.id.accept_call);
        declineCall = findViewById(R.id.decline_call);
        clickMessage = findViewById(R.id.click_msg_id);
    }

    private void setNameHero() {
        // Indices 1 to 7 each pick their own name and number strings. Any other value, including 0
        // and negatives, falls to the default strings. The image path is built from the raw index
        // in every branch, so index 3 loads profile/profile3.png and index 0 loads
        // profile/profile0.png.
        switch (heroIndex) {
            case 1:
                heroName.setText(getString(R.string.name_Hero1));
                heroNumber.setText(getString(R.string.number_Hero1));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));
                break;
            case 2:
                heroName.setText(getString(R.string.name_Hero2));
                heroNumber.setText(getString(R.string.number_Hero2));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));
                break;
            case 3:
                heroName.setText(getString(R.string.name_Hero3));
                heroNumber.setText(getString(R.string.number_Hero3));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));
                break;
            case 4:
                heroName.setText(getString(R.string.name_Hero4));
                heroNumber.setText(getString(R.string.number_Hero4));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));

                break;
            case 5:
                heroName.setText(getString(R.string.name_Hero5));
                heroNumber.setText(getString(R.string.number_Hero5));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));

                break;
            case 6:
                heroName.setText(getString(R.string.name_Hero6));
                heroNumber.setText(getString(R.string.number_Hero6));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));

                break;
            case 7:
                heroName.setText(getString(R.string.name_Hero7));
                heroNumber.setText(getString(R.string.number_Hero7));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));

                break;
            // Reached for index 0 and for anything outside 1 to 7. For example, index 9 shows the
            // default name and number with profile/profile9.png.
            default:
                heroName.setText(getString(R.string.name_Hero));
                heroNumber.setText(getString(R.string.number_Hero));
                heroImage.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile" + heroIndex + ".png"));

                break;
        }
    }

    /**
     * Accepting forwards heroIndex to AcceptingCall so it shows the same hero. Declining goes to
     * Home through the interstitial and does not pass heroIndex on.
     */
    private void execute() {
        acceptCall.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideMove(float v) {

            }

            @Override
            public void onSlideDone() {
                Intent intent = new Intent(getApplicationContext(), AcceptingCall.class);
                intent.putExtra(Messages.intent_hero_index, heroIndex);
                startActivity(intent);
                // Finishing here removes the ringing screen, so going back from AcceptingCall does
                // not return to it; onDestroy then stops and releases the sound.
                finish();
            }

            @Override
            public void onSlideCancel() {

            }
        });


        declineCall.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideMove(float v) {

            }

            @Override
            public void onSlideDone() {

                Intent intent = new Intent(getApplicationContext(), Home.class);
                // This path does not finish the activity or stop the sound itself. The sound is
                // paused through onPause and onStop once another screen covers this one.
                MainApp.getInstance().showInterstitial(Calling.this, intent);

            }

            @Override
            public void onSlideCancel() {

            }
        });

        clickMessage.setOnClickListener(v -> {
            // The sound is stopped, not just paused, before the messenger opens. The accept and
            // decline paths leave the sound to the lifecycle methods instead.
            playSound.stopIt();
            Intent intent = new Intent(getApplicationContext(), Messenger.class);
            intent.putExtra(Messages.intent_hero_index, heroIndex);
            MainApp.getInstance().showInterstitial(this, intent);
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume, right after playIt in onCreate.
        playSound.resumeIt();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playSound.stopIt();
        // Release comes last; the PlaySound is not touched again once the activity is destroyed.
        playSound.releaseIt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playSound.pauseIt();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playSound.pauseIt();
    }

    @Override
    public void onBackPressed() {
        //nothing..
    }
}
