/*
 * Shows an accepted video call: a looping raw video fills the screen while the front camera
 * preview is drawn on a SurfaceView, with a running timer and buttons to rate, switch to the voice
 * call or decline. The camera is opened by getCam, bound and started from the surface callbacks,
 * and previewShown records whether a live preview exists. onPause stops the preview, onStop
 * releases the camera and clears mCamera, and onResume reopens it and restarts the preview when
 * the surface survived the pause. Declining goes to Home through MainApp.showInterstitial, while
 * Back goes to Home directly.
 */
package com.ralvovo.Call.wend.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.Call.wend.MainApp;
import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.Messages;

import java.util.List;

public class AcceptingCallVideo extends AppCompatActivity implements SurfaceHolder.Callback {

    private VideoView mVideoView;
    private SurfaceView mSurfaceView;
    private ImageView rate_us, call, muted, mutedOff, decline;
    static boolean mute;

    private final String TAG = "video";

    //***initialize camera*****
    private Camera mCamera;
    /**
     * Refreshed on every getCam() call.
     */
    private int cameraCount;
    // True from a started preview until its surface is destroyed.
    private boolean previewShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accepting_call_video);

        // Wires the views and buttons before the video and camera setup below.
        init();

        // If the video setup throws, initializeCameraShow is skipped here, but onResume calls it
        // again anyway.
        try {
            initVideoView();
            initializeCameraShow();  // for open camera
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void init() {

        rate_us = findViewById(R.id.rating_video_id);
        call = findViewById(R.id.call_id);
        muted = findViewById(R.id.muted_id_video);
        mutedOff = findViewById(R.id.muted_off_id_video);
        decline = findViewById(R.id.declining_id);

        // Local only; it keeps counting because the view holds its own state.
        Chronometer chronometer = findViewById(R.id.second_vid);
        chronometer.start();


        rate_us.setOnClickListener(view -> {

            setScaling(rate_us);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        });


        call.setOnClickListener(view -> {
            setScaling(call);
            Intent intent = new Intent(getApplicationContext(), Calling.class);
            // Hero index 0 is put as the extra for the Calling screen.
            intent.putExtra(Messages.intent_hero_index, 0);
            startActivity(intent);
            finish();
        });

        decline.setOnClickListener(view -> {
            setScaling(decline);
            Intent intent = new Intent(getApplicationContext(), Home.class);
            MainApp.getInstance().showInterstitial(AcceptingCallVideo.this,intent);
        });
    }

    void setScaling(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        new Handler().postDelayed(() -> {
            view.setScaleX(1);
            view.setScaleY(1);

        }, 80);
    }


    public void initVideoView() {
        mVideoView = findViewById(R.id.video_play);
        // Plays the bundled raw resource, addressed by package name and resource id.
        mVideoView.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.hero_video));
        // Looping can only be set on the MediaPlayer, which is reachable only once the video is
        // prepared.
        mVideoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
        // VideoView defers playback until preparation ends, so start() may be called right after
        // setting the URI.
        mVideoView.start();

    }

    /**
     * The same int sets both the player gain, as a float per channel, and the music stream index
     * in AudioManager; e.g. 1 gives full player gain and stream index 1.
     */
    private void enableSound(int nVolume, MediaPlayer mediaPlayer) {

        float volume = nVolume;
        Log.d(TAG, "enableSound: check sound   " + volume);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setLooping(true);

        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume, AudioManager.FLAG_PLAY_SOUND);

    }
    //***** Start code for handle Camera Open *****//

    public void initializeCameraShow(){
        // Called from onCreate and again on every onResume.
        mSurfaceView = findViewById(R.id.surfaceCam);
        mSurfaceView.getHolder().addCallback(this);
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getCam();
    }

    /**
     * Prefers continuous focus, then auto focus, and otherwise keeps the camera default; it runs
     * from surfaceChanged before the preview starts.
     */
    private void setCamFocusMode(){

        if(mCamera!=null){
            Camera.Parameters camParam=mCamera.getParameters();
            List<String> modes=camParam.getSupportedFocusModes();
            if(modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                camParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }else{
                if(modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                    camParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
            mCamera.setParameters(camParam);
        }
    }

    /**
     * Opens the first front-facing camera that opens, unless a camera is already held. A failed
     * open leaves mCamera unchanged.
     */
    public void getCam() {
        // The loop ends as soon as a camera is held: with two cameras where id 1 faces front, id 0
        // is skipped and id 1 is opened.
        int camId;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        for (camId = 0; camId < cameraCount && mCamera == null; camId++) {
            Camera.getCameraInfo(camId, cameraInfo);
            if (cameraInfo.facing== Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    mCamera = Camera.open(camId);

                } catch (RuntimeException e) {
                }
            }
        }
    }

    //***** End code for handle Camera Open *****//


    @Override
    public void onBackPressed() {
        // Goes straight to Home without the interstitial step the decline button uses.
        startActivity(new Intent(getApplicationContext(), Home.class));
        finish();
    }

    @Override
    protected void onResume() {

        // Runs on every resume; getCam() opens the camera again only after onStop let it go.
        // Pausing alone keeps the surface, so no surface callback restarts the preview that
        // onPause stopped.
        initializeCameraShow();
        // If no front camera was opened, mCamera is null here and the exception is caught and
        // printed.
        try {
            if (previewShown) {
                mCamera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
        // Reopens the video, which may have been released while the activity was stopped.
        mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // After a normal onStop, mCamera is already null, so this call throws and is caught.
            mCamera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only stops the preview; the camera stays held until onStop.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No front camera may have been opened
        if (mCamera != null) {
            // Clearing mCamera lets getCam() open the camera again on the next resume.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        try {
            // Binds the surface as soon as it exists; surfaceChanged binds it again and starts the
            // preview once the size is known.
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size size = sizes.get(0);
            // A fixed 90-degree rotation, whatever the device rotation or sensor orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(surfaceHolder);
            setCamFocusMode();
            mCamera.startPreview();
            // Set only after startPreview succeeds, so a failed start leaves it false.
            previewShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so onResume does not restart a preview on a surface that is gone; the next
        // surfaceChanged starts it again.
        previewShown = false;
        Log.i(TAG, "surfaceDestroyed");
    }

}
