package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Relays a JsonBaseResult to a ResponseCallback, with errors sent as toString text. It holds a
 * UserBaseApi rather than a UserService, and ApiSubscriber's handling runs before the callback in
 * both paths. An emitted value of another type fails at the cast.
 */
public final class JsonBaseObserver extends ApiSubscriber {
    final UserBaseApi userBaseApi;
    final ResponseCallback callback;
    public JsonBaseObserver(UserBaseApi userBaseApi, ApiRequest apiRequest, ResponseCallback responseCallback){
        super(apiRequest);
        this.userBaseApi = userBaseApi;
        this.callback = responseCallback;
    }

    @Override
    public final void onNext(Object obj) {
        JsonBaseResult jsonBaseResult = (JsonBaseResult)obj;
        super.onNext(jsonBaseResult);
        callback.onResponse(jsonBaseResult);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
