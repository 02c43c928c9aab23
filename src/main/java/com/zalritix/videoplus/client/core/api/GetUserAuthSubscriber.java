package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.SettingBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Relays a SettingBean response to a ResponseCallback after ApiSubscriber's onNext. Errors go to
 * onFailure as the throwable's toString text, after ApiSubscriber's onError. An emitted value of
 * another type throws ClassCastException before the callback.
 */
public final class GetUserAuthSubscriber extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public GetUserAuthSubscriber(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }

    @Override
    public final void onNext(Object obj) {
        SettingBean settingBean = (SettingBean) obj;
        super.onNext(settingBean);
        callback.onResponse(settingBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
