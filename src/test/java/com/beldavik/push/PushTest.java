/*
 * Feeds push deliveries to the app as broadcasts to its own receivers and checks what follows.
 * xiaomi sends a MiPush RECEIVE_MESSAGE broadcast whose "kind" extra selects a command, a click or
 * an arrival. Four cases are covered: the registration token stored and bound on the server, a
 * tap's target depending on the running processes, the keep-alive service playing arrival sounds
 * one after the other, and an Alibaba notification in the foreground. That last case posts a
 * MessageNotifyEvent, shows a notification and plays a sound. Sounds are seen through
 * ShadowMediaPlayer's media info provider, which records each data source asked for.
 */
package com.beldavik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.beldavik.R;
import com.beldavik.pms.home.event.MessageNotifyEvent;
import com.beldavik.push.service.PushKeepAliveService;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.utils.SPUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Push as the hosts deliver it: Xiaomi and Alibaba broadcasts to the manifest's receivers, and the keep-alive service playing their sounds. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * This payload's arrival plays R.raw.customer, and a tap passes it unchanged to HomeActivity
     * in its bundle.
     */
    private static final String CHAT = "{\"clickAction\":13,\"businessId\":1}";
    @Rule public final AppDriver app = new AppDriver();
    /**
     * Messages of the MessageNotifyEvents received while this test is registered on EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * setPackage keeps the broadcast inside the app. Only the main looper is idled, without
     * app.settle, so the activities and services the receiver starts stay queued for the shadow's
     * getNext methods the tests read.
     */
    private void xiaomi(String kind, MiPushMessage message, MiPushCommandMessage command) {
        app.app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.app.getPackageName())
                .putExtra("kind", kind).putExtra("message", message).putExtra("command", command));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MiPushMessage message(String content) {
        MiPushMessage m = new MiPushMessage();
        m.setTitle("New message");
        m.setContent(content);
        return m;
    }

    /**
     * The android.resource URI of a raw sound by its resource id, in the form the played data
     * sources are compared with.
     */
    private Uri sound(int raw) {
        return Uri.parse("android.resource://" + app.app.getPackageName() + "/" + raw);
    }

    @Test
    public void registrationStoresAndBindsTheToken() {
        // Signing in first gives the server a user to bind the token to.
        app.signIn();
        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand("register");
        register.setCommandArguments(Collections.singletonList("xm-reg-1"));
        xiaomi("command", null, register);
        // The receiver stores the token at once, while the server binding comes later, hence the
        // waitFor after it.
        assertEquals("xm-reg-1", SPUtils.getInstance().getString("PUSH_TOKEN"));
        assertTrue(app.waitFor(() -> StandInServer.data("users").contains("\"pushToken\":\"xm-reg-1\""), 5000));
    }

    @Test
    public void tapOpensHomeOrTheLauncherWhenTheAppIsGone() {
        // With the shadow's default process list, the tap opens HomeActivity with the payload
        // under push_extra_args.
        xiaomi("clicked", message(CHAT), null);
        Intent home = shadowOf(app.app).getNextStartedActivity();
        // The regex strips everything up to the last dot, so only the simple class name is
        // compared.
        assertEquals("HomeActivity", home.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(CHAT, home.getBundleExtra("push_extra_bundle").getString("push_extra_args"));

        ActivityManager am = (ActivityManager) app.app.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the ":pushservice" process is listed, so the tap is routed to SplashActivity
        // instead of Home.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.app.getPackageName() + ":pushservice", android.os.Process.myPid(), null)));
        xiaomi("clicked", message(CHAT), null);
        assertEquals("com.beldavik.module.app.SplashActivity", shadowOf(app.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backgroundArrivalPlaysItsSoundsOneAfterTheOther() {
        List<DataSource> played = new ArrayList<>();
        // Every source asked for is recorded and reported as 500 ms long, so a second sound has to
        // wait for the first to finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        xiaomi("arrived", message(CHAT), null);
        // An arrival does not play sound itself; it starts PushKeepAliveService with the play
        // action, and the intent is still queued because xiaomi does not settle.
        Intent first = shadowOf(app.app).getNextStartedService();
        assertEquals(PushKeepAliveService.ACTION_PLAY_PUSH_SOUND, first.getAction());
        // clickAction 99 is the second arrival, whose sound per the last assert is R.raw.other.
        xiaomi("arrived", message("{\"clickAction\":99}"), null);
        Intent second = shadowOf(app.app).getNextStartedService();

        // The service is built by hand with the first intent and start id 1; the second command
        // below gets start id 2.
        PushKeepAliveService service = Robolectric.buildService(PushKeepAliveService.class, first).create().startCommand(0, 1).get();
        assertEquals("XPMS正在运行", shadowOf(service).getLastForegroundNotification().extras.getString("android.text"));
        service.onStartCommand(second, 0, 2);
        // Right after both commands, only the customer sound has been asked for, because the
        // second waits behind the first's 500 ms.
        assertEquals(Collections.singletonList(DataSource.toDataSource(app.app, sound(R.raw.customer))), played);
        // Moving the looper 600 ms, past the 500 ms duration, completes the first sound and lets
        // the second start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(DataSource.toDataSource(app.app, sound(R.raw.other)), played.get(1));
    }

    @Subscribe
    public void on(MessageNotifyEvent event) {
        events.add(event.getMsg());
    }

    @Test
    public void aliArrivalInTheForegroundNotifiesPostsAndSounds() {
        app.signIn();
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Here each sound is reported as 100 ms long.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        EventBus.getDefault().register(this);
        HashMap<String, String> extra = new HashMap<>();
        // Alibaba's extra is a map of strings, not the JSON content Xiaomi carries.
        extra.put("clickAction", "13");
        app.app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.app.getPackageName())
                .putExtra("kind", "notification").putExtra("title", "Guest").putExtra("summary", "Hello").putExtra("extra", extra));
        // settle also runs the services the receiver started, since AppDriver follows started
        // services.
        app.settle(100);
        // Unregistering before the asserts keeps the subscription from outliving the test when one
        // fails.
        EventBus.getDefault().unregister(this);
        assertEquals(Collections.singletonList("msg"), events);
        NotificationManager nm = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // beside the foreground notifications of the services that Home started
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "Guest".equals(n.extras.getString("android.title"))));
        // The keep-alive service may ask for the sound after the settle, so the test waits up to 2
        // s for it.
        assertTrue("the keep-alive service plays its sound", app.waitFor(() -> !played.isEmpty(), 2000));
        assertEquals(DataSource.toDataSource(app.app, sound(R.raw.customer)), played.get(0));
    }
}
