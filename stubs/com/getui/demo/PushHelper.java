/*
 * Stand-in for the getui demo's com.getui.demo.PushHelper (demo code shipped with the getui push
 * SDK, not served by Maven Central): keeps the listener DemoIntentService hands push events to,
 * and starts the SDK with DemoIntentService as the service that receives them.
 */
package com.getui.demo;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class PushHelper {
    private static PushMessageListener listener;

    public static void init(Context context, PushMessageListener pushMessageListener) {
        listener = pushMessageListener;
        PushManager.getInstance().registerPushIntentService(context, DemoIntentService.class);
        PushManager.getInstance().initialize(context);
    }

    static PushMessageListener getListener() {
        return listener;
    }
}
