/*
 * Holds the share screen's listener and a ShareInviteApi, and ShareHotCallback turns the share
 * data reply into calls on that listener.
 */
package com.zalritix.videoplus.client.core.home;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.home.ShareHotBean;
import com.zalritix.videoplus.client.core.share.ShareInviteApi;
import com.zalritix.videoplus.client.core.contract.home.ShareEvents;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class ShareHotPresenter {
    ShareEvents.ShareListener view;
    public ShareInviteApi model;

    public ShareHotPresenter(ShareEvents.ShareListener shareView) {
        this.view = shareView;
        model = new ShareInviteApi();
    }

    public static final class ShareHotCallback implements ResponseCallback {

        public ShareHotCallback(ShareHotPresenter presenter) {
            this.presenter = presenter;
        }

        final ShareHotPresenter presenter;

        @Override
        public final void onResponse(Object paramObject) {
            ShareHotBean bean = (ShareHotBean) paramObject;
            // This reply is a ShareHotBean read through getResultCode, not a JsonBaseResult. A
            // null bean or any code but "000" shows the error state, and "000" passes the whole
            // bean on.
            if (bean == null) {
                presenter.view.showError();
            } else if (bean.getResultCode().equals("000")) {
                presenter.view.showShareHot(bean);
            } else {
                presenter.view.showError();
            }
        }

        @Override
        public final void onFailure(String paramString) {
            // Network errors return after showNetworkError, so only other failures reach the plain
            // error state.
            Log.e("Home", "getShareData e:" + paramString.toString());
            if (NetworkUtils.isNetworkError(paramString)) {
                presenter.view.showNetworkError();
                return;
            }
            presenter.view.showError();
        }

    }
}
