package com.zalritix.videoplus.client.xmpp;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

/**
 * Result is ignored on success; failures are only logged.
 */
public final class ConfirmTvNetCallback implements ResponseCallback {
    final MsConnectManager manager;

    public ConfirmTvNetCallback(MsConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object object) {
    }

    @Override
    public final void onFailure(String error) {
        Log.i(manager.logTag, "confirmTvNet error : " + error);
    }
}
