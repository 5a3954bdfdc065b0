/*
 * Background service that keeps a STOMP connection over OkHttp open for the logged-in hotel and
 * turns each message on the user's topic into a MessageNotifyEvent on the event bus. onCreate
 * reads the hotel and user ids from UserCenter, goes foreground on Android O and later, then
 * initStomp builds the client and connectStomp subscribes and connects. When the connection
 * closes, connectStomp is reposted on mHandler after HEART_BEAT_RATE, so the service keeps
 * reconnecting until onDestroy clears the handler and disconnects. All Rx subscriptions live in
 * compositeDisposable, which is replaced on every connect.
 */
package com.beldavik.pms.home.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixdarex.common.LyConfig;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.utils.EventBusUtils;
import com.ixdarex.common.utils.LogUtils;
import com.beldavik.pms.home.event.MessageNotifyEvent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.dto.StompHeader;

public class MessageService extends Service {

    /**
     * Appended to the configured host and followed by the hotel id, e.g. hotelId 42 ends the URL
     * with businessId=42.
     */
    private static final String WEBSOCKET_URL = "remind_endpoint/websocket?system=pms&businessId=";
    /**
     * 15000 ms, used as the delay before reconnecting after the connection closes.
     */
    private static final long HEART_BEAT_RATE = 15 * 1000;

    private long sendTime = 0l;
    private Disposable mRestPingDisposable;

    private Handler mHandler = new Handler();
    private StompClient mStompClient;
    private CompositeDisposable compositeDisposable;

    /**
     * Both stay 0 when UserCenter has no login hotel or user info, and 0 is then used in the URL
     * and the topic.
     */
    private long hotelId;
    private long userId;

    private Runnable heartBeatRunnable = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("MessageService onCreate()");
        if (UserCenter.getInstance(getApplicationContext()).getLoginHotelBean() != null)
            hotelId = UserCenter.getInstance(getApplicationContext()).getLoginHotelBean().id;
        if (UserCenter.getInstance(getApplicationContext()).getUserInfoBean() != null)
            userId = UserCenter.getInstance(getApplicationContext()).getUserInfoBean().id;
        LogUtils.i("hotelId:" + hotelId + "    userId:" + userId);

        // currentTimeMillis modulo 10000 gives 0 to 9999; 0 is replaced by 1 because
        // startForeground does not accept an id of 0.
        int notificationId = (int) (System.currentTimeMillis() % 10000);
        if (notificationId == 0) {
            notificationId = 1;
        }
        // From Android O the channel must exist before a notification is posted on it; below O the
        // service is never made foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "lvyuexpms_01";
            String channelName = "XPMS";
            final NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            startForeground(notificationId, notification);
        }

        initStomp();
    }

    /**
     * Called from onCreate; the endpoint is fixed to the hotelId read there, so a later hotel
     * change needs a new service instance.
     */
    void initStomp() {
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, LyConfig.WEBSOCKET_HOST_AND_PORT + WEBSOCKET_URL + String.valueOf(hotelId));
        resetSubscriptions();
        connectStomp();
    }

    /**
     * Disposing the old container cancels every subscription in it; a fresh one is needed because
     * a disposed CompositeDisposable disposes anything added to it afterwards.
     */
    private void resetSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }


    /**
     * Builds the auth header, clears old subscriptions, subscribes to lifecycle and topic, then
     * connects; subscribing before connect lets the lifecycle subscription see the OPENED event.
     */
    public void connectStomp() {

        List<StompHeader> headers = new ArrayList<>();
        List<Cookie> cookies = UserCenter.getInstance(this).getCookie();
        String auth = "";
        // Only the second cookie is used, and only when there are at least two; otherwise the
        // Cookie header is sent with an empty value.
        if (cookies != null && cookies.size() > 1) {
            Cookie cookie = cookies.get(1);
            auth = "pms_token=" + cookie.value() + ";domain=hotelstay.example";
        }
        headers.add(new StompHeader("Cookie", auth));

        // Requests 5000 ms heartbeats in both directions; a missed server heartbeat arrives below
        // as FAILED_SERVER_HEARTBEAT, which is only logged.
        mStompClient.withClientHeartbeat(5000).withServerHeartbeat(5000);

        resetSubscriptions();

        Disposable dispLifecycle =
                mStompClient.lifecycle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            LogUtils.d("Stomp connection opened");
                            break;
                        case ERROR:
                            LogUtils.d("Stomp connection error",lifecycleEvent.getException());
                            break;
                        case CLOSED:
                            LogUtils.d("Stomp connection closed");
                            // This also disposes this lifecycle subscription itself. Nothing more
                            // is logged until connectStomp runs again, which is scheduled here.
                            resetSubscriptions();
                            // The handler was created on the main thread, so connectStomp reruns
                            // there 15 seconds after the close.
                            mHandler.postDelayed(this::connectStomp, HEART_BEAT_RATE);
                            break;
                        case FAILED_SERVER_HEARTBEAT:
                            LogUtils.d("Stomp failed server heartbeat");
                            break;
                    }
                });
        compositeDisposable.add(dispLifecycle);

        // Receive messages pushed to this user
        Disposable dispTopic = mStompClient.topic("/user/" + String.valueOf(userId) + "/pms")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> {
                    LogUtils.d("Received " + topicMessage.getPayload());
                    // The payload is only logged; every message posts the same event carrying the
                    // fixed text msg.
                    EventBusUtils.postEvent(new MessageNotifyEvent("msg"));

                }, throwable -> {
                    LogUtils.e("Error on subscribe topic",throwable);
                });

        compositeDisposable.add(dispTopic);
        mStompClient.connect(headers);

    }


    @Override
    public void onDestroy() {
        // Removes pending reconnect posts so a close just before destruction cannot reopen the
        // connection.
        mHandler.removeCallbacksAndMessages(null);
        mStompClient.disconnect();
        if (mRestPingDisposable != null) mRestPingDisposable.dispose();
        if (compositeDisposable != null) compositeDisposable.dispose();
        LogUtils.d( "onDestroy()");
        stopForeground(true);
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reconnects.
        return START_STICKY;
    }
}
