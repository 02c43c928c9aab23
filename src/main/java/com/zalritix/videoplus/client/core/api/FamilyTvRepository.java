package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.familytv.Devices;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FamilyTvRepository {
    public static final String TAG = FamilyTvRepository.class.getSimpleName();
    /**
     * Builds the TV list request and delivers the result on the Android main thread. The callback
     * gets the Devices bean, or the failure's toString() text.
     */
    public final void loadTvList(ResponseCallback<Devices> callback,String type, long phoneId) {
        Log.i(TAG, "getTvList() start");
        Map<String, String> param = new HashMap<>();
        // The long is sent as decimal text, since every parameter in the map is a String.
        param.put("phoneId", phoneId + "");
        param.put("type", type);
        ServerConfig.getInstance();
        // ServerConfig.getInstance() is called first so the config is ready before this static
        // lookup reads BIMS_DOMAIN.
        param.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        param.put("version", "taipan6.5");
        IMCApi mcApi = RetrofitClient.getInstance().getMcApi();
        // The network call runs on the Schedulers.d() scheduler and results are observed through
        // AndroidSchedulers.a(), so the callback may touch views.
        mcApi.getTvList(param).subscribeOn(Schedulers.d())
                .observeOn(AndroidSchedulers.a())
                .subscribe(new ApiSubscriber<Devices>(IMCApi.MC.getTvList) {
                    @Override
                    public final void onNext(Devices devices) {
                        // The super call runs ApiSubscriber's shared handling for this request
                        // before the callback gets the data.
                        super.onNext(devices);
                        callback.onResponse(devices);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailure(e.toString());
                    }
                });
        // This logs as soon as the request is subscribed. It does not wait for the response.
        Log.i(TAG, "getTvList() end");
    }
    /**
     * Registers or revokes the push client id for the current user. register true sends REGISTER
     * and false sends REVOKE. The result is only logged.
     */
    public final void reportPushClientId(boolean register, String token) {
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        Map<String, String> param = new HashMap<>();
        // With no current user, jid, uid and deviceUid are sent as empty strings instead of
        // failing.
        param.put("jid", userInfo != null ? userInfo.getJid() : "");
        param.put("uid", userInfo != null ? userInfo.getUid() + "" : "");
        param.put("clientId", token);
        param.put("action", register ? "REGISTER" : "REVOKE");
        param.put("deviceUid", userInfo != null ? userInfo.getAnonyUid() + "" : "");
        ServerConfig.getInstance();
        param.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        param.put("deviceType", "PHONE");
        IMCApi mcApi = RetrofitClient.getInstance().getMcApi();
        mcApi.reportGeTuiClientId(param).subscribeOn(Schedulers.d())
                .observeOn(AndroidSchedulers.a())
                .subscribe(new ApiSubscriber<JsonBaseResult>(IMCApi.MC.reportGeTuiClientId) {
                    @Override
                    public final void onNext(JsonBaseResult jsonResult) {
                        Log.i("ystenmipush", "reportRegIdAndToken onNext:" + jsonResult.getCode());
                    }

                    // Failures are ignored and nobody is notified.
                    @Override
                    public final void onError(Throwable e) {
                    }
                });
    }
}
