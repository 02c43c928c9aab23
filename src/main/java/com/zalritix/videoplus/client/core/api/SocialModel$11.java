package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class SocialModel$11 extends ApiSubscriber {
    final SocialModel socialModel;

    final ResponseCallback callback;

    public SocialModel$11(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.socialModel = socialModel;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {
        BaseBean baseBean = (BaseBean) o;
        super.onNext(baseBean);
        // Every response goes to onResponse regardless of its code; only transport errors go to
        // onFailure.
        callback.onResponse(baseBean);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
