package com.zalritix.videoplus.client.videocall;

/**
 * 推送接口(sendMessage / reportRegIdAndToken)的应答
 */
public class PushMessageBean {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
