/*
 * Posts system notifications for push messages and keeps a static list that ties each notification
 * id to its message, so notifications can later be cancelled by message id, by notification id or
 * by action type. sendNotification picks a sound mode from how long ago the last audible
 * notification was and derives the id from the time of day. It then builds a PendingIntent that
 * hands the message as JSON to DemoIntentService and posts the notification. Callers record the
 * returned id with add; the clear methods cancel the system notification and drop matching
 * entries.
 */
package com.zalritix.videoplus.client.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.getui.demo.DemoIntentService;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationManager {
    /**
     * Entries are added by add and removed by the clear methods; being static, the list is shared
     * by every caller in the process.
     */
    private static List<NotificationBean> notificationBeenList = new ArrayList<>();
    /**
     * Time in ms of the last notification allowed to make sound; it starts at 0, so the first
     * notification is never silenced.
     */
    private static long lastNotificationTimestamp;

    /**
     * Chooses the defaults, vibration and sound applied in createNotification.
     */
    private enum SoundType {
        DEFAULT(0),
        SILENT(1),
        VOIP(2);
        int value;

        SoundType(int value) {
            this.value = value;
        }
    }

    /**
     * Records a posted notification id against its message; desc must be non-null since its msg id
     * is read. Duplicates are allowed, and the clear methods remove every match.
     */
    public static void add(int id, MessageBean desc) {
        NotificationBean notificationBean = new NotificationBean();
        notificationBean.messageBean = desc;
        notificationBean.msgId = desc.getMsgId();
        notificationBean.notificationId = id;
        notificationBeenList.add(notificationBean);
    }

    public static void clearNotification(Context context, String msgId) {
        if (notificationBeenList.size() == 0) {
            return;
        }
        // Walks backwards so remove(i) does not shift unvisited entries. Every entry with an equal
        // msg id is cancelled and removed, and TextUtils.equals also matches two null ids.
        for (int i = notificationBeenList.size() - 1; i >= 0; i--) {
            NotificationBean notificationBean = notificationBeenList.get(i);
            if (TextUtils.equals(notificationBean.msgId, msgId)) {
                clearNotificationById(context, notificationBean.notificationId);
                notificationBeenList.remove(i);
            }
        }
    }

    public static void clearVideoCallNotification(Context context) {
        if (notificationBeenList.size() == 0) {
            return;
        }
        for (int i = notificationBeenList.size() - 1; i >= 0; i--) {
            NotificationBean notificationBean = notificationBeenList.get(i);
            // Each entry's message must be non-null here; every entry whose action type is
            // videoCall is cancelled and removed.
            if (TextUtils.equals(notificationBean.messageBean.getActionType(), "videoCall")) {
                clearNotificationById(context, notificationBean.notificationId);
                notificationBeenList.remove(i);
            }
        }
    }

    public static void clearNotification(Context context, int id) {
        // The system notification is cancelled even if the id was never recorded with add.
        clearNotificationById(context, id);
        if (notificationBeenList.size() == 0) {
            return;
        }
        for (int i = notificationBeenList.size() - 1; i >= 0; i--) {
            NotificationBean notificationBean = notificationBeenList.get(i);
            if (notificationBean.notificationId == id) {
                notificationBeenList.remove(i);
            }
        }
    }

    public static int sendNotification(Context context, MessageBean messageBean) {
        SoundType soundNotify = SoundType.DEFAULT;
        long currentTimeMillis = System.currentTimeMillis();
        // A notification less than 3000 ms after the last audible one is silent, and the timestamp
        // only moves on audible ones. Posts at 0, 2000 and 3500 ms give sound, silent, sound,
        // since 3500 - 0 >= 3000.
        if (currentTimeMillis - lastNotificationTimestamp < 1000 * 3) {
            soundNotify = SoundType.SILENT;
        } else {
            lastNotificationTimestamp = currentTimeMillis;
        }

        String title = messageBean.getTitle();
        // An empty title falls back to the app's label.
        if (TextUtils.isEmpty(title)) {
            title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        }
        String description = messageBean.getDesc();
        // The id is the time of day as digits, e.g. 14:03:07.250 becomes 140307250; the largest
        // value, 235959999, fits in an int.
        int id = Integer.parseInt(new SimpleDateFormat("HHmmssSSS").format(new Date()));
        PendingIntent
            pendingIntent = createPendingIntent(context, messageBean, id, false);
        Notification notification = createNotification(context, title, pendingIntent, description, soundNotify);
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // createNotification returns null when the pre-API-11 path fails; the id is still returned
        // in that case.
        if (notification != null) {
            notificationManager.notify(id, notification);
        }
        return id;
    }

    private static PendingIntent createPendingIntent(Context context, MessageBean messageBean, int index, boolean isMulti) {
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("MESSAGE_CLICKED");
        Gson gson = new Gson();
        String json = gson.toJson(messageBean);
        notificationIntent.putExtra("message", json);
        notificationIntent.putExtra("isMulti", isMulti);
        notificationIntent.setPackage(context.getPackageName());
        notificationIntent.setClass(context, DemoIntentService.class);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code.
        return PendingIntent.getService(context, index, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification createNotification(Context context, String title, PendingIntent contentIntent, String description, SoundType soundNotify) {
        Notification notification = null;
        // The app label is used as the ticker and, on the old path, as the initial title; the
        // title argument becomes the content title.
        String notificationTitle = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        String notificationMessage = description;

        if (TextUtils.isEmpty(notificationMessage)) {
            notificationMessage = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        }
        // Below API 11 there is no Builder, so setLatestEventInfo is called by reflection; any
        // failure yields null.
        if (Build.VERSION.SDK_INT < 11) {
            try {
                notification = new Notification(context.getApplicationInfo().icon, notificationTitle, System.currentTimeMillis());
                Method setInfoMethod = Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                setInfoMethod.invoke(notification, context, title, notificationMessage, contentIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.defaults = Notification.DEFAULT_ALL;
            } catch (Exception e) {
                e.printStackTrace();
                notification = null;
            }
        } else {
            boolean isUsingBigIcon = false;
            // 判断是否是5.0或以上版本
            isUsingBigIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            int identifier = context.getResources().getIdentifier("notification_small_icon", "drawable", context.getPackageName());
            int notification_largeIcon = 0;
            // The notification_small_icon drawable is used only when the resource exists
            // (identifier > 0) and the device is API 21 or later; otherwise the app icon is used.
            if (identifier > 0 && isUsingBigIcon) {
                notification_largeIcon = identifier;
            } else {
                notification_largeIcon = context.getApplicationInfo().icon;
            }
            Uri alarmSound = null;
            int defaultSetting;
            // SILENT keeps lights only and DEFAULT uses the default sound. VOIP overrides both
            // with the ringtone sound plus default vibrate and lights.
            if (soundNotify.equals(SoundType.SILENT)) {
                defaultSetting = Notification.DEFAULT_LIGHTS;
            } else {
                defaultSetting = Notification.DEFAULT_SOUND;
            }
            if (soundNotify.equals(SoundType.VOIP)) {
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                defaultSetting = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            }
            Bitmap largeIcon = ((BitmapDrawable) context.getApplicationInfo().loadIcon(context.getPackageManager())).getBitmap();
            Notification.Builder builder = new Notification.Builder(context);
            builder.setLargeIcon(largeIcon);
            // Non-silent notifications vibrate 200 ms, pause 250 ms, then vibrate 200 ms, after a
            // 0 ms delay.
            if (!soundNotify.equals(SoundType.SILENT)) {
                long[] vibrate = new long[]{0, 200, 250, 200};
                builder.setVibrate(vibrate);
            }
            builder.setSmallIcon(notification_largeIcon);
            builder.setTicker(notificationTitle);
            builder.setContentTitle(title);
            builder.setContentText(notificationMessage);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            builder.setSound(alarmSound);
            builder.setDefaults(defaultSetting);
            notification = builder.getNotification();
        }
        return notification;
    }

    private static void clearNotificationById(Context context, int id) {
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Link between a posted notification id and the message behind it; only the outer class reads
     * and writes its fields.
     */
    public static class NotificationBean {
        private MessageBean messageBean;
        private int notificationId;
        private String msgId;
    }
}
