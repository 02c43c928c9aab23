/*
 * Stand-in for the getui demo's com.getui.demo.PushHelper (demo code shipped with the getui push
 * SDK, not served by Maven Central): keeps the listener DemoIntentService hands push events to.
 */
package com.getui.demo;

import android.content.Context;

public class PushHelper {
    private static PushMessageListener listener;

    public static void init(Context context, PushMessageListener pushMessageListener) {
        listener = pushMessageListener;
    }

    static PushMessageListener getListener() {
        return listener;
    }
}
