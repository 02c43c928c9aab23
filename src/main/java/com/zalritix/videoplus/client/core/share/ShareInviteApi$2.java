package com.zalritix.videoplus.client.core.share;

import rx.functions.Action1;

/**
 * Raw action whose call does nothing with its argument.
 */
public final class ShareInviteApi$2 implements Action1 {
    final ShareInviteApi shareInviteApi;

    public ShareInviteApi$2(ShareInviteApi paramShareInviteApi) {
        this.shareInviteApi = paramShareInviteApi;
    }

    /**
     * Every value passed in is dropped.
     */
    @Override
    public final void call(Object o) {
    }
}
