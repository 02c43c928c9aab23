/*
 * Relays a JsonBaseResultBean to a ResponseCallback, with errors sent as toString text. It holds a
 * UserBaseApi rather than a UserService, and ApiSubscriber's handling runs first in both paths. An
 * emitted value of another type fails at the cast.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.home.JsonBaseResultBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class VideoClassSubscriber extends ApiSubscriber{
    final UserBaseApi userBaseApi;
    final ResponseCallback callback;
    public VideoClassSubscriber(UserBaseApi userBaseApi, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userBaseApi = userBaseApi;
        this.callback = responseCallback;
    }
    @Override
    public final void onNext(Object obj) {
        JsonBaseResultBean jsonBaseResultBean = (JsonBaseResultBean)obj;
        super.onNext(jsonBaseResultBean);
        callback.onResponse(jsonBaseResultBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
