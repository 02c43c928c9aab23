package com.zalritix.videoplus.client.core.chat;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

/**
 * Passes notice text to the view; failures are silently ignored.
 */
public final class ChannelRoomPresenter$3 implements ResponseCallback {

    public ChannelRoomPresenter$3(ChannelRoomPresenter presenter1) {
        presenter = presenter1;
    }

    final ChannelRoomPresenter presenter;

    @Override
    public final void onResponse(Object object) {
        // Throws ClassCastException if the response is not a String.
        String text = (String) object;
        presenter.view.showNotice(text);
    }

    @Override
    public final void onFailure(String e) {
    }
}
