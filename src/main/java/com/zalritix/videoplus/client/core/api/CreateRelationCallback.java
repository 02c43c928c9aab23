/*
 * Reports whether the request made by FamilyTvRepository.createRelation succeeded, judged by the
 * MsgBean's string result code rather than a numeric code.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.person.MsgBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class CreateRelationCallback extends ApiSubscriber<MsgBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public CreateRelationCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(MsgBean msgBean) {
        super.onNext(msgBean);
        // Only the exact string "000" is success. The constant is compared first, so a null result
        // code falls to the failure branch, which passes getResultMessage() to onFailure.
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
