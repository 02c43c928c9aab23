/*
 * Handles a login result by chaining a second request. When the result is "BSS-000", it takes the
 * uid from the data and calls UserService.fetchUserInfo with the same callback. As a result, the
 * caller's onResponse receives the UserInfoBean from that fetch, not the login bean. Other
 * results, and transport errors, go straight to onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.UidJsBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class SuperLoginObserver  extends ApiSubscriber{
    final UserService userService;
    final ResponseCallback callback;
    public SuperLoginObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object obj) {
        UidJsBean uidJsBean = (UidJsBean)obj;
        super.onNext(uidJsBean);
        Log.i(UserService.tag, "超级登录成功");

        String _uid;
        if ("BSS-000".equals(uidJsBean.getResult())) {
            // getData may be null or throw; either way any exception leaves the uid empty, which
            // the next check turns into "system_error".
            try {
                _uid = uidJsBean.getData().getUid();
            } catch (Exception e) {
                _uid = "";
            }
            // Both an empty uid and "0" are rejected. The uid is passed as both the uid and the
            // oprUid of the fetch.
            if (!TextUtils.isEmpty(_uid) && !"0".equals(_uid)) {
                userService.fetchUserInfo(_uid, _uid, callback);
            } else {
                callback.onFailure("system_error");
            }
        } else {
            callback.onFailure(uidJsBean.getMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
