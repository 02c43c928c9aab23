package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.familytv.X3Config;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Delivers an X3Config result, with base handling on success only.
 */
public final class ShareApi$3 extends ApiSubscriber<X3Config> {
    final ShareApi shareApi;
    final ResponseCallback callback;

    public ShareApi$3(ShareApi paramShareApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.shareApi = paramShareApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onNext(X3Config x3Config) {
        // The base sees the value first, then the caller.
        super.onNext(x3Config);
        this.callback.onResponse(x3Config);
    }

    @Override
    public final void onError(Throwable e) {
        // The base onError is skipped, unlike onNext, so errors go only to the callback.
        this.callback.onFailure(e.toString());
    }
}
