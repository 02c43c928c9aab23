package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.bean.chat.OnlineNumBean;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * Reports the online count for a channel room, using the "0" success code of this API.
 */
public final class ChannelRoomPresenter$2 implements ResponseCallback {

    public ChannelRoomPresenter$2(ChannelRoomPresenter presenter1) {
        presenter = presenter1;
    }

    final ChannelRoomPresenter presenter;

    @Override
    public final void onResponse(Object object) {
        OnlineNumBean bean = (OnlineNumBean) object;
        // A null bean or any code other than "0" shows an error; a bean with a null code throws
        // instead.
        if (bean == null || !bean.getCode().equals("0")) {
            presenter.view.showError("OnlineNumBean null");
        } else {
            presenter.view.showOnlineNum(bean.getOnlineNum());
        }
    }

    @Override
    public final void onFailure(String e) {
    	// Network failures are ignored, so only other errors reach the view.
    	if (!NetworkUtils.isNetworkError(e)) presenter.view.showError(e);
    }
}
