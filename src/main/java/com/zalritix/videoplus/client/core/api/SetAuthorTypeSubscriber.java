/*
 * Reports one API response to a ResponseCallback: a BaseBean with code 0 goes to onResponse, any
 * other code passes the server message to onFailure, and a stream error passes the exception text
 * to onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class SetAuthorTypeSubscriber extends ApiSubscriber {
    final SocialModel socialModel;

    final ResponseCallback callback;

    public SetAuthorTypeSubscriber(SocialModel socialModel, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.socialModel = socialModel;
        this.callback = callback;
    }

    @Override
    public void onNext(Object o) {
        BaseBean baseBean = (BaseBean)o;
        // The ApiSubscriber base handles the response before the callback does.
        super.onNext(baseBean);
        if (baseBean.getCode() == 0) {
            callback.onResponse(baseBean);
        } else {
            callback.onFailure(baseBean.getMessage());
        }


    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
