package com.galtetia.bj.calllib.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

/**
 * Plays the ring tone in a loop on the music stream.
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";
    private static MusicPlayer instance = null;
    private MediaPlayer mPlayer = null;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * type 0 plays the system ring tone, any other type the notification sound.
     */
    public void startPlayer(Context context, int type) {
        stopPlayer();
        Uri uri = RingtoneManager.getDefaultUri(type == 0 ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION);
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(context, uri);
            mPlayer.setLooping(true);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "startPlayer fail:" + e.getMessage());
            stopPlayer();
        }
    }

    public void stopPlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
