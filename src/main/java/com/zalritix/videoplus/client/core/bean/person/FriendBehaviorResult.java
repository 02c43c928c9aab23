package com.zalritix.videoplus.client.core.bean.person;

/**
 * Response of getFriendInfo: a friend's watch history and collection; code 0 means success.
 */
public class FriendBehaviorResult<T> {
    private int code;
    private String message;
    private T history;
    private T collection;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public T getHistory() {
        return this.history;
    }

    public T getCollection() {
        return this.collection;
    }
}
