/*
 * Builds a Weibo share API for the context and registers the app with the SDK before returning it,
 * ready to handle share responses.
 */
package com.zalritix.videoplus.client.shareapi;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public final class WeiboShareApiFactory {
    public static IWeiboShareAPI createWeiboApi(Context context) {
        String appId = "".equals("") ? "" : "";
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, appId);
        api.registerApp();
        return api;
    }
}
