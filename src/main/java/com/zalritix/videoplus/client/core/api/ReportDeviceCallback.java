/*
 * Relays the BaseBean reply of FamilyTvRepository.reportDeviceInfo to the callback, and reports
 * stream errors as text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class ReportDeviceCallback extends ApiSubscriber<BaseBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public ReportDeviceCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        // The caller gets the bean whatever its code, so deciding success from getCode() is left
        // to the caller.
        callback.onResponse(baseBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
