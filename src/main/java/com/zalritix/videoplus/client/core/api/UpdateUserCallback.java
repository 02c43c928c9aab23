/*
 * Converts the BaseBean reply of FamilyTvRepository.updateUserInfo into either true or a failure
 * message.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class UpdateUserCallback extends ApiSubscriber<BaseBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public UpdateUserCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        // Code 0 yields onResponse(true), and any other code passes getMessage() to onFailure, so
        // this class never reports false.
        if (baseBean.getCode() == 0) {
            callback.onResponse(true);
        } else {
            callback.onFailure(baseBean.getMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
