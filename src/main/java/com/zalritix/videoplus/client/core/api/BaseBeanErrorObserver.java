/*
 * Relays a BaseBean response to a ResponseCallback. onNext casts the emitted object, lets
 * ApiSubscriber handle it first, then calls onResponse. onError also runs ApiSubscriber's handling
 * first, then reports the throwable's toString text through onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class BaseBeanErrorObserver extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public BaseBeanErrorObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object obj) {
        // An emitted value that is not a BaseBean throws ClassCastException here, before the
        // callback is reached.
        BaseBean baseBean = (BaseBean) obj;
        super.onNext(baseBean);
        callback.onResponse(baseBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
