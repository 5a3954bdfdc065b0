/*
 * Gives other code static entry points to PushKeepAliveService through start intents rather than
 * binding. ensureKeepAliveService sends the start action. dispatchSound drops empty payloads and
 * sends the play action with source and payload extras. Both go through startService, which uses
 * startForegroundService on API 26 and above and relies on the service calling startForeground in
 * onCreate.
 */
package com.beldavik.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public final class PushReminderDispatcher {

    private static final String TAG = "PushReminderDispatcher";

    /**
     * Never instantiated; all members are static.
     */
    private PushReminderDispatcher() {
    }

    public static void ensureKeepAliveService(Context context) {
        Log.e(TAG, "ensureKeepAliveService");
        Intent intent = new Intent(context, PushKeepAliveService.class)
                .setAction(PushKeepAliveService.ACTION_START_KEEP_ALIVE);
        startService(context, intent);
    }

    /**
     * source goes into logs and an extra only; no playback choice depends on it.
     */
    public static void dispatchSound(Context context, String source, String payload) {
        if (TextUtils.isEmpty(payload)) {
            Log.e(TAG, "dispatchSound ignored: empty payload source=" + source);
            return;
        }
        // Only the payload length is logged, not its content.
        Log.e(TAG, "dispatchSound source=" + source + " payloadLength=" + payload.length());
        Intent intent = new Intent(context, PushKeepAliveService.class)
                .setAction(PushKeepAliveService.ACTION_PLAY_PUSH_SOUND)
                .putExtra(PushKeepAliveService.EXTRA_PUSH_SOURCE, source)
                .putExtra(PushKeepAliveService.EXTRA_PUSH_PAYLOAD, payload);
        startService(context, intent);
    }

    private static void startService(Context context, Intent intent) {
        Log.e(TAG, "startService action=" + intent.getAction());
        // From API 26 a background app cannot use startService, so the foreground variant is
        // chosen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
