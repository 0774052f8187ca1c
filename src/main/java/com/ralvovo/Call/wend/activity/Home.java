/*
 * Serves as the app's home screen: on creation it may show a first-run privacy dialog, starts an
 * animated background, sets the avatar image, starts a consent check and a permission request, and
 * then wires each tile to its screen. On Android M and above, most tiles first need camera
 * permission and then pass their Intent to MainApp.getInstance().showInterstitial. Leaving the
 * screen with back shows a rate dialog until DataPref records a rating. The banner ad follows the
 * activity lifecycle through AdmobManager pause, resume and destroy calls.
 */
package com.ralvovo.Call.wend.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvovo.Call.wend.MainApp;
import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.adsManager.AdmobManager;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.DataPref;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Home extends AppCompatActivity {

    private CircleImageView profile;
    private RelativeLayout callVideo,chatRoom,calling;
    private RelativeLayout contactList;
    private CircleImageView mAvatar;
    private DataPref dataPref;
    private ImageView rateUs;
    private TextView privacy;
    private LottieAnimationView live;
    /**
     * Holds the most recently built rate dialog; the runnable and the dialog's buttons read it.
     */
    private AlertDialog alert;
    private AdmobManager admobManager;
    private Handler handler = new Handler();
    /**
     * Set only by setHandlerRate; this class never posts it to handler.
     */
    private Runnable runnable;
    PermissionListener permissionListener;
    private ConsentInformation consentInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dataPref = new DataPref(this);
        admobManager = new AdmobManager();


        // The flag is cleared only by the dialog's accept button, so the privacy dialog returns on
        // every launch until then.
        if(dataPref.getFirstRun()){
            showDialog();
        }

        if(!dataPref.isApplicationRate()){
            setHandlerRate();
        }

        // Casting the background fails if bg_full_animation is not an animation list; the catch
        // logs it and the screen keeps a static background.
        try {
            LinearLayout linearLayout = findViewById(R.id.main_Layout);
            linearLayout.setBackgroundResource(R.drawable.bg_full_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) linearLayout.getBackground();
            animationDrawable.setEnterFadeDuration(600);
            animationDrawable.setExitFadeDuration(1200);
            animationDrawable.start();
        }catch (Exception e){
            Common.log("AnimationDrawable  "+e.getMessage());
        }

        mAvatar=findViewById(R.id.change_avatar);
        try {
            // A null profile gives the default user image; otherwise the stored value is read as
            // an asset path, and any load failure leaves the layout's own image.
            if(dataPref.loadProfile()==null)
                mAvatar.setImageResource(R.drawable.user);
            else
                mAvatar.setImageBitmap(Common.getBitmapFromAsset(this, dataPref.loadProfile()));
        }catch (Exception ignored){}


        // init must run before execute, because execute attaches listeners to the views that init
        // looks up.
        checkUserMessaging();
        checkPermission();
        init();
        execute();

        // The banner is paused, resumed and destroyed in the lifecycle methods at the end of the
        // class.
        admobManager.prepareBannerAdMob(this);

    }


    @Override
    public void onBackPressed() {

        try {

            // Until the user rates, back shows the rate dialog with isClick false, so its exit
            // button closes the activity; after rating, back finishes at once. Any exception here
            // is swallowed, leaving the activity open.
            if(!dataPref.isApplicationRate()){
                setRate(false);
            }else {
                finish();
            }
        }catch (Exception e){
        }
    }


    // Shows the rate dialog unless another rate dialog is missing or already on screen.
    private void setHandlerRate() {

        // When run, it does nothing while the activity is finishing; with no rate dialog or one on
        // screen, it drops pending callbacks and builds a fresh runnable; otherwise it opens a new
        // rate dialog with isClick true.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isFinishing()) {
                        if (alert == null || alert.isShowing()) {
                            if (handler != null) {
                                handler.removeCallbacks(runnable);
                                setHandlerRate();
                            }
                        } else {
                            setRate(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.log(e.getMessage());
                }
            }
        };
    }

    /**
     * isClick only changes the exit button: from back press (false) exit dismisses and finishes
     * the activity, with isClick true it only dismisses.
     */
    private void setRate(boolean isClick) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        @SuppressLint("InflateParams") View dialog =  getLayoutInflater().inflate(R.layout.dialog_rate, null);

        // Not cancelable, so the dialog closes only through close, exit or submit.
        builder.setView(dialog).setCancelable(false);

        alert = builder.create();
        alert.show();
        Window window = alert.getWindow();
        // A transparent window lets the inflated layout supply the dialog's visible shape;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        dialog.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();

                if(!isClick){
                    finish();
                }

            }
        });

        dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Saving the flag before opening the store means later back presses finish
                // directly and the next onCreate skips setHandlerRate.
                dataPref.setApplicationRate(true);
                setFeedback();

            }
        });

    }

    private void setFeedback(){
        try {
            // Tries the store URI built from Common.Tags.GGMarket and the package name; if no app
            // handles it, the Common.Tags.GGPlay form is opened instead.
            Uri uri = Uri.parse(Common.Tags.GGMarket + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Common.Tags.GGPlay + getPackageName())));
        }

    }

    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        View view =  getLayoutInflater().inflate(R.layout.privacy_layout, null);
        builder.setView(view);

        TextView privacyLink=view.findViewById(R.id.link_privacy);
        privacyLink.setOnClickListener(v -> {

            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
            // Checking for a handler first avoids ActivityNotFoundException when no app can open
            // the link; then the tap does nothing.
            if(isAvailable(intent)){
                startActivity(intent);
            }

        });


        Button button =view.findViewById(R.id.accept_continue);
        AlertDialog dialog=builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only this button records that the first run is over.
                dataPref.setFirstRun(false);

            }
        });
        dialog.show();
    }

    private void init() {

        calling=findViewById(R.id.calling);
        callVideo=findViewById(R.id.calling_video);
        chatRoom=findViewById(R.id.chat_msg);
        contactList=findViewById(R.id.contact_list);
        live=findViewById(R.id.live);
        profile=findViewById(R.id.profile_id);
        privacy=findViewById(R.id.privacy_policy_id);
        rateUs=findViewById(R.id.rating_as);

        // The header image is always the fixed asset profile0.png, unlike the avatar, which
        // follows the stored profile.
        profile.setImageBitmap(Common.getBitmapFromAsset(this, "profile/profile0.png"));

    }

    private void execute() {

        profile.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_play));
        mAvatar.setOnClickListener(v->{

            setScaling(mAvatar);
            // Finishing here means the home screen is rebuilt, with a fresh onCreate, when the
            // user returns.
            startActivity(new Intent(getApplicationContext(),FirstRun.class));
            finish();

        });
        calling.setOnClickListener(v->{

            setScaling(calling);

            Intent intent=null;
            // Below Android M, permissions are granted at install, so the Intent is built without
            // a runtime check.
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
                intent= new Intent(getApplicationContext(),Calling.class);
                intent.putExtra(Messages.intent_hero_index,0);

            }else {

                // If the camera is not yet granted, intent stays null and a permission request is
                // issued; the tap then opens nothing.
                if(checkPermissionCamera()){
                    intent= new Intent(getApplicationContext(),Calling.class);
                    intent.putExtra(Messages.intent_hero_index,0);
                }

            }

            // The Intent is handed to MainApp, which decides when it is started around the
            // interstitial ad.
            if(intent!=null) MainApp.getInstance().showInterstitial(this,intent);
        });

        callVideo.setOnClickListener(v->{

            setScaling(callVideo);

            Intent intent=null;
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
                intent=new Intent(getApplicationContext(),CallingVideo.class);
            }else {
                if(checkPermissionCamera()){
                    intent=new Intent(getApplicationContext(),CallingVideo.class);
                }
            }

            if(intent!=null) MainApp.getInstance().showInterstitial(this,intent);
        });

        chatRoom.setOnClickListener(v->{

            setScaling(chatRoom);

            Intent intent=null;
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
                intent= new Intent(getApplicationContext(),Messenger.class);
                intent.putExtra(Messages.intent_hero_index,0);

            }else {

                if(checkPermissionCamera()){
                    intent= new Intent(getApplicationContext(),Messenger.class);
                    intent.putExtra(Messages.intent_hero_index,0);

                }
            }

            if(intent!=null) MainApp.getInstance().showInterstitial(this,intent);
        });

        contactList.setOnClickListener(v->{

            setScaling(contactList);

            Intent intent=null;
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
                intent= new Intent(getApplicationContext(), ContactList.class);
            }else {

                if(checkPermissionCamera()){
                    intent= new Intent(getApplicationContext(), ContactList.class);
                }
            }

            if(intent!=null) MainApp.getInstance().showInterstitial(this,intent);
        });

        // Unlike the other tiles, live starts LiveActivity directly without an interstitial and
        // closes the home screen.
        live.setOnClickListener(v->{

            setScaling(live);

            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
                startActivity(new Intent(getApplicationContext(), LiveActivity.class));
                finish();
            }else {

                if(checkPermissionCamera()){
                    startActivity(new Intent(getApplicationContext(), LiveActivity.class));
                    finish();
                }
            }
        });
        privacy.setOnClickListener(v->{

            setScaling(privacy);

            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
            if(isAvailable(intent)){
                startActivity(intent);
            }

        });
        rateUs.setOnClickListener(v->{
            setScaling(rateUs);

            try {
                // Uses fixed store URIs rather than the Common.Tags values that setFeedback uses;
                // the web page is the fallback when no store app handles the first URI.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
            }

        });

    }

    private boolean isAvailable(Intent intent) {
        final PackageManager mgr= getPackageManager();
        List<ResolveInfo> list=mgr.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents; an empty list
        // gives false.
        return list.size()>0;
    }

    /**
     * Shrinks the view to 90% and restores it 80 ms later as press feedback; the Handler binds to
     * the calling thread's looper, the main thread for click listeners.
     */
    private void setScaling(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);

        new Handler().postDelayed(() -> {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        },80);
    }

    /**
     * Asks for camera and storage read access at startup through TedPermission; a grant needs no
     * action, and a denial shows a toast naming the denied permissions.
     */
    private void checkPermission() {

        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(Home.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };

        TedPermission.create()
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions( Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();



    }

    /**
     * Returns true only when camera is already granted; otherwise it asks with request code 1 and
     * returns false, so the user must tap again after granting.
     */
    private boolean checkPermissionCamera() {

        int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

        List<String> listRequestPermission = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listRequestPermission.add(Manifest.permission.CAMERA);
        }

        if (!listRequestPermission.isEmpty()) {

            ActivityCompat.requestPermissions(Home.this, listRequestPermission.toArray(new String[0]), 1);

            return false;
        }

        return true;
    }

    /**
     * Requests a consent status update for a user not tagged as under age; on success a consent
     * form is loaded only if one is available, and update errors are ignored.
     */
    private void checkUserMessaging() {

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this,params,()->{
            if(consentInformation.isConsentFormAvailable()){
                loadForm();
            }
        },e->{
        });
    }

    public void loadForm(){
        UserMessagingPlatform.loadConsentForm(
                this,
                consentForm -> {
                    // The form is shown only while consent is REQUIRED; after it closes, loadForm
                    // runs again and shows it again only if the status is still REQUIRED.
                    if(consentInformation.getConsentStatus()==ConsentInformation.ConsentStatus.REQUIRED){
                        consentForm.show(Home.this, formError -> loadForm());
                    }
                },
                e->{
                }
        );
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity's own teardown.
        admobManager.destroyAdView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        admobManager.pauseAdView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad resumes only after the activity has resumed.
        admobManager.resumeAdView();
    }
}
