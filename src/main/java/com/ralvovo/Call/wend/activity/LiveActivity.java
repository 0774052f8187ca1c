/*
 * Shows the front camera preview beside a chat feed filled by timed messages, a viewer count that
 * changes every few seconds and three reaction buttons. onCreate binds the views and starts the
 * timers through init, then opens the camera. The SurfaceHolder callbacks attach the camera to the
 * surface and start the preview, while onResume, onPause, onStop and onDestroy restart, stop,
 * release and reopen it. One handler carries the chat rounds, the script messages and the counter,
 * so clearing it in onBackPressed or onDestroy stops all three at once. The reaction listeners
 * share one reactionSelected flag and the liveAnimation view.
 */
package com.ralvovo.Call.wend.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.adsManager.AdsManagerIron;
import com.ralvovo.Call.wend.adsManager.FanManager;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.Constant;
import com.ralvovo.Call.wend.utils.DataPref;
import com.ralvovo.Call.wend.utils.LiveAnimation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LiveActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    SurfaceView mPreview;
    /**
     * Null until getCam opens a front camera, and null again after onStop releases it; each use
     * elsewhere either checks for null or sits in a try block.
     */
    Camera mCamera;
    ImageView like, love, laugh;
    LiveAnimation liveAnimation;
    ScrollView mScrollView;
    LinearLayout mLinearLayout;
    /**
     * Shared by the chat loop, the viewer counter and every script message, so one
     * removeCallbacksAndMessages(null) cancels all of them.
     */
    final Handler handler      = new Handler();
    int           cameraCount;
    // True from a started preview until its surface is destroyed.
    boolean previewShown;
    CircleImageView avatar;
    TextView counterK;
    Chronometer chronometer;
    int     second        = 1000;
    int[]   randomTime    = {2 * second, 5 * second, 8 * second, 10 * second, 6 * second,};
    /**
     * count caps the chat rounds at five and count_random caps the counter updates at 150; neither
     * is ever reset.
     */
    int     count         = 0, count_random = 0;
    /**
     * One flag for all three buttons: a tap on any button while a reaction is selected clears the
     * flag, hides the animation and sets only the tapped button's image to off.
     */
    boolean reactionSelected = false;
    String            name_user;
    private DataPref dataPref;
    private Handler handlerAds;
    private Runnable runnableAds;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_live );

        dataPref = new DataPref ( getApplicationContext () );

        // Script runnables read name_user when they run, not when they are posted, so they see the
        // value loaded here.
        name_user = dataPref.loadName ();

        // init assigns like, love, laugh and liveAnimation, so it must run before the
        // listeners below are registered.
        try {
            init();
            // Any exception from binding the views or opening the camera is printed and creation
            // carries on.
            initializeCameraShow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        showBannerAds();

        loadInterstitial();

        // The first tap presses the button, lights love, dims the other two and shows the floating
        // animation with the love icon; the next tap turns it off again.
        love.setOnClickListener(view -> {
            if (reactionSelected) {
                reactionSelected = false;
                love.setImageResource(R.drawable.live_love_off);
                liveAnimation.setVisibility(View.GONE);
            } else {
                reactionSelected = true;
                setScaling(love);
                love.setImageResource(R.drawable.live_love);
                laugh.setImageResource(R.drawable.live_laugh_off);
                like.setImageResource(R.drawable.live_like_off);
                liveAnimation.setIcon(R.drawable.love);
                liveAnimation.setVisibility(View.VISIBLE);
            }
        });

        // Same toggle as love, with the like images and icon.
        like.setOnClickListener(view -> {
            if (reactionSelected) {
                reactionSelected = false;
                like.setImageResource(R.drawable.live_like_off);
                liveAnimation.setVisibility(View.GONE);
            } else {
                reactionSelected = true;
                setScaling(like);
                like.setImageResource(R.drawable.live_like);
                laugh.setImageResource(R.drawable.live_laugh_off);
                love.setImageResource(R.drawable.live_love_off);
                liveAnimation.setIcon(R.drawable.like);
                liveAnimation.setVisibility(View.VISIBLE);
            }
        });

        // Same toggle as love, with the laugh images and icon.
        laugh.setOnClickListener(view -> {
            if (reactionSelected) {
                reactionSelected = false;
                laugh.setImageResource(R.drawable.live_laugh_off);
                liveAnimation.setVisibility(View.GONE);
            } else {
                reactionSelected = true;
                setScaling(laugh);
                laugh.setImageResource(R.drawable.live_laugh);
                like.setImageResource(R.drawable.live_like_off);
                love.setImageResource(R.drawable.live_love_off);
                liveAnimation.setIcon(R.drawable.laugh);
                liveAnimation.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * initialize Front Camera
     * SurfaceView
     */
    public void initializeCameraShow() {
        mPreview = findViewById ( R.id.surfaceLive );
        // Surface callbacks arrive once the surface exists, after onCreate returns, so getCam
        // below has already run by the time surfaceCreated uses mCamera.
        mPreview.getHolder ().addCallback ( this );
        // setType has no effect on platforms from Android 3.0 on, where surfaces manage their own
        // buffers.
        mPreview.getHolder ().setType ( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
        getCam ();
    }

    /**
     * Opens the front camera.
     */
    public void getCam() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo ();
        cameraCount = Camera.getNumberOfCameras ();
        // Front-facing indexes are tried until one opens, unless a camera is already held. An
        // open failure is ignored and leaves mCamera unchanged, which may still be null.
        for (int camIdx = 0; camIdx < cameraCount && mCamera == null; camIdx ++) {
            // The one CameraInfo object is refilled for each index.
            Camera.getCameraInfo ( camIdx, cameraInfo );
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    mCamera = Camera.open ( camIdx );
                } catch (RuntimeException e) {
                }
            }
        }
    }

    /**
     * Binds the chat, reaction and counter views, then starts the chronometer, the viewer counter
     * and the scripted chat.
     */
    private void init() {
        mScrollView = findViewById ( R.id.liveDiscussion );
        mLinearLayout = findViewById ( R.id.msgLinear );
        like = findViewById ( R.id.like_live );
        love = findViewById ( R.id.love_live );
        laugh = findViewById ( R.id.laugh_live );
        counterK = findViewById ( R.id.counterK );
        chronometer = findViewById ( R.id.chronometer );
        chronometer.start ();
        liveAnimation = findViewById ( R.id.live_animation );
        // Must follow the counterK lookup, since the counter runnable writes to that view.
        CounterLive();
        Runnable chatRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs five times (count 0 to 4), 150000 ms apart. Each run schedules a full
                // script lasting up to 138000 ms, so each round ends before the next begins. The
                // repost comes before postChatScript, so the next round stays scheduled even if
                // postChatScript throws.
                if (count++ < 5) {
                    handler.postDelayed(this, 50000 * 3);
                    postChatScript();
                }
            }
        };
        // Posted rather than run inline, so the first round starts after onCreate returns.
        handler.post(chatRunnable);
    }

    /**
     * Sets counterK to a random value from 0 to 129 on the first run and then every 3000 ms, 150
     * updates in all (about 7.5 minutes); after that the last value stays.
     */
    public void CounterLive() {
        Random random = new Random ();
        int delay = 3000;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (count_random++ < 150) {
                    // Reposting comes before the text update, so the next tick stays scheduled
                    // even if setText throws.
                    handler.postDelayed(this, delay);
                    counterK.setText(String.valueOf(random.nextInt(130)));
                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Builds an asset path, e.g. pos 3 gives profile/profile3.png; the script passes 0 to 7.
     */
    private String path(int pos) {
        return "profile/profile" + pos + ".png";
    }

    /**
     * Posts 24 messages. Delays count from this call, not from the previous message: 2, 6 and 12
     * s, then every 6 s from 18 s up to 138 s. Runnables stay queued on handler until they run or
     * onBackPressed or onDestroy removes them.
     */
    private void postChatScript() {
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( "hi " + name_user , getString ( R.string.name_Hero ), path ( 0 ) );
            }
        }, 2000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( "Hello " + name_user , getString ( R.string.name_Hero2 ), path ( 2 ) );
            }
        }, 6000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( name_user + " Hey" , getString ( R.string.name_Hero3 ), path ( 3 ) );
            }
        }, 12000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( name_user + " welcome" , getString ( R.string.name_Hero ), path ( 0 ) );
            }
        }, 18000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                // Messages.getLive texts are read when the runnable runs.
                LiveChatReceive ( Messages.getLive.live1 , getString ( R.string.name_Hero ), path ( 0 ) );
            }
        }, 24000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live2 , getString ( R.string.name_Hero6 ), path ( 6 ) );
            }
        }, 30000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( "how are you " + name_user + " ?" , getString ( R.string.name_Hero1 ), path ( 1 ) );
            }
        }, 36000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( "Im Good thank you " + name_user  , getString ( R.string.name_Hero ), path ( 0 ) );
            }
        }, 42000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( "How old are you ? "  , getString ( R.string.name_Hero4 ), path ( 4 ) );
            }
        }, 48000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live3 , getString ( R.string.name_Hero5 ), path ( 7 ) );
            }
        }, 54000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( name_user +  " where are your from ?"  , getString ( R.string.name_Hero6 ), path ( 6 ) );
            }
        }, 60000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live4 , getString ( R.string.name_Hero3 ), path ( 3 ) );
            }
        }, 66000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                // Name and picture are paired per message, not fixed: name_Hero shows here with
                // profile4 but elsewhere with profile0.
                LiveChatReceive ( Messages.getLive.live5 , getString ( R.string.name_Hero ), path ( 4 ) );
            }
        }, 72000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live6 , getString ( R.string.name_Hero5 ), path ( 5 ) );
            }
        }, 78000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live7 , getString ( R.string.name_Hero1 ), path ( 1 ) );
            }
        }, 84000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live8 , getString ( R.string.name_Hero ), path ( 0 ) );
            }
        }, 90000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live9 , getString ( R.string.name_Hero ), path ( 0 ) );
            }
        }, 96000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live10 , getString ( R.string.name_Hero7 ), path ( 7 ) );
            }
        }, 102000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live11 , getString ( R.string.name_Hero3 ), path ( 3 ) );
            }
        }, 108000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live12 , getString ( R.string.name_Hero1 ), path ( 1 ) );
            }
        }, 114000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live13 , getString ( R.string.name_Hero1 ), path ( 1 ) );
            }
        }, 120000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.live14 , getString ( R.string.name_Hero2 ), path ( 2 ) );
            }
        }, 126000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.liveAds1 , getString ( R.string.name_Hero ), path ( 0 ) );
            }
        }, 132000 );
        handler.postDelayed ( new Runnable () {
            @Override
            public void run() {
                LiveChatReceive ( Messages.getLive.liveAds2 , getString ( R.string.name_Hero7 ), path ( 7 ) );
            }
        }, 138000 );
    }

    /**
     * Adds a received message to the live chat
     * @param txtLiveChat
     * @param name
     * @param path
     */
    public void LiveChatReceive(String txtLiveChat, String name, String path) {
        // The time is taken when the message is shown, in the device locale's short time style.
        String timeStamp = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        // The name and picture row is added first, so it sits above the message bubble.
        InfoUserReceive(name, path);
        LayoutInflater inflater   = getLayoutInflater();
        // Inflating with a parent but attach false gives the row the parent's layout params
        // without adding it; it is added below once filled.
        TableRow       row        = (TableRow) inflater.inflate(R.layout.receiver_row1, mLinearLayout, false);
        TextView       receiverId = (TextView) inflater.inflate(R.layout.sender_msg_txt, row, false);
        TextView       timeSend   = (TextView) inflater.inflate(R.layout.sender_time, row, false);
        receiverId.setText(txtLiveChat);
        receiverId.setTextColor(Color.BLACK);
        timeSend.setText(timeStamp);
        // Index 0 and 1 put the text before the time within the row.
        row.addView(receiverId, 0);
        row.addView(timeSend, 1);
        SetColorChat(row, R.color.receiver, "receive");
        mLinearLayout.addView(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Called after the add, so the scroll reaches the new row.
        scrollDown();
    }

    /**
     * InfoUserReceive Chat
     * @param user
     */
    public void InfoUserReceive(String user, String path) {
        LayoutInflater inflater  = getLayoutInflater();
        TableRow       row1      = (TableRow) inflater.inflate(R.layout.receiver_row, mLinearLayout, false);
        // avatar is reassigned on every message and only ever holds the latest picture view.
        avatar = (CircleImageView) inflater.inflate(R.layout.receiver_images, row1, false);
        TextView       txtUserId = (TextView) inflater.inflate(R.layout.receiver_txt, row1, false);
        txtUserId.setText(user);
        avatar.setImageBitmap(Common.getBitmapFromAsset(this, path));
        txtUserId.setTextColor(Color.WHITE);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX, so the size is not scaled a second
        // time.
        txtUserId.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._5sdp));
        row1.addView(avatar, 0);
        row1.addView(txtUserId, 1);
        mLinearLayout.addView(row1);
    }

    /**
     * @param row
     * @param color
     * @param args
     */
    public void SetColorChat(TableRow row, int color, String args) {
        // Each call builds a new drawable, so rows never share one background.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(getResources().getColor(color));
        if (args.equals("receive")) {
            // Radii go in pairs for top-left, top-right, bottom-right and bottom-left: a received
            // bubble keeps a square top-left corner and 20 px curves elsewhere, a sent one a
            // square top-right. Any other args leaves all corners square.
            shape.setCornerRadii(new float[]{0, 0, 20, 20, 20, 20, 20, 20});
        } else if (args.equals("sender")) {
            shape.setCornerRadii(new float[]{20, 20, 0, 0, 20, 20, 20, 20});
        }
        row.setBackground(shape);
    }

    /**
     * ScrollDown
     */
    public void scrollDown() {
        // The 100 ms delay lets the new row be laid out first, so it counts in the content height
        // that fullScroll scrolls to.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * surfaceChanged
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Any failure here is printed, including a null mCamera or an empty size list, which
        // leaves the preview blank.
        try {
            // get camera parameters
            Camera.Parameters         params     = mCamera.getParameters();
            List<Camera.Size>         sizes      = params.getSupportedPreviewSizes();
            // The first supported size is used as is, with no match to the surface's width and
            // height.
            Camera.Size               mSize      = sizes.get(0);
            // set preview size and make any resize, rotate or
            // reformatting changes here
            // start preview with new settings
            params.setPreviewSize(mSize.width, mSize.height);
            mCamera.setParameters(params);
            // A fixed 90 degree turn, not derived from the camera's mounting or the display's
            // rotation.
            mCamera.setDisplayOrientation(90);
            // The display is set here as well, so the preview is tied to this holder even if the
            // call in surfaceCreated failed.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Set only after startPreview succeeds, so onResume restarts only a preview that was
            // really running.
            previewShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * surfaceCreated
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // A null mCamera throws here and is caught and printed.
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * surfaceDestroyed: stops the camera preview.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so onResume does not start a preview with no surface; the next successful
        // surfaceChanged sets it again.
        previewShown = false;
        if (mCamera != null) {
            mCamera.stopPreview();
            // Call stopPreview() to stop updating the preview surface
        }
        Log.e("motya", "surfaceDestroyed");

    }

    /**
     * Shrinks the button to 90% and restores it 80 ms later as a press effect. The restore goes
     * through a new Handler, not the shared one, so clearing the shared handler does not cancel
     * it.
     */
    public void setScaling(ImageView imageView) {
        imageView.setScaleX(0.9F);
        imageView.setScaleY(0.9F);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                imageView.setScaleX(1f);
                imageView.setScaleY(1f);
            }
        }, 80);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera let go in onStop is opened again. Pausing alone keeps the surface, so no
        // surface callback restarts the preview that onPause stopped.
        getCam();
        try {
            if (previewShown) {
                // Any failure, such as getCam having found no camera, is printed.
                mCamera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Preview stops when the screen leaves the foreground. The camera is released in
            // onStop.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is let go while the screen is hidden, so other apps can use it.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending chat, counter and script posts go with the screen, however it ends.
        handler.removeCallbacksAndMessages(null);
        try {
            // When onStop has already released the camera, mCamera is null and the exception from
            // this call is caught and printed.
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Pending chat and counter posts are dropped before leaving; Home is then opened
        // explicitly and this screen finished.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(LiveActivity.this, Home.class));
        finish();
    }

    private void loadInterstitial() {
    }

    private void showBannerAds() {
        RelativeLayout adView = findViewById(R.id.adView);
        // The stored value under Constant.IRON_OR_FAN chooses the banner: equal to
        // Constant.biddingIron gives the AdsManagerIron banner placed in adView, and any other
        // value gives the FanManager one.
        if (dataPref.getDataSaved(Constant.IRON_OR_FAN).equals(Constant.biddingIron)) {
            new AdsManagerIron(this).createBannerIron(this, adView);
        } else {
            new FanManager().createBannerFan(this);
        }
    }

    /**
     * Interstitial
     */
    public void ShowInterstitial() {
    }
}
