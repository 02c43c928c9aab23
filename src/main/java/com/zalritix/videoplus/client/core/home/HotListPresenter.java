/*
 * Loads one page of the hot video list and reports it to a HotContract.HotView. loadHotList builds
 * the query parameters from server config, the tab cache and its own arguments. It runs the
 * request on the io scheduler and delivers the reply on the main thread to an inline callback,
 * which is wrapped in an ApiSubscriber together with the presenter's HomeModel.
 */
package com.zalritix.videoplus.client.core.home;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.home.HotBean;
import com.zalritix.videoplus.client.core.contract.home.HotContract;
import com.zalritix.videoplus.client.core.dao.BottomTabCache;
import com.zalritix.videoplus.client.core.retrofit.IDmsApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class HotListPresenter {
	HotContract.HotView view;
	HomeModel model;
	
	public HotListPresenter(HotContract.HotView view) {
		this.view = view;
		model = new HomeModel();
	}

	/**
	 * Requests a page of the hot list; the tab bar id is only sent when a
	 * video class id is given.
	 */
	public final void loadHotList(String pageNum, int random, String videoClassId) {
		HomeModel homeModel = this.model;
		// The callback reads this presenter's view field when the reply arrives, not when the
		// request is made.
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public final void onResponse(Object object) {
				JsonBaseResult result = (JsonBaseResult) object;
				// A null reply or any code other than "000" shows a load error. Only "000" passes
				// the data, cast to HotBean, to the view.
				if (result == null) {
					view.showLoadError();
					return;
				} else if (result.getCode().equals("000")) {
					view.showHotList((HotBean) result.getData());
				} else {
					view.showLoadError();
				}
			}

			@Override
			public final void onFailure(String e) {
				Log.e("Home", "getHotList e:" + e.toString());
				if (NetworkUtils.isNetworkError(e)) {
					view.showNetworkError();
				} else {
					view.showLoadError();
				}
			}
		};

		ServerConfig.getInstance();
		// The ability text is read from server config under the key "STBext" on every call.
		String abilityString = ServerConfig.getConfig("STBext");
		String tabbarId = "";
		// For example, a videoClassId of null or "" leaves tabbarId as "" and also sends "" for
		// the class id. A videoClassId of "5" sends the cached tab id for "hotvideo" and "5".
		if (!TextUtils.isEmpty(videoClassId)) {
			tabbarId = BottomTabCache.getInstance().getTabbarId("hotvideo");
		}

		Map<String, String> params = new HashMap<>();
		params.put("abilityString", abilityString);
		params.put("pageNum", pageNum);
		params.put("tabbarId", tabbarId);
		// The random int is sent as decimal text, so 7 becomes "7".
		params.put("random", Integer.toString(random));
		params.put("videoCLassId",
				videoClassId == null ? "" : videoClassId);
		RetrofitClient.getInstance().getDmsApi()
				.getHotList(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber(homeModel,
						IDmsApi.DMS.getHotList, callback));
	}
}
