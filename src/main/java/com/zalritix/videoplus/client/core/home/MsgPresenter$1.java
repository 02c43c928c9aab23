package com.zalritix.videoplus.client.core.home;

import android.util.Log;

import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.home.MsgDe;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * Shows message data when the code is "000"; a null result and any other code give the same
 * generic error.
 */
public final class MsgPresenter$1 implements ResponseCallback {

    public MsgPresenter$1(MsgPresenter presenter) {
        this.presenter = presenter;
    }

    final MsgPresenter presenter;

    @Override
    public final void onResponse(Object object) {
        JsonBaseResult result = (JsonBaseResult) object;
        if (result == null) {
            presenter.view.showError();
        } else if (result.getCode().equals("000")) {
            // The data is cast to MsgDe, and a null code throws before the check.
            presenter.view.showMsgData((MsgDe) result.getData());
        } else {
            presenter.view.showError();
        }
    }

    @Override
    public final void onFailure(String e) {
        // A null failure message throws here before the view is told anything.
        Log.e("Home", "getMsgData e:" + e.toString());
        if (NetworkUtils.isNetworkError(e)) {
            presenter.view.showNetworkError();
        } else {
            presenter.view.showError();
        }
    }
}
