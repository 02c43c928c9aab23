/*
 * Stand-in for the getui demo's com.getui.demo.DemoIntentService (demo code shipped with the getui
 * push SDK, not served by Maven Central): it takes intents and hands them to the listener given to
 * PushHelper.init. "MESSAGE_CLICKED" (a tapped notification of the app's NotificationManager, extra
 * "message") is the app's own; ACTION_CLIENT_ID (extra "clientid") and ACTION_MESSAGE_DATA (extra
 * "payload") are what the stand-in SDK (com.igexin.sdk.PushManager) delivers.
 */
package com.getui.demo;

import android.app.IntentService;
import android.content.Intent;

public class DemoIntentService extends IntentService {
    public static final String ACTION_CLIENT_ID = "com.getui.demo.CLIENT_ID";
    public static final String ACTION_MESSAGE_DATA = "com.getui.demo.MESSAGE_DATA";

    public DemoIntentService() {
        super("DemoIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushMessageListener listener = PushHelper.getListener();
        if (intent == null || listener == null) {
            return;
        }
        String action = intent.getAction();
        if ("MESSAGE_CLICKED".equals(action)) {
            listener.onNotificationMessageClicked(this, intent.getStringExtra("message"));
        } else if (ACTION_CLIENT_ID.equals(action)) {
            listener.onReceiveClientId(this, intent.getStringExtra("clientid"));
        } else if (ACTION_MESSAGE_DATA.equals(action)) {
            listener.onNotificationMessageArrived(this, intent.getStringExtra("payload"));
        }
    }
}
