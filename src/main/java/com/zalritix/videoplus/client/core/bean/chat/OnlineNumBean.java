package com.zalritix.videoplus.client.core.bean.chat;

/**
 * Online count of a chat room; code "0" means success.
 */
public class OnlineNumBean {

    private String code;
    private int onlineNum;

    public String getCode() {
        return this.code;
    }

    public int getOnlineNum() {
        return this.onlineNum;
    }
}
