package com.zalritix.videoplus.client.core.bean.login;

/**
 * Carries the uid of a logged-in user.
 */
public class UidBean {

    private String uid;

    public String getUid() {
        return this.uid;
    }
}
