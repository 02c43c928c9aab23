/*
 * Carries the three values a caller sent in an update request. Once a BaseBean response arrives,
 * it writes them to SharedPrefUtils under "newsAuth", "notifyAuth" and "advAuth", then calls
 * onResponse. The stored values come from the constructor, not from the response, and the response
 * body is not inspected. On error nothing is saved, and onFailure gets the throwable's toString
 * text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

/**
 * 成功后把消息权限存到SharedPrefUtils
 */
public final class UpdateMessageAuthSubscriber  extends ApiSubscriber {
    final UserService userService;
    final ResponseCallback callback;
    final int newsAuth, notifyAuth, advAuth;

    public UpdateMessageAuthSubscriber(UserService userService,
                                ApiRequest apiRequest,
                                ResponseCallback responseCallback,int newsAuth, int notifyAuth, int advAuth){
        super(apiRequest);
        this.userService = userService;
        this.callback = responseCallback;
        this.newsAuth = newsAuth;
        this.notifyAuth = notifyAuth;
        this.advAuth = advAuth;
    }

    @Override
    public final void onNext(Object obj) {
        BaseBean baseBean = (BaseBean) obj;
        super.onNext(baseBean);
        // The values are saved before the callback, so a listener that reads the preferences
        // already sees the new values.
        SharedPrefUtils.getInstance().saveInt(App.instance, "newsAuth", newsAuth);
        SharedPrefUtils.getInstance().saveInt(App.instance, "notifyAuth", notifyAuth);
        SharedPrefUtils.getInstance().saveInt(App.instance, "advAuth", advAuth);
        callback.onResponse(baseBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
