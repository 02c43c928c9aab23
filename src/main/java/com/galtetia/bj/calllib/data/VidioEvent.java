package com.galtetia.bj.calllib.data;

import com.valvirex.sdk.callbacks.VideoInfo;

import java.util.List;

/**
 * Video source list of the current call, posted to the video fragments.
 */
public class VidioEvent {
    private List<VideoInfo> videoInfos;

    public List<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    public void setVideoInfos(List<VideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }
}
