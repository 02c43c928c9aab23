package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.play.ShareBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a share response straight to the callback and skips every base-class handler.
 */
public final class ShareApi$2 extends ApiSubscriber<ShareBean> {
    final ShareApi shareApi;
    final ResponseCallback callback;

    public ShareApi$2(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.shareApi = paramShareApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onCompleted() {
    }

    /**
     * Bypasses the base error handling; the caller gets only the text.
     */
    @Override
    public final void onError(Throwable paramThrowable) {
        this.callback.onFailure(paramThrowable.toString());
    }

    @Override
    public final void onNext(ShareBean shareInfoBean) {
        // The base onNext is not called for this result.
        this.callback.onResponse(shareInfoBean);
    }
}
