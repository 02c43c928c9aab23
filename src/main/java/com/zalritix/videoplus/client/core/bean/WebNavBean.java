package com.zalritix.videoplus.client.core.bean;

/**
 * Navigation command sent by a web page; ctype "share" turns on the share button.
 */
public class WebNavBean {

    private String ctype;
    private String posterUrl;
    private String title;
    private String desc;

    public String getCtype() {
        return this.ctype;
    }

    public String getPosterUrl() {
        return this.posterUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDesc() {
        return this.desc;
    }
}
