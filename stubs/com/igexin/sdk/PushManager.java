/*
 * Stand-in for the getui push SDK's com.igexin.sdk.PushManager (GTSDK, not served by Maven
 * Central). No getui server is reached: the client id is the one the stand-in DemoIntentService
 * last received (action ACTION_CLIENT_ID), or one a test sets; null before that.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static volatile String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
