package com.zalritix.videoplus.client.core.bean.person;

import java.util.List;

/**
 * Response of the social service; code "0" means success and result holds the list.
 */
public class FriendJsonBase<T extends List> {
    private String code;
    private String message;
    private T result;

    public String getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public T getResult() {
        return this.result;
    }
}
