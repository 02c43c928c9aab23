package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.play.ShareBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a share response to a ResponseCallback without calling the ApiSubscriber base methods.
 */
public final class ShareApi$1 extends ApiSubscriber<ShareBean> {
    final ShareApi shareApi;
    final ResponseCallback callback;

    public ShareApi$1(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.shareApi = paramShareApi;
        this.callback = paramResponseCallback;
    }

    /**
     * Completion is ignored, so the callback is told only of data or failure.
     */
    @Override
    public final void onCompleted() {
    }

    /**
     * The base onError is not called, so only this callback learns of the failure.
     */
    @Override
    public final void onError(Throwable e) {
        this.callback.onFailure(e.toString());
    }

    @Override
    public final void onNext(ShareBean shareInfoBean) {
        this.callback.onResponse(shareInfoBean);
    }
}
