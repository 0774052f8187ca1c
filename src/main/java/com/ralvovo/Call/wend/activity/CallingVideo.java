/*
 * Shows an incoming video call screen. It plays the "calling_video" sound, vibrates in a repeating
 * pattern, keeps the screen on, and shows the front camera's preview in a SurfaceView next to a
 * fixed profile picture. onCreate opens the camera through initializeCameraShow and getCam. The
 * SurfaceHolder callbacks then attach the preview: surfaceCreated sets the display, surfaceChanged
 * sets orientation and focus and starts the preview, and surfaceDestroyed clears previewShown.
 * onPause stops the preview and the vibration, onStop releases the camera, and onResume reopens it
 * and restarts the preview while the surface still exists. Accepting opens AcceptingCallVideo, and
 * declining opens Messenger for hero 0 through the interstitial.
 */
package com.ralvovo.Call.wend.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvovo.Call.wend.MainApp;
import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.slideToConfirmLib.ISlideListener;
import com.ralvovo.Call.wend.slideToConfirmLib.SlideToConfirm;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.PlaySound;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CallingVideo extends AppCompatActivity implements SurfaceHolder.Callback {

    private PlaySound playSound;
    private SlideToConfirm acceptVideoCall;
    private SlideToConfirm declineVideoCall;

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * Set by getCam to the number of cameras the device reports; the open loop scans that many
     * indices.
     */
    private int cameraCount = 0;
    // True from a started preview until its surface is destroyed.
    private boolean previewShown;
    private CircleImageView imgVid;

    private Vibrator vibrator;
    private final String TAG="video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_video);
        // The flag lasts as long as this window is shown, so the screen stays on while the call
        // rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        init();
        playSound = new PlaySound(this, "calling_video");
        playSound.playIt();

        // The three setup steps share one try, so if vibration setup throws, the camera preview
        // and the slide handlers are never set up. The sound has already started by then.
        try {
            setVibration();
            initializeCameraShow();
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the picture is set even when setup fails. It is always
        // profile0, the same hero 0 that the decline path sends to Messenger.
        imgVid=findViewById(R.id.circle_img_vid);
        imgVid.setImageBitmap(Common.getBitmapFromAsset(this,"profile/profile0.png"));


    }

    private void init() {
        acceptVideoCall = findViewById(R.id.accept_video_call);
        declineVideoCall = findViewById(R.id.decline_video_call);

    }

    private void execute() {
        acceptVideoCall.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideMove(float v) {

            }

            @Override
            public void onSlideDone() {
                // Unlike the voice call screen, no hero index is passed on here.
                Intent intent = new Intent(getApplicationContext(), AcceptingCallVideo.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSlideCancel() {

            }
        });


        declineVideoCall.setSlideListener(new ISlideListener() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideMove(float v) {

            }

            @Override
            public void onSlideDone() {

                Intent intent = new Intent(getApplicationContext(), Messenger.class);
                // The index is fixed at 0 because this screen has no hero index of its own.
                intent.putExtra(Messages.intent_hero_index, 0);
                MainApp.getInstance().showInterstitial(CallingVideo.this, intent);
            }

            @Override
            public void onSlideCancel() {

            }
        });


    }

    public void initializeCameraShow() {

        mSurfaceView = findViewById(R.id.camera_view);
        mSurfaceView.getHolder().addCallback(this);
        // This surface type is ignored on newer Android versions, which set it automatically.
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The camera is opened here, before the surface callbacks run after onCreate returns,
        // because those callbacks use mCamera directly. If no front camera opens, mCamera stays
        // null, and the callbacks' exceptions are caught and printed, leaving no preview.
        getCam();

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            // The view's holder is the same holder passed in as surfaceHolder.
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
        // Now that the size is known, set up the camera parameters and begin
        // the preview.
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> allSizes = parameters.getSupportedPreviewSizes();
            Camera.Size size = allSizes.get(0); // get top size
            // Rotates the preview 90 degrees clockwise to fit the portrait layout.
            mCamera.setDisplayOrientation(90);
            // The display is set again here before the preview starts, since this callback is the
            // one that starts it.
            mCamera.setPreviewDisplay(holder);
            setCamFocusMode();
            mCamera.startPreview();
            // The flag is set only once startPreview returns without throwing, so onResume
            // restarts only a preview that actually ran.
            previewShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prefers continuous-picture focus and falls back to auto focus. If neither is supported, the
     * mode is left as it was, but the parameters are still written back.
     */
    private void setCamFocusMode() {
        if (mCamera == null) {
            return;
        }

        Camera.Parameters cameraParam = mCamera.getParameters();
        List<String> supportedFocusModes = cameraParam.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            cameraParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            cameraParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        mCamera.setParameters(cameraParam);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        // Clearing the flag keeps onResume from starting a preview when there is no surface to
        // draw on.
        previewShown = false;
        Log.i(TAG, "surfaceDestroyed");
    }


    /**
     * Opens the first front camera that opens, unless a camera is already held.
     */
    public void getCam() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        // The loop stops as soon as a camera is held. For example, with a back camera at index 0
        // and a front camera at index 1, index 1 is opened. With no front camera, or when every
        // front camera fails to open, mCamera stays null.
        for (int camIdx = 0; camIdx < cameraCount && mCamera == null; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    // Camera.open throws a RuntimeException when the camera is busy or
                    // unavailable; the loop then moves on to the next index.
                    mCamera = Camera.open(camIdx);
                } catch (RuntimeException e) {
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playSound.resumeIt();
        // The camera let go in onStop is opened again. Pausing alone keeps the surface, so no
        // surface callback restarts the preview that onPause stopped.
        getCam();
        try {
            if (previewShown) {
                mCamera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playSound.stopIt();
        playSound.releaseIt();
        try {
            mCamera.release();
            vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        playSound.pauseIt();
        try {
            // This is wrapped in a try because mCamera can be null when no front camera was
            // opened.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Vibration is started only in onCreate, so once it is cancelled here it does not resume
        // in onResume.
        vibrator.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playSound.pauseIt();
        // The camera is let go while the screen is hidden, so other apps can use it.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onBackPressed() {
        //nothing..
    }


    private void setVibration() {

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long milliseconds = 60;
        // Vibrator reads the array as alternating wait and buzz times in milliseconds: wait 60,
        // buzz 120, wait 180, buzz 240, and so on up to a buzz of 480. That is 2160 ms per cycle.
        long[] pattern = {milliseconds, milliseconds * 2, milliseconds * 3, milliseconds * 4, milliseconds * 5,
                milliseconds * 6, milliseconds * 7, milliseconds * 8};
        if (vibrator != null) {
            // Repeat index 0 loops the whole pattern from its start until cancel is called.
            vibrator.vibrate(pattern, 0);
        }


    }

}
