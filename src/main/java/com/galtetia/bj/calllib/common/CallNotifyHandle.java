package com.galtetia.bj.calllib.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galtetia.bj.calllib.R;

/**
 * Shows the incoming-call notification while the call screen is in the background; tapping it
 * brings the call screen (the context's activity) back to the front.
 */
public class CallNotifyHandle {
    private static final String CHANNEL_ID = "calllib_incoming_call";
    private static CallNotifyHandle instance = null;

    public static synchronized CallNotifyHandle getInstance() {
        if (instance == null) {
            instance = new CallNotifyHandle();
        }
        return instance;
    }

    public void showInComingNotify(Context context, long when, String title, String content, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频来电", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, context.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_IMMUTABLE (0x4000000) is required from API 31 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | 0x4000000);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_nemo_online)
                .setWhen(when)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        nm.notify(notifyId, builder.build());
    }

    public void cancelInComingNotify(Context context, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
    }
}
