package com.zalritix.videoplus.client.core.bean.login;

/**
 * Plain answer with an int code (0 on success) and a message.
 */
public class BaseBean {

    private int code;
    private String message;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
