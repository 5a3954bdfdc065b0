/*
 * Shows a local notification for a push message and makes tapping it open SplashActivity with the
 * push content as an extra. The MiPushMessage overload maps the message's id, title, description
 * and content onto the string overload, which does all the work. That work runs in this order: it
 * creates the channel, builds the launch intent and its PendingIntent, builds the notification,
 * then posts it. The static counter supplies each call with its own request code, and the push id
 * picks the notification id.
 */
package com.beldavik.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.beldavik.R;
import com.beldavik.module.app.SplashActivity;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 无默认提示音的本地通知
 */
public class NotificationUtils {
    public static final String EXTRA_ARGS = "extra_args";
    /**
     * It starts from the current time cut down to an int, so it can begin negative and wraps
     * around on overflow. AtomicInteger keeps the codes distinct even when calls run on several
     * threads.
     */
    private static final AtomicInteger sRequestCode = new AtomicInteger((int) System.currentTimeMillis());

    public static void showNotification(MiPushMessage miPushMessage, Context context) {
        if (miPushMessage == null) {
            return;
        }
        // Content becomes the extraArgs of the other overload, and a description that is null or
        // empty is passed as "".
        showNotification(
                String.valueOf(miPushMessage.getMessageId()),
                miPushMessage.getTitle(),
                TextUtils.isEmpty(miPushMessage.getDescription()) ? "" : miPushMessage.getDescription(),
                miPushMessage.getContent(),
                context);
    }

    public final static String CHANEL_NAME = "ixdarex_local_push_silent_v1";
    public final static String CHANNEL_ID = "ixdarex_local_push_silent_v1";

    public static void showNotification(final String pushId, final String title, final String description, final String extraArgs, Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // From Android 8.0 on, a notification posted to a channel that does not exist is not
        // shown, so the channel is registered on every call. A null sound makes the channel
        // silent. The system keeps a channel's importance and sound as they were set when that ID
        // was first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0以上适配
            NotificationChannel channelSilent = new NotificationChannel(CHANNEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channelSilent.enableVibration(true);
            channelSilent.setSound(null, null);
            notificationManager.createNotificationChannel(channelSilent);
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // The extras are added only when there is content, and they sit in a nested bundle under
        // "push_extra_bundle".
        if (!TextUtils.isEmpty(extraArgs)) {
            Bundle bundle = new Bundle();
            bundle.putString("push_extra_args", extraArgs);
            intent.putExtra("push_extra_bundle", bundle);
        }

        // NEW_TASK is required because the context may not be an Activity. SINGLE_TOP reuses
        // SplashActivity if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With FLAG_UPDATE_CURRENT, two pushes with the same code would share one PendingIntent,
        // so each push takes its own code and keeps its own extras.
        int requestCode = sRequestCode.incrementAndGet();
        // The Sensors Analytics hooks before and after getActivity receive the same arguments as
        // the real call, so the tracked intent matches the real one.
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Only the default lights are requested, and setSilent keeps the alert quiet, which fits
        // the silent channel.
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSilent(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(title)
                .setContentText(TextUtils.isEmpty(description) ? "" : description)
                .setContentIntent(contentIntent).setSmallIcon(R.mipmap.ic_app)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app));

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
        //绑定推送ID
        int notifyId = TextUtils.isEmpty(pushId) ? new Random().nextInt(100_000) : pushId.hashCode();
        notificationManager.notify(notifyId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notification);
    }
}
