package com.ralvovo.Call.wend.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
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
        // A player from an earlier call is released before it is replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // This player gets ringtone audio attributes. Each matching name below releases it and
        // creates the sound's player with the same attributes.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(attributes);
        try {

            // For any other name, the first, unprepared player stays and is started as-is.
            if (name.equals("calling")) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, R.raw.ring_toon, attributes, AudioManager.AUDIO_SESSION_ID_GENERATE);
            } else if (name.equals("calling_video")) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, R.raw.video_call_ringtoon, attributes, AudioManager.AUDIO_SESSION_ID_GENERATE);
            } else if (name.equals("hero_voice")) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, R.raw.hero_voice, attributes, AudioManager.AUDIO_SESSION_ID_GENERATE);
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

    /**
     * Frees the player once its screen is destroyed; no other call may follow.
     */
    public void releaseIt() {
        mediaPlayer.release();
    }
}
