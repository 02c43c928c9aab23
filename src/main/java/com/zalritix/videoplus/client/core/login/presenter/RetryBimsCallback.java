/*
 * Restarts the startup request after another request succeeds: a success runs
 * StartupPresenter.loadBims again with the stored activity, and a failure shows the error. The
 * activity is kept because loadBims reads device details and preferences from it.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import android.app.Activity;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class RetryBimsCallback implements ResponseCallback {
    final Activity activity;
    final StartupPresenter presenter;

    public RetryBimsCallback(StartupPresenter instance1, Activity activity) {
        this.presenter = instance1;
        this.activity = activity;
    }

    @Override
    public final void onFailure(String error) {
        this.presenter.view.showError(error);
    }

    @Override
    public final void onResponse(Object o) {
        presenter.loadBims(activity);
    }
}
