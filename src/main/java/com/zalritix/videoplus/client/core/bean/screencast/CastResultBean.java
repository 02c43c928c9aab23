package com.zalritix.videoplus.client.core.bean.screencast;

/**
 * Result of a cast command: 0 sent, 1 not connected, 2 no device, -1 on-TV label.
 */
public class CastResultBean {

    private int code;
    private String message;

    public CastResultBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
