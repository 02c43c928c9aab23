package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Relays a BaseBean response to a ResponseCallback after ApiSubscriber's onNext. Errors go to
 * onFailure as the throwable's toString text after ApiSubscriber's onError. The response is passed
 * through unchecked.
 */
public final class ModifyBaseObserver extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public ModifyBaseObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object obj) {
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
