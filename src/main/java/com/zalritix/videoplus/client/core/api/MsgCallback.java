/*
 * Hands a MsgBean reply to a ResponseCallback as is, and turns stream errors into their toString
 * text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.MsgBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class MsgCallback extends ApiSubscriber<MsgBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public MsgCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(MsgBean msgBean) {
        super.onNext(msgBean);
        // The result code is not checked, unlike in MsgResultCallback, so both "000" and any other
        // code arrive through onResponse.
        callback.onResponse(msgBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
