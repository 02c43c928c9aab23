/*
 * Checks and sends invite awards for the current user through the video share Retrofit API, and
 * reports each outcome to an InviteView. Each method builds a ResponseCallback and fills a string
 * map of request parameters. The map takes values from the current user record, the device IMEI
 * and the server config's BIMS_DOMAIN entry. It then subscribes a ShareInviteApi subscriber that
 * carries the shared repository, an API tag and that callback. Requests run on the io scheduler,
 * and their results are observed on the Android main thread. Both callbacks sort outcomes into a
 * success call, a network error or a generic failure.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.share.ShareInviteApi;
import com.zalritix.videoplus.client.core.bean.home.ShareInviteBean;
import com.zalritix.videoplus.client.core.contract.person.InviteContract.InvitePresenter;
import com.zalritix.videoplus.client.core.contract.person.InviteContract.InviteView;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IVideoShareApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class SharePresenter implements InvitePresenter {

    InviteView view;
    /**
     * A single ShareInviteApi instance is shared by both requests and handed to each subscriber.
     */
    ShareInviteApi repository = new ShareInviteApi();

    public SharePresenter(InviteView _view) {
        view = _view;
    }

    @Override
    public final void queryInviteState() {
        ShareInviteApi repository = this.repository;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                ShareInviteBean resp = (ShareInviteBean) response;
                if (resp != null) {
                    // Only result code SHARE-120 counts as already invited. Any other code, and a
                    // null response, goes to onRequestFailed.
                    if (resp.getResultCode().equals("SHARE-120")) {
                        SharePresenter.this.view.onAlreadyInvited();
                    } else {
                        resp.getResultMessage();
                        SharePresenter.this.view.onRequestFailed();
                    }
                } else {
                    SharePresenter.this.view.onRequestFailed();
                }
            }

            @Override
            public void onFailure(String msg) {
                // NetworkUtils decides from the failure message alone whether to show a network
                // error or a generic failure.
                if (NetworkUtils.isNetworkError(msg)) {
                    SharePresenter.this.view.onNetworkError();
                } else {
                    SharePresenter.this.view.onRequestFailed();
                }
            }
        };
        Map<String, String> options = new HashMap<>();
        // getCurrentUser() is dereferenced directly, so a current user record must exist before
        // this is called.
        options.put("phoneNo", UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo());
        options.put("extend", "");
        options.put("emei", DeviceUtils.getImei(App.getInstance()));
        ServerConfig.getInstance();
        options.put("domain", ServerConfig.getConfig("BIMS_DOMAIN"));
        RetrofitClient
                .getInstance()
                .getVideoShareApi()
                .getInviteAwardState(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareInviteApi.InviteAwardStateSubscriber(repository, IVideoShareApi.US.getInviteAwardState, callback));
    }

    @Override
    public final void sendInvite(String employeeId) {
        ShareInviteApi repository = this.repository;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                ShareInviteBean resp = (ShareInviteBean) response;
                if (resp != null) {
                    // Sending counts as successful only on result code 000, unlike the state
                    // query, which matches SHARE-120.
                    if (resp.getResultCode().equals("000")) {
                        SharePresenter.this.view.onInviteSent();
                    } else {
                        resp.getResultMessage();
                        SharePresenter.this.view.onRequestFailed();
                    }
                } else {
                    SharePresenter.this.view.onRequestFailed();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (NetworkUtils.isNetworkError(msg)) {
                    SharePresenter.this.view.onNetworkError();
                } else {
                    SharePresenter.this.view.onRequestFailed();
                }
            }
        };
        Map<String, String> options = new HashMap<>();
        options.put("phoneNo", UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo());
        options.put("extend", "");
        options.put("employeeId", employeeId);
        options.put("emei", DeviceUtils.getImei(App.getInstance()));
        // registerTime is the current device time in the pattern yyyyMMdd HH:mm:ss: eight date
        // digits, one space, then the clock time.
        options.put("registerTime", TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss"));
        options.put("appVersion", DeviceUtils.getAppVersion());
        ServerConfig.getInstance();
        options.put("domain", ServerConfig.getConfig("BIMS_DOMAIN"));
        // The numeric uid is turned into a string by appending an empty string.
        options.put("uid", UserInfoDbManager.getInstance().getCurrentUid() + "");
        RetrofitClient
                .getInstance()
                .getVideoShareApi()
                .sendInviteAward(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareInviteApi.SendInviteAwardSubscriber(repository, IVideoShareApi.US.sendInviteAward, callback));

    }

}
