/*
 * Loads and deletes the signed-in user's messages for a MessageView2. Each method builds an inline
 * callback and fills a string map with the uid from UserInfoDbManager and request fields. It then
 * calls the IMC API through RetrofitClient on the IO scheduler and observes on the Android main
 * thread. MsConnectManager supplies a log tag and the FamilyTvRepository handed to the MsgCallback
 * or ModifyMsgCallback subscriber with the callback. Because the request runs on another
 * scheduler, the end log lines are written once the request is subscribed, before any reply
 * arrives.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.core.api.ModifyMsgCallback;
import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.MsgCallback;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.MsgBean;
import com.zalritix.videoplus.client.core.bean.person.MsgListBean;
import com.zalritix.videoplus.client.core.contract.person.MsgContract.MessageView2;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MessagePresenter {

    MessageView2 view;

    public MessagePresenter(MessageView2 view) {
        this.view = view;
    }

    public final void loadMsgList(int pageNo) {
        // The log tag and the mcRequests repository are read directly from fields of this
        // singleton.
        MsConnectManager manager = MsConnectManager.getInstance();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                MsgBean msgBean = (MsgBean) o;
                if (msgBean != null) {
                    // Only the result code 000 leads to the list. Any other code shows the bean's
                    // result message as an error.
                    if (TextUtils.equals("000", msgBean.getResultCode())) {
                        // only messages whose action type is not purely numeric
                        List<MsgListBean> list = new ArrayList<>();
                        for (MsgListBean msg : msgBean.getMsgList()) {
                            // A null action type is skipped before isDigitsOnly runs, so that
                            // check never sees null. Messages for which it returns true are
                            // dropped too.
                            if (msg.getActionType() != null) {
                                if (!DeviceUtils.isDigitsOnly(msg.getActionType())) {
                                    list.add(msg);
                                }
                            }
                        }
                        view.showMsgList(list);
                    } else {
                        view.showError(msgBean.getResultMessage());
                    }
                } else {
                    // A null bean is shown as an error with an empty message.
                    view.showError("");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.showNetworkError();
                } else {
                    view.showError(errorMsg);
                }
            }
        };
        Log.i(manager.logTag, "getMsgList() start");
        FamilyTvRepository repository = manager.mcRequests;
        Log.i(FamilyTvRepository.TAG, "getMsgList() start");
        String uid = Long.toString(UserInfoDbManager.getInstance().getCurrentUid());
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // A page holds ten messages. For example, loadMsgList(2) sends num=10 and start=2.
        params.put("num", "10");
        params.put("start", String.valueOf(pageNo));
        params.put("deviceType", "PHONE");
        // area is read from the server config under the key BIMS_DOMAIN.
        params.put("area", ServerConfig.getInstance().getConfig("BIMS_DOMAIN"));
        RetrofitClient.getInstance()
                .getImcApi()
                .getMsgList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MsgCallback(repository, IMCApi.MC.getMsgList, callback));
        Log.i(FamilyTvRepository.TAG, "getMsgList() end");
        Log.i(manager.logTag, "getMsgList() end");
    }

    public final void deleteMsg2(String msgId) {
        MsConnectManager manager = MsConnectManager.getInstance();
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                // The reply is a Boolean. False is handled as a failure with the text delete fail,
                // which then takes the same network-or-generic branch.
                if ((Boolean) o) {
                    view.onDeleteSuccess();
                } else {
                    onFailure("delete fail");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.showNetworkError();
                } else {
                    view.showError(errorMsg);
                }
            }
        };
        Log.i(manager.logTag, "deleteMsg() start");
        FamilyTvRepository repository = manager.mcRequests;
        Log.i(FamilyTvRepository.TAG, "deleteMsg() start");
        String uid = Long.toString(UserInfoDbManager.getInstance().getCurrentUid());
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // msgId is sent as given, and the uid ties the deletion to the signed-in user.
        params.put("msgId", msgId);
        RetrofitClient.getInstance()
                .getImcApi()
                .deleteMsg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModifyMsgCallback(repository, IMCApi.MC.deleteMsg, callback));
        Log.i(FamilyTvRepository.TAG, "deleteMsg() end");
        Log.i(manager.logTag, "deleteMsg() end");
    }
}
