/*
 * Tells whether the user allows this app to post notifications.
 */
package com.ixdarex.common.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationSetUtil {

    private NotificationSetUtil() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
