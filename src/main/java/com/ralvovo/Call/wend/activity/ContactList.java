/*
 * Lists contacts in a single-column grid. Names and numbers come from string arrays, and each
 * row's avatar comes from the profile asset folder. A banner ad is prepared through AdmobManager,
 * and its pause, resume and destroy calls follow the activity lifecycle. Each row's call and chat
 * buttons pass the row position as the hero index to Calling or Messenger through MainApp's
 * interstitial, and shrink briefly through setScaling. The back arrow and the back button both
 * open Home and finish this screen.
 */
package com.ralvovo.Call.wend.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovo.Call.wend.MainApp;
import com.ralvovo.Call.wend.R;
import com.ralvovo.Call.wend.adapter.Messages;
import com.ralvovo.Call.wend.adsManager.AdmobManager;
import com.ralvovo.Call.wend.utils.Common;
import com.ralvovo.Call.wend.utils.ModelAvatar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class ContactList extends AppCompatActivity {

    /**
     * One field shared by startCalling and startChat; each tap overwrites it with the newest
     * intent.
     */
    Intent mIntent;
    String[] name, num;
    RecyclerView mRecyclerView;
    ItemAdapter mItemAdapter;
    RecyclerView.LayoutManager layoutManager;
    ImageView mBack;
    private final ArrayList<ModelAvatar> imgProfiles = new ArrayList<>();
    private AdmobManager admobManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);
        admobManager = new AdmobManager();
        admobManager.prepareBannerAdMob(this);
        Resources resources = getApplicationContext().getResources();
        name = resources.getStringArray(R.array.items_name);
        num = resources.getStringArray(R.array.items_numbers);
        // The profile list is filled before the adapter is built around the same list object, so
        // no change notification is needed.
        loadProfiles();


        mRecyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid lay rows out like a vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mItemAdapter = new ItemAdapter(getApplicationContext(), name, num,imgProfiles);
        mRecyclerView.setAdapter(mItemAdapter);

        mBack = findViewById(R.id.back_to_home);
        mBack.setOnClickListener(V -> {
            setScaling(mBack);
            Intent i = new Intent(getApplicationContext(), Home.class);
            startActivity(i);
            finish();
        });
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Home.class);
        startActivity(i);
        finish();
    }


    private void loadProfiles() {
        String path;
        try {
            // The images array is only used for its length. The paths are rebuilt as profile0
            // onwards, one entry for each file.
            String [] images=getAssets().list("profile");
            Common.log("loadProfiles: images "+images.length);
            // For example, 8 files give 8 entries, profile0 to profile7.
            for (int i = 0; i < images.length; i++) {
                path = "file:///android_asset/profile/profile"+i+".png";
                imgProfiles.add(new ModelAvatar(path));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The row count comes from the names array, and each row reads the profile list at its own
     * position. So the profile folder needs at least as many images as there are names.
     */
    class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        Context context;
        String[] hero_name, hero_num;

        private final ArrayList<ModelAvatar> modelProfileList;

        ItemAdapter(Context context, String[] name, String[] num, ArrayList<ModelAvatar> modelProfileList) {
            this.context = context;
            hero_name = name;
            hero_num = num;
            this.modelProfileList = modelProfileList;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The name index never wraps because getItemCount is the names length. The number
            // index does wrap: with 7 names and 5 numbers, row 6 shows number index 1.
            String heroName = hero_name[position % hero_name.length];
            String heroNumber = hero_num[position % hero_num.length];
            final ModelAvatar modelProfile=modelProfileList.get(position);

            holder.name.setText(heroName);
            holder.num.setText(heroNumber);


             // The asset path of this row's image, used only by the log line when the picture is
             // tapped.
             String path="profile/profile"+position+".png";

             Picasso.get().load(modelProfile.getImgAvatar()).into(holder.hero);
             holder.hero.setOnClickListener(V->{
                 Common.log(path);
             });

            holder.call_btn.setOnClickListener(view -> {
                // The raw row position becomes the hero index, so row 0 opens Calling with index
                // 0, which is the default hero.
                startCalling(position);
                setScaling(holder.call_btn);
            });

            holder.chat_btn.setOnClickListener(view -> {
                // The chat button passes the same raw row position as the call button.
                startChat(position);
                setScaling(holder.chat_btn);
            });
        }

        @Override
        public int getItemCount() {
            return hero_name.length;
        }

        /**
         * Calling shows its own strings only for indices 1 to 7. With 9 names, for example, row 8
         * opens the default name and number next to profile8.png.
         */
        void startCalling(int heroIndex) {
            mIntent = new Intent(getApplicationContext(), Calling.class);
            mIntent.putExtra(Messages.intent_hero_index, heroIndex);
            MainApp.getInstance().showInterstitial(ContactList.this, mIntent);
        }

        void startChat(int heroIndex) {
            mIntent = new Intent(getApplicationContext(), Messenger.class);
            mIntent.putExtra(Messages.intent_hero_index, heroIndex);
            MainApp.getInstance().showInterstitial(ContactList.this, mIntent);
        }
    }

    /**
     * Static, so it holds no reference to the activity; each instance inflates one list_items row
     * and caches its views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView hero;
        TextView name, num;
        RelativeLayout call_btn, chat_btn;


        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.list_items, parent, false));
            hero = itemView.findViewById(R.id.img_hero);
            name = itemView.findViewById(R.id.hero_name);
            num = itemView.findViewById(R.id.num_hero);
            call_btn = itemView.findViewById(R.id.call_contact);
            chat_btn = itemView.findViewById(R.id.chat_contact);

        }
    }

    /**
     * Shrinks the view to 90 percent, then restores full size 80 ms later. The Handler is bound to
     * the main looper because this is called from click handlers on the main thread.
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
    protected void onDestroy() {
        // The ad view is destroyed before super.onDestroy; onPause and onResume likewise pause it
        // before the super call and resume it after.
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
        admobManager.resumeAdView();
    }
}
