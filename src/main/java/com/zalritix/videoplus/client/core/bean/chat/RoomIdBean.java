package com.zalritix.videoplus.client.core.bean.chat;

/**
 * Chat room of a channel; code "0" means success.
 */
public class RoomIdBean {

    private String code;
    private String roomId;

    public String getCode() {
        return this.code;
    }

    public String getRoomId() {
        return this.roomId;
    }
}
