package com.zalritix.videoplus.client.core.share;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.home.ShareHotBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a ShareHotBean to the callback after both base handlers run.
 */
public final class ShareInviteApi$1 extends ApiSubscriber<ShareHotBean> {
    final ShareInviteApi shareInviteApi;
    final ResponseCallback callback;

    public ShareInviteApi$1(ShareInviteApi paramShareInviteApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.shareInviteApi = paramShareInviteApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onNext(ShareHotBean shareHotBean) {
        super.onNext(shareHotBean);
        // The caller is notified only after the base onNext returns.
        this.callback.onResponse(shareHotBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        // The base handler runs first, then the caller gets the text.
        this.callback.onFailure(e.toString());
    }
}
