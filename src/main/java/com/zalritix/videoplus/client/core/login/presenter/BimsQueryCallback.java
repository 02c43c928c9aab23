/*
 * Ends a BIMS query step by going to the main screen on both success and failure, so this answer
 * never holds up startup. On success the response is cast to JsonBaseResult, so any other type
 * throws ClassCastException before navigation.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;

public final class BimsQueryCallback implements ResponseCallback {
    final StartupPresenter presenter;

    public BimsQueryCallback(StartupPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        presenter.view.navigateToMain();
    }

    @Override
    public final void onResponse(Object response) {
        JsonBaseResult result = (JsonBaseResult) response;
        result.getData();
        presenter.view.navigateToMain();
    }
}
