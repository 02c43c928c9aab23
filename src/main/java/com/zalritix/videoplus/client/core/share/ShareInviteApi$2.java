package com.zalritix.videoplus.client.core.share;

import rx.b.b;

/**
 * Raw action whose call does nothing with its argument.
 */
public final class ShareInviteApi$2 implements b {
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
