/*
 * Turns the video class reply into a list on the CategoryPresenter's view, or into an error state.
 */
package com.zalritix.videoplus.client.core.home;

import android.util.Log;

import com.zalritix.videoplus.client.core.bean.home.JsonBaseResultBean;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.List;

public final class VideoClassCallback implements ResponseCallback {
	public VideoClassCallback(CategoryPresenter presenter) {
		this.presenter = presenter;
	}

	final CategoryPresenter presenter;
    @Override
    public final void onResponse(Object object) {
        JsonBaseResultBean bean = (JsonBaseResultBean) object;
        // The reply is a JsonBaseResultBean checked by its result code. Only "000" passes the
        // data, cast to a raw List, to showVpData.
        if (bean == null) {
            presenter.view.showLoadError();
        } else if (bean.getResultCode().equals("000")) {
            presenter.view.showVpData((List) bean.getData());
        } else {
            presenter.view.showLoadError();
        }
    }

    @Override
    public final void onFailure(String e) {
        // Logs under the "Home" tag, then shows the network state for network errors and a load
        // error for all other failures.
        Log.e("Home", "getVpData e:" + e.toString());
        if (NetworkUtils.isNetworkError(e)) {
            presenter.view.showNetworkError();
        } else {
            presenter.view.showLoadError();
        }
    }
}
