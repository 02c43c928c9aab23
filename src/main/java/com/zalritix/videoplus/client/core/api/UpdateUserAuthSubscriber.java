/*
 * Stores the boolean given at construction under the "userAuth" preference once a BaseBean
 * response arrives, then passes the response to onResponse. The response contents are not
 * inspected. On error nothing is saved, and onFailure receives the throwable's toString text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

public final class UpdateUserAuthSubscriber extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    final boolean auth;
    public UpdateUserAuthSubscriber(UserService userService, ApiRequest apiRequest, ResponseCallback responseCallback,boolean b){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
        this.auth = b;
    }

    @Override
    public final void onNext(Object obj) {
        BaseBean baseBean = (BaseBean) obj;
        super.onNext(baseBean);
        // The write comes before the callback, so listeners read the updated flag.
        SharedPrefUtils.getInstance().saveBoolean(App.instance, "userAuth", Boolean.valueOf(auth));
        callback.onResponse(baseBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
