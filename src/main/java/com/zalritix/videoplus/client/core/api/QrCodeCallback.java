/*
 * Extracts a string from a BaseBean reply to a QR-code request, where a successful reply carries
 * its payload in the message field.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class QrCodeCallback extends ApiSubscriber<BaseBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public QrCodeCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        if (baseBean.getCode() == 0) {
            // With code 0 the callback receives getMessage() as its value rather than a flag. Any
            // other code yields a fixed failure text, and the server's message is not passed on.
            callback.onResponse(baseBean.getMessage());
        } else {
            callback.onFailure("获取二维码失败");
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onFailure(e.toString());
    }
}
