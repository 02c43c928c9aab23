/*
 * Turns the BaseBean reply of FamilyTvRepository.modifyMsgState into a Boolean for the callback.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class ModifyMsgCallback extends ApiSubscriber<BaseBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public ModifyMsgCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(BaseBean msgBean) {
        super.onNext(msgBean);
        // A nonzero code is not treated as a failure. Code 0 gives onResponse(true) and code 2,
        // for example, gives onResponse(false), while onFailure is kept for errors raised by the
        // request itself.
        if (msgBean.getCode() == 0) {
            callback.onResponse(true);
        } else {
            callback.onResponse(false);
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
