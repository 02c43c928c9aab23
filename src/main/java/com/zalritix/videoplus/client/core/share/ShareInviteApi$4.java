package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.home.ShareInviteBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Same as the other invite subscriber: results go straight to the callback and skip the base
 * handlers.
 */
public final class ShareInviteApi$4 extends ApiSubscriber<ShareInviteBean> {
    final ShareInviteApi shareInviteApi;
    final ResponseCallback callback;

    public ShareInviteApi$4(ShareInviteApi paramShareInviteApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.shareInviteApi = paramShareInviteApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onNext(ShareInviteBean shareInviteBean) {
        this.callback.onResponse(shareInviteBean);
    }

    /**
     * If no item arrives, completion is dropped and the callback is never called.
     */
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        // Failures are reported only as the throwable's string.
        this.callback.onFailure(e.toString());
    }
}
