/*
 * Runs a foreground service that keeps a silent, low-priority ongoing notification posted and
 * plays push notification sounds one at a time. Callers start it with one of two actions. The
 * start action posts the foreground notification again, and the play action queues the payload
 * extra. Playback goes through pendingPayloadQueue and the single mediaPlayer, both guarded by
 * playerLock. A new player is prepared only when none is active, and each completion, error or
 * prepare failure releases the player and moves to the next payload. onDestroy drops any queued
 * payloads and releases the active player.
 */
package com.beldavik.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.beldavik.R;
import com.beldavik.module.app.SplashActivity;
import com.beldavik.push.SoundUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayDeque;

/**
 * 轻量保活前台服务，在应用进程内承载前台通知和推送声音。
 */
public class PushKeepAliveService extends Service {

    /**
     * Sent by PushReminderDispatcher.ensureKeepAliveService; onStartCommand only calls
     * startForeground again for it.
     */
    public static final String ACTION_START_KEEP_ALIVE = "com.beldavik.push.action.START_KEEP_ALIVE";
    /**
     * Queues the EXTRA_PUSH_PAYLOAD string for playback; EXTRA_PUSH_SOURCE is attached by the
     * dispatcher but this service never reads it.
     */
    public static final String ACTION_PLAY_PUSH_SOUND = "com.beldavik.push.action.PLAY_PUSH_SOUND";
    public static final String EXTRA_PUSH_PAYLOAD = "extra_push_payload";
    public static final String EXTRA_PUSH_SOURCE = "extra_push_source";

    private static final String TAG = "PushKeepAliveService";
    /**
     * Must match the id passed to NotificationCompat.Builder, or the notification has no channel
     * on API 26 and above.
     */
    private static final String KEEP_ALIVE_CHANNEL_ID = "xpms_push_keep_alive";
    /**
     * Every startForeground call uses this same id, so repeated starts replace the one
     * notification instead of adding more.
     */
    private static final int KEEP_ALIVE_NOTIFICATION_ID = 10086;

    /**
     * Every method that touches the queue or mediaPlayer holds this lock; methods whose names end
     * in Locked expect the caller to hold it already.
     */
    private final Object playerLock = new Object();
    /**
     * FIFO of payloads waiting for the player; it is cleared only in onDestroy.
     */
    private final ArrayDeque<String> pendingPayloadQueue = new ArrayDeque<>();

    /**
     * Non-null means a sound is playing, so playNextIfNeededLocked leaves new payloads queued
     * until onPlaybackCompleted clears it.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        // The dispatcher uses startForegroundService on API 26 and above, and that requires the
        // service to call startForeground soon after it starts, so the call is made here before
        // any action is handled.
        startForeground(KEEP_ALIVE_NOTIFICATION_ID, buildKeepAliveNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        Log.e(TAG, "onStartCommand action=" + (intent == null ? "null" : intent.getAction()));
        if (intent != null) {
            if (TextUtils.equals(ACTION_START_KEEP_ALIVE, intent.getAction())) {
                startForeground(KEEP_ALIVE_NOTIFICATION_ID, buildKeepAliveNotification());
            } else if (TextUtils.equals(ACTION_PLAY_PUSH_SOUND, intent.getAction())) {
                enqueueSound(intent.getStringExtra(EXTRA_PUSH_PAYLOAD));
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, passing a null
        // intent; the null check above skips it, so only the notification from onCreate returns
        // and queued sounds are lost.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // The queue is cleared before the player is released, so a late completion callback finds
        // nothing left to start.
        synchronized (playerLock) {
            pendingPayloadQueue.clear();
            releaseCurrentPlayerLocked();
        }
        // Passing true also removes the keep-alive notification.
        stopForeground(true);
        super.onDestroy();
    }

    private Notification buildKeepAliveNotification() {
        createKeepAliveChannel();

        Intent launchIntent = new Intent(this, SplashActivity.class);
        // SINGLE_TOP reuses SplashActivity if it is already on top instead of stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PushAutoTrackHelper.hookIntentGetActivity(this, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With request code 0 and FLAG_UPDATE_CURRENT, each rebuild updates the same
        // PendingIntent; FLAG_IMMUTABLE is required when targeting API 31 and above.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, this, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setOnlyAlertOnce keeps the repeated startForeground calls from alerting the user again.
        return new NotificationCompat.Builder(this, KEEP_ALIVE_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_app)
                .setContentTitle("XPMS")
                .setContentText("XPMS正在运行")
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    private void createKeepAliveChannel() {
        // Notification channels exist only from API 26; older versions use the builder's priority
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Creating a channel whose id already exists does not reset it, so running this on every
        // notification build is harmless.
        NotificationChannel channel = new NotificationChannel(
                KEEP_ALIVE_CHANNEL_ID,
                "XPMS消息提醒服务",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("保持在线提醒服务运行");
        // The channel has no sound, so the keep-alive notification stays quiet; push sounds come
        // only from the MediaPlayer path.
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);
        notificationManager.createNotificationChannel(channel);
    }

    private void enqueueSound(@Nullable String payload) {
        // Null or empty payloads are dropped before the lock is taken, so the queue never holds
        // them.
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        synchronized (playerLock) {
            Log.e(TAG, "enqueueSound");
            pendingPayloadQueue.offer(payload);
            // If the player is idle this starts the payload at once; otherwise it waits its turn
            // in the queue.
            playNextIfNeededLocked();
        }
    }

    private void playNextIfNeededLocked() {
        if (mediaPlayer != null || pendingPayloadQueue.isEmpty()) {
            return;
        }

        String payload = pendingPayloadQueue.poll();
        // enqueueSound cannot queue empty entries, but if one is polled here, playback stops
        // without trying later payloads.
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        try {
            // SoundUtils turns the payload into the URI of the sound to play.
            Uri soundUri = SoundUtils.getSoundUri(this, payload);
            Log.e(TAG, "prepare soundUri=" + soundUri);
            MediaPlayer player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(this, soundUri);
            // prepare is synchronous and blocks the calling thread. mediaPlayer is set only after
            // it succeeds, so a failed prepare leaves the service idle.
            player.prepare();
            mediaPlayer = player;

            // While playing, MediaPlayer holds a partial wake lock so the sound finishes with the
            // screen off; this needs the WAKE_LOCK permission.
            player.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
            player.setVolume(1f, 1f);
            player.setOnCompletionListener(this::onPlaybackCompleted);
            // Returning true marks the error as handled, so the completion listener does not also
            // run; both paths end in onPlaybackCompleted.
            player.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "onError what=" + what + " extra=" + extra);
                onPlaybackCompleted(mp);
                return true;
            });
            Log.e(TAG, "start play");
            player.start();
        } catch (Throwable throwable) {
            Log.e(TAG, "playSound error", throwable);
            releaseCurrentPlayerLocked();
            playNextIfNeededLocked();
        }
    }

    private void onPlaybackCompleted(MediaPlayer completedPlayer) {
        synchronized (playerLock) {
            // Only the current player moves the queue forward; a player that was already released
            // in onDestroy is just released again.
            if (completedPlayer == mediaPlayer) {
                releasePlayerInternal(completedPlayer);
                mediaPlayer = null;
                playNextIfNeededLocked();
            } else {
                releasePlayerInternal(completedPlayer);
            }
        }
    }

    private void releaseCurrentPlayerLocked() {
        if (mediaPlayer == null) {
            return;
        }
        releasePlayerInternal(mediaPlayer);
        mediaPlayer = null;
    }

    /**
     * Each step has its own try so a failing stop or reset still reaches release; isPlaying itself
     * throws in some player states.
     */
    private void releasePlayerInternal(MediaPlayer player) {
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (Throwable ignore) {
        }
        try {
            player.reset();
        } catch (Throwable ignore) {
        }
        try {
            player.release();
        } catch (Throwable ignore) {
        }
    }
}
