package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * Handles a call whose success depends on the result code rather than only on getting a response.
 */
public final class ChatListPresenter$2 implements ResponseCallback {

    public ChatListPresenter$2(ChatListPresenter presenter) {
        this.presenter = presenter;
    }

    final ChatListPresenter presenter;

    @Override
    public final void onResponse(Object object) {
        JsonBaseResult result = (JsonBaseResult) object;
        // Only the code "000" counts as success; any other code, including null, takes the failure
        // path below.
        if ("000".equals(result.getCode())) {
            presenter.view.onSuccess();
        } else {
            // A server-side refusal goes through onFailure, so it gets the same network or error
            // split as a transport failure.
            onFailure(result.getMessage());
        }
    }

    @Override
    public final void onFailure(String e) {
		if (NetworkUtils.isNetworkError(e)) {
			presenter.view.showNetworkError();
		} else {
			presenter.view.showError(e);
		}
    }
}
