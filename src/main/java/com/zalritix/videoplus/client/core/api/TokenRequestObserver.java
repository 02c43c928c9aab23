/*
 * Relays a UserToken response to a ResponseCallback, logging an info line first. Errors reach
 * onFailure as getMessage text, which is null for exceptions built without a message.
 * ApiSubscriber's own handling runs before the callback in both paths.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.UserToken;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class TokenRequestObserver  extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public TokenRequestObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }

    @Override
    public final void onNext(Object obj) {
        UserToken tokenBean = (UserToken) obj;
        super.onNext(tokenBean);
        Log.i(UserService.tag, "获取用户token成功");
        callback.onResponse(tokenBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.getMessage());
    }
}
