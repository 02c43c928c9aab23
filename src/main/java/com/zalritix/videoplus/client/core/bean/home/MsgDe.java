package com.zalritix.videoplus.client.core.bean.home;

/**
 * Detail of a pushed message: video and poster.
 */
public class MsgDe {

    private String videoUrl;
    private String poster;

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getPoster() {
        return this.poster;
    }
}
