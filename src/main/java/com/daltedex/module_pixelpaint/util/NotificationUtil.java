/*
 * Posts a notification that opens LotteryActivity with type_from set to FROM_NOTIFICATION, using a
 * notification channel from Android 8.0 on.
 */
package com.daltedex.module_pixelpaint.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.LotteryActivity;

public class NotificationUtil {

    public static void notify(Context context, String title, String content) {
        Intent intent = new Intent(context, LotteryActivity.class);
        intent.putExtra("type_from", "FROM_NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for LotteryActivity and
        // replaces its extras with the ones above on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(context)
                    .setContentTitle(title) //设置通知标题
                    .setContentText(content) //设置通知内容
                    .setSmallIcon(R.drawable.icon_for_app) //设置通知小ICON
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 means each call replaces the previous notification instead of adding
            // another; the same holds in the channel branch.
            notificationManager.notify(1, notification);

        } else {
            // From Android 8.0 a notification whose channel has not been created is not shown, so
            // the channel is registered before notify; creating the same channel id again on later
            // calls is allowed.
            final String CHANNEL_ID = "channel_01";

            Notification notification = new NotificationCompat.Builder(context)
                    .setChannelId(CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon_for_app)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "开心图图乐", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(1, notification);
        }
    }
}
