package com.zalritix.videoplus.client.core.home;

import android.util.Log;

import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * Turns the home list response into either the home page or a load error.
 */
public final class HomeListPresenter$1 implements ResponseCallback {

    public HomeListPresenter$1(HomeListPresenter presenter) {
        this.presenter = presenter;
    }

    final HomeListPresenter presenter;

    @Override
	public final void onResponse(Object paramObject) {
		JsonBaseResult result = (JsonBaseResult) paramObject;
		// A null result counts as a load error and returns before the code is read.
		if (result == null) {
			presenter.view.showLoadError();
			return;
		}
		// Only "000" shows the data; the data is cast to HomeBean, and a null code throws.
		if (result.getCode().equals("000")) {
			presenter.view.showHome((HomeBean) result.getData());
		} else {
			presenter.view.showLoadError();
		}
	}

	@Override
	public final void onFailure(String paramString) {
		// Throws NullPointerException when the failure message is null, before any error is shown.
		Log.e("Home", "getHomeList e:" + paramString.toString());
		if (NetworkUtils.isNetworkError(paramString)) {
			presenter.view.showNetworkError();
			return;
		}
		presenter.view.showLoadError();
	}

}
