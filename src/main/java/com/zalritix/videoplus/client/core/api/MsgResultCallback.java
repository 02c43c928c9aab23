/*
 * Maps a MsgBean reply to a success flag, using the same rule as CreateRelationCallback for
 * whichever request subscribes it.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.MsgBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class MsgResultCallback extends ApiSubscriber<MsgBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public MsgResultCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(MsgBean msgBean) {
        super.onNext(msgBean);
        // Only the exact result code "000" yields true. Any other value, including null, sends
        // getResultMessage() to onFailure.
        if ("000".equals(msgBean.getResultCode())) {
            callback.onResponse(true);
        } else {
            callback.onFailure(msgBean.getResultMessage());
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
