package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

final class SocialModel$1 extends ApiSubscriber {
    final SocialModel socialModel;

    final ResponseCallback callback;

    SocialModel$1(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback){
        super(apiRequest);
        this.socialModel = socialModel;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {
        BaseBean baseBean = (BaseBean) o;
        super.onNext(baseBean);
        Log.i("SocialModel", "updateUserJid onsuccess");
        // The callback may be null here; the response is then only logged.
        if (callback != null) {
            callback.onResponse(baseBean);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (callback != null) {
            callback.onFailure(e.toString());
        }
    }
}
