/*
 * Forwards a RoomIdBean reply to a ResponseCallback as is, and turns stream errors into their
 * toString text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.chat.RoomIdBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class RoomIdCallback extends ApiSubscriber<RoomIdBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public RoomIdCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(RoomIdBean roomIdBean) {
        super.onNext(roomIdBean);
        // No status check happens here, so the caller must read whatever the bean holds, including
        // any error indication.
        callback.onResponse(roomIdBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
