/*
 * Callbacks through which a player reports playback start, progress and state changes, as integer
 * codes, to a statistics listener.
 */
package com.zalritix.videoplus.client.hadoop.player;

import com.zalritix.videoplus.client.core.bean.play.MediaData;

public interface PlayerEventListener {

    void onPlayStart(int curPosition, MediaData mediaData, int source, String shareId);

    void onPlayProgress(int type, int currentPosition, int totalTimeCost);

    void onPlayState(int state);

}
