package com.zalritix.videoplus.client.core.bean.chat;

/**
 * A chat room message; system messages carry only text.
 */
public class MessageBean {

    private String icon;
    private String name;
    private String message;
    private String videourl;
    private int seconds;
    private String uid;
    private String fromphone;
    private boolean system;

    public MessageBean(String icon, String name, String message, String videourl, int seconds, String uid, String fromphone, boolean system) {
        this.icon = icon;
        this.name = name;
        this.message = message;
        this.videourl = videourl;
        this.seconds = seconds;
        this.uid = uid;
        this.fromphone = fromphone;
        this.system = system;
    }

    public MessageBean(String message, boolean system) {
        this.message = message;
        this.system = system;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getMessage() {
        return this.message;
    }

    public String getVideourl() {
        return this.videourl;
    }

    public int getSeconds() {
        return this.seconds;
    }

    public String getUid() {
        return this.uid;
    }

    public String getFromphone() {
        return this.fromphone;
    }

    public boolean isSystem() {
        return this.system;
    }
}
