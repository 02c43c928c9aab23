/*
 * Relays a SingleHistoryBean response to a ResponseCallback after ApiSubscriber's onNext. Errors
 * reach onFailure as the throwable's toString text after ApiSubscriber's onError. An emitted value
 * of another type throws ClassCastException before the callback runs.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.SingleHistoryBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class SingleHistoryObserver  extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public SingleHistoryObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }

    @Override
    public final void onNext(Object obj) {
        SingleHistoryBean singleHistoryBean = (SingleHistoryBean) obj;
        super.onNext(singleHistoryBean);
        callback.onResponse(singleHistoryBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
