package com.zalritix.videoplus.client.core.bean.person;

import java.util.List;

/**
 * Response of getFriendList; code 0 means success.
 */
public class FriendsBean {
    private int code;
    private String message;
    private List<FriendBean> users;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public List<FriendBean> getUsers() {
        return this.users;
    }
}
