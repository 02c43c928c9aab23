package com.zalritix.videoplus.client.core.bean;

/**
 * Generic wrapper with a String code ("000" on success), a message and a data payload.
 */
public class JsonBaseResult<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public T getData() {
        return this.data;
    }
}
