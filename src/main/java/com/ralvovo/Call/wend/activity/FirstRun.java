/*
 * First-run setup screen where the user enters a name and picks an avatar, both stored through
 * DataPref. onCreate shows the saved avatar or a default drawable, builds the views and the
 * five-column avatar grid in init, then fills the shared avatar list in loadAvatars. Tapping an
 * avatar saves its asset path and shows it at once. Save stores the name and opens Home, and the
 * privacy text opens the privacy page only when some app can handle it. Back also opens Home,
 * without saving a name.
 */
package com.ralvovo.Call.wend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.DataPref;
import com.ralvovo.Call.wend.utils.ModelAvatar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FirstRun extends AppCompatActivity {

    private TextView privacy;
    private Button saveBtn;
    private EditText nameText;
    private DataPref dataPref;
    private CircleImageView mAvatarImage;
    private final String TAG="FirstRun";
    private final ArrayList<ModelAvatar> imgAvatars = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run);


        mAvatarImage = findViewById(R.id.avatar_id);
        dataPref = new DataPref(getApplicationContext());
        // A null profile means no avatar was saved yet; otherwise the stored value is an asset
        // path such as avatar/av2.jpg, decoded through Common.getBitmapFromAsset.
        if (dataPref.loadProfile() == null) {
            mAvatarImage.setImageResource(R.drawable.user);
        } else {
            mAvatarImage.setImageBitmap(Common.getBitmapFromAsset(this, dataPref.loadProfile()));
        }
        init();
        // The list is filled after init has attached the adapter, but still within onCreate,
        // before the first layout pass, so the rows appear without a change notification.
        loadAvatars();

        saveBtn.setOnClickListener(V -> {
            // An empty field keeps the saved name, or stores a fixed default name when none is
            // saved. Any other text is saved exactly as typed, so a single space counts as a name.
            if (nameText.getText().toString().equals("")) {
                if (dataPref.loadName().equals(""))
                    dataPref.saveName("Alex");
                else {
                    dataPref.saveName(dataPref.loadName());
                }
            } else {
                dataPref.saveName(nameText.getText().toString());
            }

            Intent i = new Intent(getApplicationContext(), Home.class);
            startActivity(i);
            finish();

        });

        privacy.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link)));
            // Checking first avoids the ActivityNotFoundException that startActivity throws when
            // no app can handle the view intent; in that case the tap does nothing.
            if (isAvailable(intent)) {
                startActivity(intent);
            }
        });

        mAvatarImage.setOnClickListener(v -> {



        });


    }

    private boolean isAvailable(Intent intent) {

        final PackageManager mgr = getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what startActivity needs for an implicit intent.
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Home.class);
        startActivity(i);
        finish();
    }

    private class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.Holder> {

        private final Context mContext;
        private final ArrayList<ModelAvatar> modelAvatarList;

        public AvatarAdapter(Context mContext, ArrayList<ModelAvatar> modelAvatarList) {
            this.mContext = mContext;
            this.modelAvatarList = modelAvatarList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ModelAvatar modelAvatar = modelAvatarList.get(position);
            Picasso.get().load(modelAvatar.getImgAvatar()).into(holder.imgAvatar);

            Log.d(TAG, "Picasso: path " + modelAvatar.getImgAvatar());

            // Plus one because the avatar files are numbered from 1, matching loadAvatars.
            String path="avatar/av"+(position+1)+".jpg";
            holder.imgAvatar.setOnClickListener(V -> {
                // The choice is saved at once, so it is kept even if the user leaves without
                // pressing Save.
                dataPref.saveProfileImage(path);
                mAvatarImage.setImageBitmap(Common.getBitmapFromAsset(mContext, path));
                Common.log("onClick: you selected  :" + path);
            });

        }

        @Override
        public int getItemCount() {
            return modelAvatarList.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            private CircleImageView imgAvatar;


            public Holder(@NonNull View itemView) {
                super(itemView);
                imgAvatar = itemView.findViewById(R.id.img_avatar);

            }
        }
    }

    private void loadAvatars() {
        String path;
        try {
            String [] images=getAssets().list("avatar");
            Log.d(TAG, "loadAvatars: images "+images.length);
            // Only the count of listed files is used, and names are rebuilt from 1: for example, 6
            // files give av1.jpg to av6.jpg.
            for (int i = 1; i < images.length+1; i++) {
                path = "file:///android_asset/avatar/av"+i+".jpg";
                Log.d(TAG, "loadAvatars: avatar "+path);
                imgAvatars.add(new ModelAvatar(path));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void init() {

        privacy = findViewById(R.id.PrivacyPolicy_idd);
        TextView buildVersion = findViewById(R.id.build_version);
        saveBtn = findViewById(R.id.save_id);
        nameText = findViewById(R.id.edite_name);

        buildVersion.setText("Version : 1.0.1");

        AvatarAdapter avatarAdapter = new AvatarAdapter(this, imgAvatars);
        RecyclerView recyclerView = findViewById(R.id.recyclerAvatar);
        // Five avatars per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(avatarAdapter);


    }


}
