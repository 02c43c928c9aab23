/*
 * Runs the app's startup sequence by sending a BIMS request that describes the device. When that
 * request answers, it starts the anonymous login, fetches the start page, checks the VIP state of
 * a signed-in user again and starts the click logging agent. The four model objects are made once
 * per presenter and shared with the callbacks in this package through its fields.
 * AnonymousUserCallback then picks the login or main screen. loadBims can run again, for example
 * from RetryBimsCallback, and each run builds a fresh request.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.api.bims.BimsModel;
import com.zalritix.videoplus.client.core.api.bims.BimsModel.BimsCall;
import com.zalritix.videoplus.client.core.api.bims.BimsModel.BimsResultFilter;
import com.zalritix.videoplus.client.core.bean.RequestBIMS;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.contract.launch.StartupContract.StartupView;
import com.zalritix.videoplus.client.core.retrofit.IBIMSApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class StartupPresenter {
    /**
     * Package-visible so that the callbacks in this package can drive the startup screen.
     */
    StartupView view;
    public BimsModel bimsModel;
    public UserService sessionManager;
    public HomeModel channelManager;
    public OrderManager dataManager;

    public StartupPresenter(StartupView view) {
        this.view = view;
        this.bimsModel = new BimsModel();
        this.dataManager = new OrderManager();
        this.channelManager = new HomeModel();
        this.sessionManager = new UserService();
    }

    public final void loadBims(final Activity activity){
        ResponseCallback callback = new ResponseCallback(){

            @Override
            public final void onFailure(String error) {
                // A BIMS failure stops startup with an error only when the BIMS_SEEN config value
                // is empty. When that value is set, startup goes on with the anonymous login, but
                // the other steps of onResponse are skipped.
                String seen = ServerConfig.getInstance().getConfig("BIMS_SEEN");
                if(TextUtils.isEmpty(seen)){
                    view.showError(error);
                } else {
                    sessionManager.anonymousLogin(new AnonymousUserCallback(StartupPresenter.this));
                }
            }

            @Override
            public final void onResponse(Object response) {
                // The anonymous login is started before the start page, VIP and logging steps that
                // follow.
                sessionManager.anonymousLogin(new AnonymousUserCallback(StartupPresenter.this));
                // The boot ad is fetched and cached for the ad page of the next start.
                channelManager.getStartPage(String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
                // A signed-in user's VIP is checked again, so one that ended or was bought elsewhere shows.
                if (UserInfoDbManager.getInstance().isLoggedIn()) {
                    dataManager.queryPrice2(UserInfoDbManager.getInstance().getCurrentUid(), new VipAuthCallback(StartupPresenter.this));
                }
                // The logger base comes from the stored BIMS_BIGDATA_LOGGER value, with a built-in
                // default. "m/logup.action" is appended directly, so the base must end with a
                // slash.
                String loggerUrl = ServerConfig.getInstance().getStoredValue("BIMS_BIGDATA_LOGGER", "http://203.0.113.16:8080/logger/");
                ZalritixClickAgent.init(activity.getApplication(), true, loggerUrl + "m/logup.action", "YOUR_CHANNEL_ID", "");
            }
        };
        // An empty zalritixId is sent when none has been stored yet.
        String zalritixId = SharedPrefUtils.getInstance().getString3(activity, "zalritixId", "");
        // The request carries device identifiers read through the activity, a fixed device code,
        // an empty phone number and app type, and a stored zalritixId and channel id.
        RequestBIMS bims = new RequestBIMS();
        bims.setImei(DeviceUtils.getImei((Context) activity));
        bims.setImsi(DeviceUtils.getImsi(activity));
        bims.setDeviceCode("000000000000000");
        bims.setZalritixId(zalritixId);
        bims.setMac(DeviceUtils.getMacAddress(activity));
        bims.setPhoneNum("");
        bims.setVersion(DeviceUtils.getAppVersion());
        bims.setAppType("");
        // The channel id comes from the PRE_CHANNEL_ID preference, with a fixed default when none
        // is stored.
        bims.setChannelId(SharedPrefUtils.getInstance().getString3(activity, "PRE_CHANNEL_ID", "YOUR_CHANNEL_ID"));
        // BimsResultFilter sees each result before the subscriber; network work runs on the
        // Schedulers.io() scheduler and results arrive on the AndroidSchedulers.mainThread() scheduler.
        RetrofitClient.getInstance().getBimsApi(false).getBims(bims).doOnNext(new BimsResultFilter(bimsModel))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BimsCall(bimsModel, IBIMSApi.BIMS.getBims, callback, bims));
    }
}
