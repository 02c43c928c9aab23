package com.zalritix.videoplus.client.core.bean.person;

import java.util.List;

/**
 * Response of getUserAuthSet; code 0 means success.
 */
public class SettingBean {
    private int code;
    private List<AuthsBean> auths;

    public int getCode() {
        return this.code;
    }

    public List<AuthsBean> getAuths() {
        return this.auths;
    }

    public static class AuthsBean {
        private int userAuth;

        public int getUserAuth() {
            return this.userAuth;
        }
    }
}
