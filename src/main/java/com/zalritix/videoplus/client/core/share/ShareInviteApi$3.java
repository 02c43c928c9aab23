package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.home.ShareInviteBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Passes invite results straight to the callback, with no base-class handling.
 */
public final class ShareInviteApi$3 extends ApiSubscriber<ShareInviteBean> {
    final ShareInviteApi shareInviteApi;
    final ResponseCallback callback;

    public ShareInviteApi$3(ShareInviteApi paramShareInviteApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.shareInviteApi = paramShareInviteApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onNext(ShareInviteBean shareInviteBean) {
        this.callback.onResponse(shareInviteBean);
    }

    /**
     * Completion is ignored; a stream with no items ends without any callback.
     */
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        // The base onError is skipped, so only the exception text is delivered.
        this.callback.onFailure(e.toString());
    }
}
