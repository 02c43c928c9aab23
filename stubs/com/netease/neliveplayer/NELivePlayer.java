/*
 * Stand-in of the NetEase live player (com.netease.neliveplayer, not served by any registry),
 * written for this build: the player handed to the error listener is the android.media.MediaPlayer
 * that NEVideoView (a VideoView) plays with.
 */
package com.netease.neliveplayer;

import android.media.MediaPlayer;

public class NELivePlayer {
    private final MediaPlayer mMediaPlayer;

    public NELivePlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }
}
