package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.home.ShareMsg;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Delivers a ShareMsg result, with base handling on success only.
 */
public final class ShareApi$4 extends ApiSubscriber<ShareMsg> {
    final ShareApi shareApi;
    final ResponseCallback callback;

    public ShareApi$4(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.shareApi = paramShareApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onNext(ShareMsg shareMsg) {
        // The base processing runs before the callback.
        super.onNext(shareMsg);
        this.callback.onResponse(shareMsg);
    }

    @Override
    public final void onError(Throwable e) {
        // Errors skip the base handler and reach the caller as text only.
        this.callback.onFailure(e.toString());
    }
}
