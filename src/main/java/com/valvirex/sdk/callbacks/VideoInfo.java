package com.valvirex.sdk.callbacks;

import com.valvirex.module.call.data.SDKLayoutInfo;

/**
 * One video of the call layout as the UI sees it: the data source to draw and whether the
 * participant's audio is muted.
 */
public class VideoInfo {

    private final String dataSourceID;
    private final boolean audioMute;

    public VideoInfo(SDKLayoutInfo layoutInfo) {
        dataSourceID = layoutInfo.getDataSourceID();
        audioMute = layoutInfo.isAudioMute();
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    @Override
    public String toString() {
        return "VideoInfo{dataSourceID=" + dataSourceID + ", audioMute=" + audioMute + "}";
    }
}
