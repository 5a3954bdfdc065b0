// Stands in for Xiaomi push's PushMessageReceiver (there is no push service here). A broadcast to
// the receiver carrying "message" (a MiPushMessage) or "command" (a MiPushCommandMessage) and
// "kind" (arrived, clicked, passthrough, command, register) reaches the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra("kind");
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("message");
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("command");
        if ("arrived".equals(kind)) onNotificationMessageArrived(context, message);
        else if ("clicked".equals(kind)) onNotificationMessageClicked(context, message);
        else if ("passthrough".equals(kind)) onReceivePassThroughMessage(context, message);
        else if ("command".equals(kind)) onCommandResult(context, command);
        else if ("register".equals(kind)) onReceiveRegisterResult(context, command);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
