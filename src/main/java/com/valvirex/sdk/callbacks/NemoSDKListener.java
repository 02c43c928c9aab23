package com.valvirex.sdk.callbacks;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Call events of {@link NemoSDK}. Methods are called on background threads.
 */
public interface NemoSDKListener {

    enum ContentState {
        ON_START,
        ON_STOP
    }

    enum CallState {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    enum Reason {
        BUSY,
        CANCEL
    }

    void onContentStateChanged(ContentState contentState);

    void onNewContentReceive(Bitmap bitmap);

    /**
     * The call ended for a reason listed in {@link NemoSDKErrorCode}.
     */
    void onCallFailed(int errorCode);

    /**
     * reason is null while connecting or connected.
     */
    void onCallStateChange(CallState callState, Reason reason);

    void onVideoDataSourceChange(List<VideoInfo> videoInfos);
}
