/*
 * Passes a BaseBean response to a ResponseCallback after ApiSubscriber's own onNext. No onError is
 * overridden here, so failures go only to ApiSubscriber's handling and the callback hears nothing
 * of them.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class BaseBeanObserver extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public BaseBeanObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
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
}
