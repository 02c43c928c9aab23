/*
 * Handles the accept button of a multi-screen or multi-user interaction invitation. On click it
 * builds a reply payload from the received message and bundle through ChatUtils and sends it with
 * MsConnectManager. When the response reports success, it posts a MessageEvent2 of type 1011 with
 * the room id on the default EventBus.
 */
package com.zalritix.videoplus.client.message;

import android.content.DialogInterface;
import android.os.Bundle;

import com.zalritix.msg.xmpp.Message;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 多屏/多人互动  同意按钮
 */
public final class InviteClickListener implements DialogInterface.OnClickListener {
    final Bundle bundle;
    final MessageHelper helper;
    final Message message;

    public InviteClickListener(MessageHelper helper, Message message, Bundle bundle) {
        this.helper = helper;
        this.message = message;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Read before sending so the asynchronous callback can use it; it is null if the bundle
        // holds no roomId.
        final String roomId = bundle.getString("roomId");
        // 直接同意
        String miaoJson = ChatUtils.buildMiaoJson(message, bundle);
        MsConnectManager.getInstance().sendMessage2(miaoJson, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                BaseBean baseBean = (BaseBean) object;
                // Only a code of 0 posts the event, and the cast expects the callback to receive a
                // BaseBean.
                if (baseBean.getCode() == 0) {
                    EventBus.getDefault().post(new MessageEvent2(1011, roomId));
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
