/*
 * Posts a local notification from an IconInfo that opens the host game's main activity when
 * tapped. The activity class name comes from PrefsUtil under cp_main_activity_name, so it must
 * have been stored first. Any failure along the way, such as an unknown class name, is printed,
 * and no notification is posted.
 */
package com.melretec.vjpsdk.agent.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.melretec.vjpsdk.R;
import com.melretec.vjpsdk.agent.model.IconInfo;

/**
 * 通知显示工具类
 */
public final class NotificationHelper {

    /**
     * 发送通知
     */
    public static void show(Context context, IconInfo data) {
        Log.d("JPSDK", "FyjpNotificationUtil sendNotification()");
        try {
            String mainActivityName = PrefsUtil.getString("cp_main_activity_name");
            Log.d("JPSDK", "game main activity : " + mainActivityName);
            Class<?> cls = Class.forName(mainActivityName);

            int icId = ResourceLib.getDrawableId("smallicon");
            int nt = data.notificationId;

            int length = data.body.length();
            Intent notificationIntent = new Intent(context, cls);
            // CLEAR_TOP brings an existing instance of the activity forward and removes the
            // activities above it.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE stops the fired intent
            // from being modified, and newer Android versions require a mutability flag.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String channelId = "default";
            // 设置参数
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(data.title).setAutoCancel(true).setSound(defaultSoundUri)
                    .setContentIntent(contentIntent);
            if (data.icon != null) {
                builder.setLargeIcon(data.icon);
            }
            // Bodies longer than 40 characters switch to BigTextStyle so the full text shows when
            // the notification is expanded.
            if (length > 40) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.body));
            } else {
                builder.setContentText(data.body);
            }

            // smallicon from the host app's drawables is preferred; when that lookup returns 0,
            // the SDK's own push_icon is used.
            if (icId != 0) {
                builder.setSmallIcon(icId);
            } else {
                builder.setSmallIcon(R.drawable.push_icon);
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O every notification needs a channel. Creating the default channel
            // again on each call is allowed and keeps the existing one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }
            // A new notification with the same id replaces the earlier one.
            manager.notify(nt, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
