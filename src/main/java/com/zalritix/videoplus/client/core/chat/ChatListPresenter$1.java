package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.List;

/**
 * Delivers a loaded list to the chat invite view, and splits failures into network errors and
 * other errors.
 */
public final class ChatListPresenter$1 implements ResponseCallback {

    public ChatListPresenter$1(ChatListPresenter presenter) {
        this.presenter = presenter;
    }

    final ChatListPresenter presenter;

    @Override
    public final void onResponse(Object object) {
        // The response is cast to a raw List without a null check, so a null list goes to the view
        // unchanged.
        List list = (List) object;

        presenter.view.showList(list);
    }

    @Override
    public final void onFailure(String e) {
		// Network failures get their own view state; every other failure message goes to the view
		// as text.
		if (NetworkUtils.isNetworkError(e)) {
			presenter.view.showNetworkError();
		} else {
			presenter.view.showError(e);
		}
    }
}
