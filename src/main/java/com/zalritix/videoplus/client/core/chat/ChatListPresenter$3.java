package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

/**
 * Passes a text response to the view; failures are ignored and the view gets nothing.
 */
public final class ChatListPresenter$3 implements ResponseCallback {

    public ChatListPresenter$3(ChatListPresenter presenter1) {
        presenter = presenter1;
    }

    final ChatListPresenter presenter;

    @Override
    public final void onResponse(Object object) {
        // Throws ClassCastException if the response is not a String.
        String text = (String) object;
        presenter.view.showText(text);
    }

    @Override
    public final void onFailure(String e) {
    }
}
