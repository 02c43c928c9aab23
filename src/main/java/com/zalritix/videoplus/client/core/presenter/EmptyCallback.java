/*
 * A response callback whose two methods do nothing. It is passed to the friend-list reload so that
 * the reload's result and any failure are discarded.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

final class EmptyCallback implements ResponseCallback {

    final FriendDeleteCallback callback;

    EmptyCallback(FriendDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object) {
    }

    @Override
    public void onFailure(String error) {
    }
}
