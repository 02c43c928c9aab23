/*
 * Holds the home screen's view and a HomeModel, and HomeListCallback turns the home list reply
 * into a view call.
 */
package com.zalritix.videoplus.client.core.home;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.core.contract.home.HomeContract;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class HomeListPresenter {
    HomeContract.HomeListView view;
    public HomeModel model = new HomeModel();

    public HomeListPresenter(HomeContract.HomeListView view) {
        this.view = view;
    }

    public static final class HomeListCallback implements ResponseCallback {

        public HomeListCallback(HomeListPresenter presenter) {
            this.presenter = presenter;
        }

        final HomeListPresenter presenter;

        @Override
		public final void onResponse(Object paramObject) {
			JsonBaseResult result = (JsonBaseResult) paramObject;
			// Returns early on a null reply, so getCode is never read from it. A code other than
			// "000" also ends in showLoadError.
			if (result == null) {
				presenter.view.showLoadError();
				return;
			}
			if (result.getCode().equals("000")) {
				presenter.view.showHome((HomeBean) result.getData());
			} else {
				presenter.view.showLoadError();
			}
		}

		@Override
		public final void onFailure(String paramString) {
			// Logs the failure text, then shows the network state for network errors and returns,
			// so only other errors fall through to showLoadError.
			Log.e("Home", "getHomeList e:" + paramString.toString());
			if (NetworkUtils.isNetworkError(paramString)) {
				presenter.view.showNetworkError();
				return;
			}
			presenter.view.showLoadError();
		}

    }
}
