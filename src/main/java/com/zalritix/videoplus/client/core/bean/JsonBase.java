package com.zalritix.videoplus.client.core.bean;

/**
 * Generic wrapper with a String code ("0" on success) and a data payload.
 */
public class JsonBase<T> {

    private String code;
    private T data;

    public String getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }
}
