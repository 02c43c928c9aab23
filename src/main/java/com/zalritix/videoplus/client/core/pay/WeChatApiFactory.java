/*
 * Builds a WeChat SDK API handle from the application context and registers the chosen app ID with
 * it before returning it.
 */
package com.zalritix.videoplus.client.core.pay;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatApiFactory {

    public static IWXAPI createWxApi(Context paramContext) {
        String APP_ID;
        // Picks the app ID by comparing one fixed code against two others, and falls back to the
        // third ID when neither matches.
        if ("TPHLJ".equals("TPJS")) {
            APP_ID = "YOUR_WECHAT_APP_ID_1";
        } else if ("TPHLJ".equals("TPAH")) {
            APP_ID = "YOUR_WECHAT_APP_ID_2";
        } else {
            APP_ID = "YOUR_WECHAT_APP_ID_3";
        }
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(paramContext.getApplicationContext(), APP_ID);
        iwxapi.registerApp(APP_ID);
        return iwxapi;
    }
}
