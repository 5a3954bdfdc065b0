// Stands in for Alibaba push's MessageReceiver (there is no push service here). A broadcast with
// "kind" (notification, message, opened, removed) and the fields "title", "summary", "extra"
// (a HashMap), "payload", "messageId" or "message" (a CPushMessage) reaches the matching callback.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        Map<String, String> extra = (Map<String, String>) intent.getSerializableExtra("extra");
        if (extra == null) extra = new HashMap<>();
        if ("notification".equals(kind)) {
            if (showNotificationNow(context, extra)) {
                onNotification(context, title, summary, extra);
            } else {
                onNotificationReceivedInApp(context, title, summary, extra, 0, null, null);
            }
        } else if ("message".equals(kind)) {
            onMessage(context, (CPushMessage) intent.getSerializableExtra("message"));
        } else if ("opened".equals(kind)) {
            onNotificationOpened(context, title, summary, intent.getStringExtra("payload"));
        } else if ("removed".equals(kind)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    /** Whether a notification is shown by the system (true) or handed to onNotificationReceivedInApp. */
    public boolean showNotificationNow(Context context, Map<String, String> map) {
        return true;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType,
                                               String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
