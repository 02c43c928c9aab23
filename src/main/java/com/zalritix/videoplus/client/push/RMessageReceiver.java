/*
 * Receives push callbacks and routes each message by action type and app state. Video call
 * messages go to RongNotificationReceiver. Other messages are posted on EventBus when the app is
 * in front with MainActivity alive, or stored with MessageManager when the app is in front without
 * it. In the background they become a system notification on arrival, or an app launch on click.
 */
package com.zalritix.videoplus.client.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.getui.demo.PushMessageListener;
import com.google.gson.Gson;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.videocall.RongNotificationReceiver;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RMessageReceiver implements PushMessageListener {

    @Override
    public void onReceiveClientId(Context context, String clientId) {

        // A new client id is reported straight away if a user is signed in.
        PushManager.register(context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, String msg) {
        Log.i("jdoe", "onNotificationMessageArrived===>" + msg);
        // A payload starting with notify_ is handled as a click on the JSON after the prefix.
        if (msg.startsWith("notify_")) {
            onNotificationMessageClicked(context, msg.substring("notify_".length()));
        } else {
            MessageBean message;
            try {
                Gson gson = new Gson();
                message = gson.fromJson(msg, MessageBean.class);
            } catch (Exception e) {
                message = new MessageBean();
                message.setActionType("search");
                message.setDesc("哈哈" + System.currentTimeMillis());
                message.setContent("哈哈");
                message.setMsgId(System.currentTimeMillis() + "");
            }
            // Posted for every non-prefixed payload, parsed or placeholder, before routing.
            EventBus.getDefault().post(new MessageEvent2(1001));
            if (TextUtils.equals(message.getActionType(), "videoCall")) {
                RongNotificationReceiver rongReceiver = new RongNotificationReceiver();
                rongReceiver.onNotificationMessageArrived(context, message);
            } else {
                if (isRunningForeground(context)) {
                    if (isActivityExist(context, MainActivity.class)) {
                        // needShowDialog is true for an arrived message; the click path sets it to
                        // false.
                        message.setNeedShowDialog(true);
                        EventBus.getDefault().post(message);
                    } else {
                        MessageManager.setMessage(message, true);
                    }
                } else {
                    // The returned id is recorded so NotificationManager can later cancel this
                    // notification by msg id or action type.
                    int id = NotificationManager.sendNotification(context, message);
                    NotificationManager.add(id, message);
                }
            }
        }
    }

    /**
     * Compares class names against every activity in App's activityList, so an instance of a
     * subclass of cls does not count.
     */
    public static boolean isActivityExist(Context context, Class cls) {
        for (Activity activity : App.getInstance().activityList) {
            if (activity.getClass().getName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNotificationMessageClicked(Context context, String msg) {

        Gson gson = new Gson();
        // Unlike the arrival path, a payload that fails to parse throws here.
        MessageBean message = gson.fromJson(msg, MessageBean.class);
        Log.i("jdoe", "onNotificationMessageClicked===>" + msg);
        if (TextUtils.equals(message.getActionType(), "videoCall")) {
            RongNotificationReceiver rongReceiver = new RongNotificationReceiver();
            rongReceiver.onNotificationMessageClicked(context, message);
        } else if (isRunningForeground(context)) {
            if (isActivityExist(context, MainActivity.class)) {
                message.setNeedShowDialog(false);
                EventBus.getDefault().post(message);
            } else {
                MessageManager.setMessage(message, false);
            }
        } else {
            // The message is stored before the launch so it is waiting when the app starts.
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an activity.
            MessageManager.setMessage(message, false);
            context.startActivity(new Intent(context, LoadWindowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("isShowAdv", false));
        }
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks only the top task's top activity. No returned tasks counts as background.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        String currentPackageName = tasks.get(0).topActivity.getPackageName();
        // Foreground means the top activity of the top task belongs to this package.
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
