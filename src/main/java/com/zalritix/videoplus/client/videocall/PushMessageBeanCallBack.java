package com.zalritix.videoplus.client.videocall;

import com.google.gson.Gson;
import com.galtetia.bj.base.http.callback.Callback;

import okhttp3.Response;

/**
 * Parses the push answer with Gson; callers implement onError and onResponse.
 */
public abstract class PushMessageBeanCallBack extends Callback<PushMessageBean> {

    @Override
    public PushMessageBean parseNetworkResponse(Response response) throws Exception {
        String string = response.body().string();
        return new Gson().fromJson(string, PushMessageBean.class);
    }
}
