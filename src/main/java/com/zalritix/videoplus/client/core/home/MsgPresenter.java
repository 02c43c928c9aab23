package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.api.UserBaseApi;
import com.zalritix.videoplus.client.core.api.JsonBaseObserver;
import com.zalritix.videoplus.client.core.contract.home.DownloadContract;
import com.zalritix.videoplus.client.core.retrofit.IVideoProductApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the message view and the user base model.
 */
public final class MsgPresenter {
    DownloadContract.View2 view;
    public UserBaseApi model;

    public MsgPresenter(DownloadContract.View2 view) {
        this.view = view;
        this.model = new UserBaseApi();
    }

    /**
     * Fetches the hot video detail by its cid; the answer goes to MsgPresenter$1.
     */
    public final void loadMessageDetail(String cid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        RetrofitClient.getInstance().getVideoProductApi().getMsgData(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonBaseObserver(model, IVideoProductApi.VP.getMsgData, new MsgPresenter$1(this)));
    }
}
