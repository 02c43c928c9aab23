package com.zalritix.videoplus.client.core.bean.album;

/**
 * A local video file.
 */
public class AlbumVideoBean {

    private String path;
    private int duration;
    private long size;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
