/*
 * Asks the server for a channel's chat room and reports the answer to a ChatContract.ChatView.
 * getChannelRoom builds the request from the current user id and the channel id, runs it through
 * RxJava and hands the reply to an inline callback. The nested OnlineCountCallback and
 * NoticeCallback turn other replies into view calls in the same way. All three reach the screen
 * through the presenter's view field, so they must be built with a presenter whose view is set.
 */
package com.zalritix.videoplus.client.core.chat;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.RoomIdCallback;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.chat.OnlineNumBean;
import com.zalritix.videoplus.client.core.bean.chat.RoomIdBean;
import com.zalritix.videoplus.client.core.contract.chat.ChatContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class ChannelRoomPresenter {
    /**
     * The screen that receives all results. It is set once in the constructor and read by the
     * inline callback and by both nested callback classes.
     */
    ChatContract.ChatView view;

    public ChannelRoomPresenter(ChatContract.ChatView view) {
        this.view = view;
    }

    public final void getChannelRoom(String channelId) {
        MsConnectManager mgr = MsConnectManager.getInstance();

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public final void onResponse(Object object) {
                RoomIdBean bean = (RoomIdBean) object;

                // Success here is the code "0", not "000" as in the home presenters. A non-null
                // bean with any other code also shows the fixed "RoomIdBean null" text.
                if (bean == null || !bean.getCode().equals("0")) {
                    ChannelRoomPresenter.this.view.showError("RoomIdBean null");
                } else {
                    ChannelRoomPresenter.this.view.showRoomId(bean.getRoomId());
                }
            }

            @Override
            public final void onFailure(String e) {
                // Network errors end with no view call, so the screen gets no message for them.
                // Every other error text is shown as it is.
                if (!NetworkUtils.isNetworkError(e)) ChannelRoomPresenter.this.view.showError(e);
            }
        };

        Log.i(mgr.logTag, "getChannelRoom() start");
        FamilyTvRepository mcRequests = mgr.mcRequests;

        Log.i(FamilyTvRepository.TAG, "getChannelRoomId() start");
        // The uid is read from the local user store on each call and sent as its decimal text.
        String uid = Long.toString(UserInfoDbManager.getInstance().getCurrentUid());
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("channelId", channelId);
        // The request is subscribed on one scheduler and observed on another; the
        // RoomIdCallback subscriber passes the result to responseCallback.
        RetrofitClient.getInstance().getImcApi().getRoomId(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RoomIdCallback(mcRequests,
                        IMCApi.MC.getRoomId, responseCallback));

        // The request subscribes on the io scheduler, so these end lines are logged right after
        // the request is set up, usually before any reply arrives.
        Log.i(FamilyTvRepository.TAG, "getChannelRoomId() end");
        Log.i(mgr.logTag, "getChannelRoom() end");
    }

    public static final class OnlineCountCallback implements ResponseCallback {

        public OnlineCountCallback(ChannelRoomPresenter presenter1) {
            presenter = presenter1;
        }

        final ChannelRoomPresenter presenter;

        @Override
        public final void onResponse(Object object) {
            OnlineNumBean bean = (OnlineNumBean) object;
            // Same rule as the room reply: a null bean or a code other than "0" shows a fixed
            // error text instead of the count.
            if (bean == null || !bean.getCode().equals("0")) {
                presenter.view.showError("OnlineNumBean null");
            } else {
                presenter.view.showOnlineNum(bean.getOnlineNum());
            }
        }

        @Override
        public final void onFailure(String e) {
        	if (!NetworkUtils.isNetworkError(e)) presenter.view.showError(e);
        }
    }

    public static final class NoticeCallback implements ResponseCallback {

        public NoticeCallback(ChannelRoomPresenter presenter1) {
            presenter = presenter1;
        }

        final ChannelRoomPresenter presenter;

        @Override
        public final void onResponse(Object object) {
            String text = (String) object;
            // The reply object is passed to the view unchanged. onFailure makes no view call.
            presenter.view.showNotice(text);
        }

        @Override
        public final void onFailure(String e) {
        }
    }
}
