package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.share.ShareInviteApi;
import com.zalritix.videoplus.client.core.contract.home.ShareEvents;

/**
 * Holds the share listener and the share invite model.
 */
public final class ShareHotPresenter {
    ShareEvents.ShareListener view;
    public ShareInviteApi model;

    public ShareHotPresenter(ShareEvents.ShareListener shareView) {
        this.view = shareView;
        model = new ShareInviteApi();
    }
}
