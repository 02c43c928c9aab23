package com.zalritix.videoplus.client.xmpp;

import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.message.MessageEvent2;

import org.greenrobot.eventbus.EventBus;

/**
 * Maps the result to event 1027 only when the code is "000". Any other code, or a failure, posts
 * 1028.
 */
public final class JsonResultCallback implements ResponseCallback {
    final MsConnectManager manager;

    public JsonResultCallback(MsConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(Object object) {
        // Assumes the response is a JsonBaseResult with a non-null code; anything else throws.
        if (((JsonBaseResult) object).getCode().equals("000")) {
            EventBus.getDefault().post(new MessageEvent2(1027));
        } else {
            EventBus.getDefault().post(new MessageEvent2(1028));
        }
    }

    @Override
    public final void onFailure(String error) {
        EventBus.getDefault().post(new MessageEvent2(1028));
    }
}
