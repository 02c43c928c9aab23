/*
 * Checks a RegisterUserBean's code before answering the ResponseCallback. On code 0 the callback
 * gets only the bean's user info, not the whole bean. On any other code it gets the server message
 * through onFailure. Transport errors arrive as the throwable's toString text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class RegisterUserObserver  extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    public RegisterUserObserver(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object obj) {
        RegisterUserBean registerUserBean = (RegisterUserBean) obj;
        if (0 == registerUserBean.getCode()) {
            callback.onResponse(registerUserBean.getUserInfo());
        } else {
            callback.onFailure(registerUserBean.getMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
