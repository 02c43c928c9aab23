package com.zalritix.videoplus.client.core.bean.login;

/**
 * User-info answer carrying the user.
 */
public class JsonUserResult<T extends UserInfoBean> {

    private T userInfo;

    public T getUserInfo() {
        return this.userInfo;
    }
}
