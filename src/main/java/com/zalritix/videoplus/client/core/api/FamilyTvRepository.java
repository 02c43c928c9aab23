/*
 * Builds and sends the phone side's requests to the IMCApi service. Each method fills a string map
 * from the current user in UserInfoDbManager, the area from ServerConfig and fixed values. It then
 * gets the IMCApi from the RetrofitClient singleton and subscribes an endpoint-specific
 * ApiSubscriber, which turns the reply into onResponse or onFailure on the given ResponseCallback.
 * Methods return at once and results arrive later. The class keeps no state beyond TAG, and each
 * callback subclass is given this repository.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.familytv.Devices;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FamilyTvRepository {
    /**
     * Log tag, also read by XmppJidCall through its repository field.
     */
    public static final String TAG = FamilyTvRepository.class.getSimpleName();
    /**
     * Requests the TV list for a phone. The type is passed through unchanged, and the Devices
     * reply goes to the callback with no status check.
     */
    public final void loadTvList(ResponseCallback<Devices> callback,String type, long phoneId) {
        Log.i(TAG, "getTvList() start");
        Map<String, String> param = new HashMap<>();
        // Concatenating with "" turns the long into decimal text, so 42 becomes "42", because
        // every map value is a String.
        param.put("phoneId", phoneId + "");
        param.put("type", type);
        // The singleton is fetched before the static getConfig read, and its return value is not
        // used. The same pair appears in most methods here.
        ServerConfig.getInstance();
        param.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        param.put("version", "taipan6.5");
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        // The network call runs on the Schedulers.io() scheduler and results are observed through
        // AndroidSchedulers.mainThread(), so the callback may touch views.
        mcApi.getTvList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Devices>(IMCApi.MC.getTvList) {
                    @Override
                    public final void onNext(Devices devices) {
                        // Base ApiSubscriber handling runs first, then the list is handed to the
                        // caller.
                        super.onNext(devices);
                        callback.onResponse(devices);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailure(e.toString());
                    }
                });
        // This is logged right after subscribing, so "end" appears before the reply arrives.
        Log.i(TAG, "getTvList() end");
    }
    /**
     * Registers or revokes a push client token for the current user. Passing register as true
     * sends action REGISTER, and false sends REVOKE.
     */
    public final void reportPushClientId(boolean register, String token) {
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        Map<String, String> param = new HashMap<>();
        // With no current user, jid, uid and deviceUid are sent as empty strings rather than being
        // left out of the map.
        param.put("jid", userInfo != null ? userInfo.getJid() : "");
        param.put("uid", userInfo != null ? userInfo.getUid() + "" : "");
        param.put("clientId", token);
        param.put("action", register ? "REGISTER" : "REVOKE");
        // deviceUid carries the user's anonymous uid, not the uid sent above.
        param.put("deviceUid", userInfo != null ? userInfo.getAnonyUid() + "" : "");
        ServerConfig.getInstance();
        param.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        param.put("deviceType", "PHONE");
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        mcApi.reportGeTuiClientId(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JsonBaseResult>(IMCApi.MC.reportGeTuiClientId) {
                    @Override
                    public final void onNext(JsonBaseResult jsonResult) {
                        // Only logs the reply code. Neither super.onNext nor any caller callback
                        // runs here.
                        Log.i("ystenmipush", "reportRegIdAndToken onNext:" + jsonResult.getCode());
                    }

                    // The body is empty, so a failed report has no visible effect.
                    @Override
                    public final void onError(Throwable e) {
                    }
                });
    }

    /**
     * Reports the together-device state built by the caller; the BaseBean goes to the callback
     * unchecked.
     */
    public final void reportDeviceInfo(Map<String, String> param, ResponseCallback<BaseBean> callback) {
        // The caller's map is sent exactly as given, and no area or uid is added here.
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        mcApi.reportDeviceInfo(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportDeviceCallback(this, IMCApi.MC.reportDeviceInfo, callback));
    }

    /**
     * Links the current phone user to the TV with the given anonymous uid. The callback gets true
     * only when the result code is "000".
     */
    public final void createRelation(String tvAnonymousUid, ResponseCallback<Boolean> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("tvAnonymousUid", tvAnonymousUid);
        // phoneUid and phoneArea describe the phone side, while tvAnonymousUid identifies the TV.
        param.put("phoneUid", "" + UserInfoDbManager.getInstance().getCurrentUid());
        ServerConfig.getInstance();
        param.put("phoneArea", ServerConfig.getConfig("BIMS_DOMAIN"));
        param.put("version", "taipan6.5");
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        mcApi.createRelation(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreateRelationCallback(this, IMCApi.MC.createRelation, callback));
    }

    /**
     * Sends the current user's jid, nickname and avatar to the multi-screen server.
     */
    public final void updateUserInfo(ResponseCallback<Boolean> callback) {
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        Map<String, String> param = new HashMap<>();
        // With no current user, all four user fields are sent as empty strings.
        param.put("uid", userInfo != null ? userInfo.getUid() + "" : "");
        param.put("jid", userInfo != null ? userInfo.getJid() : "");
        param.put("nickName", userInfo != null ? userInfo.getNickName() : "");
        param.put("faceImg", userInfo != null ? userInfo.getFaceImg() : "");
        ServerConfig.getInstance();
        param.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        // UpdateUserCallback gives true on code 0 and otherwise passes the server message to
        // onFailure.
        mcApi.updateUserInfo(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateUserCallback(this, IMCApi.MC.updateUserInfo, callback));
    }

    /**
     * The callback gets the unread message count.
     */
    public final void getNewMsg(ResponseCallback<Integer> callback) {
        Map<String, String> param = new HashMap<>();
        // Long.toString yields the same decimal text as the string concatenation used in other
        // methods.
        param.put("uid", Long.toString(UserInfoDbManager.getInstance().getCurrentUid()));
        param.put("deviceType", "PHONE");
        ServerConfig.getInstance();
        param.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        // GetNewMsgCallback parses the "cnt" entry of the map reply into an Integer.
        mcApi.getNewMsg(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetNewMsgCallback(this, IMCApi.MC.getNewMsg, callback));
    }

    /**
     * The message text is sent as the request body with a JSON content type.
     */
    public final void sendMessage(String message, ResponseCallback callback) {
        // message must already be JSON text, because it is sent as-is with no escaping or
        // wrapping.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), message);
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        // The reply bean reaches the callback without a code check.
        mcApi.sendMessage(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendMessageCallback(this, IMCApi.MC.sendMessage, callback));
    }

    /**
     * Marks one message, chosen by msgId, for the current user. The callback receives true for
     * code 0 and false for any other code.
     */
    public final void modifyMsgState(String msgId, ResponseCallback<Boolean> callback) {
        Map<String, String> param = new HashMap<>();
        // This request carries no area entry, unlike the others built here.
        param.put("uid", Long.toString(UserInfoDbManager.getInstance().getCurrentUid()));
        param.put("msgId", msgId);
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        mcApi.modifyMsgState(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModifyMsgCallback(this, IMCApi.MC.modifyMsgState, callback));
    }

    /**
     * Confirms that the given TVs (comma-separated uids) share the phone's network.
     */
    public final void confirmTvNet(String tvUids, String type, ResponseCallback callback) {
        Map<String, String> param = new HashMap<>();
        // phoneUid is the current user's uid. tvUids travels as one string, for example "101,102".
        param.put("phoneUid", Long.toString(UserInfoDbManager.getInstance().getCurrentUid()));
        param.put("tvUids", tvUids);
        param.put("type", type);
        ServerConfig.getInstance();
        param.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        IMCApi mcApi = RetrofitClient.getInstance().getImcApi();
        // BooleanCallback maps code 0 to true, and maps other codes to onFailure with the server
        // message.
        mcApi.confirmTvNet(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BooleanCallback(this, IMCApi.MC.confirmTvNet, callback));
    }
}
