/*
 * Receives the VIP price check that startup runs for a signed-in user. A success has no effect
 * here, and a failure is only logged under the tag "LoadWindow", so startup goes on either way.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class VipAuthCallback implements ResponseCallback {
    final StartupPresenter presenter;

    public VipAuthCallback(StartupPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onResponse(Object response) {
    }

    @Override
    public final void onFailure(String error) {
        Log.e("LoadWindow", "vipAuthentic error:" + error);
    }
}
