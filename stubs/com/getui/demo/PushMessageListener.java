/*
 * Stand-in for the getui demo's com.getui.demo.PushMessageListener (demo code shipped with the
 * getui push SDK, not served by Maven Central): the callbacks the app's RMessageReceiver gets.
 */
package com.getui.demo;

import android.content.Context;

public interface PushMessageListener {
    void onReceiveClientId(Context context, String clientId);

    void onNotificationMessageArrived(Context context, String msg);

    void onNotificationMessageClicked(Context context, String msg);
}
