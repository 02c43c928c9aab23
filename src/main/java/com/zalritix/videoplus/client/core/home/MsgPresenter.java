/*
 * Fetches message detail data for a cid and shows it on a DownloadContract.View2.
 * loadMessageDetail puts the cid in the query map and subscribes a JsonBaseObserver that carries
 * the UserBaseApi model and a new MsgDataCallback. The request runs on the io scheduler, and the
 * callback is called on the main thread, where it reads the presenter's view.
 */
package com.zalritix.videoplus.client.core.home;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserBaseApi;
import com.zalritix.videoplus.client.core.api.JsonBaseObserver;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.home.MsgDe;
import com.zalritix.videoplus.client.core.contract.home.DownloadContract;
import com.zalritix.videoplus.client.core.retrofit.IVideoProductApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MsgPresenter {
    DownloadContract.View2 view;
    public UserBaseApi model;

    public MsgPresenter(DownloadContract.View2 view) {
        this.view = view;
        this.model = new UserBaseApi();
    }

    /**
     * Fetches the hot video detail by its cid; the answer goes to MsgDataCallback.
     */
    public final void loadMessageDetail(String cid) {
        // The map holds only the cid. A null cid is stored as a null value, since HashMap accepts
        // one.
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        RetrofitClient.getInstance().getVideoProductApi().getMsgData(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonBaseObserver(model, IVideoProductApi.VP.getMsgData, new MsgDataCallback(this)));
    }

    public static final class MsgDataCallback implements ResponseCallback {

        public MsgDataCallback(MsgPresenter presenter) {
            this.presenter = presenter;
        }

        final MsgPresenter presenter;

        @Override
        public final void onResponse(Object object) {
            JsonBaseResult result = (JsonBaseResult) object;
            // A null reply and any code other than "000" both call showError. On "000" the data is
            // cast to MsgDe for the view.
            if (result == null) {
                presenter.view.showError();
            } else if (result.getCode().equals("000")) {
                presenter.view.showMsgData((MsgDe) result.getData());
            } else {
                presenter.view.showError();
            }
        }

        @Override
        public final void onFailure(String e) {
            // Logs the failure text under the "Home" tag, then separates network errors from all
            // others, which share the plain showError state.
            Log.e("Home", "getMsgData e:" + e.toString());
            if (NetworkUtils.isNetworkError(e)) {
                presenter.view.showNetworkError();
            } else {
                presenter.view.showError();
            }
        }
    }
}
