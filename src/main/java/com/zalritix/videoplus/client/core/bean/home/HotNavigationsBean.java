package com.zalritix.videoplus.client.core.bean.home;

/**
 * A video class tab of the hot page.
 */
public class HotNavigationsBean {

    private String videoClassId;
    private String title;

    public String getVideoClassId() {
        return this.videoClassId;
    }

    public String getTitle() {
        return this.title;
    }
}
