package com.ralvovo.Call.wend.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.ralvovo.Call.wend.R;

public class PlaySound {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private final String name;

    public PlaySound(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void playIt() {
        // This player gets ringtone audio attributes. Each matching name below replaces it with a
        // new player from create().
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes( new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
        try {

            // For any other name, the first, unprepared player stays and is started as-is.
            if (name.equals("calling")) {
                mediaPlayer = MediaPlayer.create(context, R.raw.ring_toon);
            } else if (name.equals("calling_video")) {
                mediaPlayer = MediaPlayer.create(context, R.raw.video_call_ringtoon);
            } else if (name.equals("hero_voice")) {
                mediaPlayer = MediaPlayer.create(context, R.raw.hero_voice);
            }
            // Looping is set after start, so the sound repeats until stopIt or pauseIt.
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires a prior playIt, since mediaPlayer is only assigned there.
     */
    public void stopIt() {
        mediaPlayer.stop();
    }

    public void pauseIt() {
        mediaPlayer.pause();
    }

    public void resumeIt() {
        mediaPlayer.start();
    }
}
