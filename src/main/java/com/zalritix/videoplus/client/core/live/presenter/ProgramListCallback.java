/*
 * Passes the result of the program-list request for one channel to the live view. A network
 * failure has its own program-specific error view, and other failures show the message. A success
 * shows the programs only when the list is non-empty.
 */
package com.zalritix.videoplus.client.core.live.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.List;

public final class ProgramListCallback implements ResponseCallback {
    final LiveProgramPresenter presenter;

    public ProgramListCallback(LiveProgramPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        Log.i("live", "getProgramList e:" + error.toString());
        // NetworkUtils judges from the error text whether the program-specific network error is
        // shown.
        if(NetworkUtils.isNetworkError(error)){
            presenter.view.showProgramNetworkError();
        } else {
            presenter.view.showError(error);
        }
    }

    @Override
    public final void onResponse(Object response) {
        List programs = (List)response;
        // A null or empty list shows "data null" through showError.
        if(programs!=null&&programs.size()>0) {
            presenter.view.showPrograms(programs);
        } else {
            presenter.view.showError("data null");
        }
    }
}
