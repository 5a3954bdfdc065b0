/*
 * Sends real requests through RetrofitClient's scanLogin to a MockWebServer, then checks what the
 * requests carry and what the app does with answer codes. answer queues one JSON body with the
 * given code and optional raw header lines, then blocks on the first emission, so each call
 * finishes before the next one starts. The test subscribes itself on the default EventBus for
 * every event type, so it sees the events raised for codes. A lapsed sign-in instead starts the
 * activity registered for LoginActivityConfig.
 */
package com.ixdarex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdarex.common.bean.NightCheckEvent;
import com.ixdarex.common.bean.NoPermissionEvent;
import com.ixdarex.common.bean.ShiftInvalidEvent;
import com.ixdarex.core.BaseApplication;
import com.ixdarex.core.protocol.login.LoginActivityConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** What every request carries, and the answer codes that the app acts on wherever they come. */
@RunWith(RobolectricTestRunner.class)
public class CommParamsInterceptorTest {

    /**
     * An empty activity registered as the login screen, so the started intent can be matched by
     * its class name.
     */
    public static class Login extends Activity {
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Because onEvent takes Object, it collects every event posted on the default bus while this
     * test is registered, whatever the event's type.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        // Registration here is undone in tearDown, so the default bus keeps no reference to a
        // finished test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    private void answer(int code, String... headers) {
        // Every answer has the same msg and serverTime; only the code and the headers vary.
        MockResponse response = new MockResponse()
                .setBody("{\"code\":" + code + ",\"msg\":\"m\",\"serverTime\":1700000000000}");
        for (String header : headers) {
            response.addHeader(header);
        }
        server.enqueue(response);
        // toBlocking().first() waits until the response has been handled, so its cookies and
        // events exist when the next line runs.
        RetrofitClient.create().scanLogin(server.url("/scan").toString()).toBlocking().first();
    }

    @Test
    public void commonParamsAndTheSignInCookieReachTheNextRequest() throws Exception {
        // The Set-Cookie on the first answer must be stored and sent back on the second request.
        answer(0, "Set-Cookie: uid=42; Max-Age=3600; Path=/");
        answer(0);

        // The first recorded request is discarded. Only the request made after the cookie arrived
        // is checked.
        server.takeRequest();
        RecordedRequest next = server.takeRequest();
        // The UID header takes its value 42 from the cookie. The device-type and app-package-name
        // headers are fixed values.
        assertEquals("42", next.getHeader("UID"));
        assertTrue(next.getHeader("Cookie").contains("uid=42"));
        assertEquals("5", next.getHeader("device-type"));
        assertEquals("com.beldavik.xpms.client", next.getHeader("app-package-name"));
    }

    @Test
    public void nightAuditShiftAndPermissionCodesRaiseTheirEvents() {
        // Each of the three codes is answered once. The check below only needs each event type to
        // appear somewhere in the list, in any order.
        answer(350025);
        answer(300060);
        answer(-9996);

        List<Class<?>> kinds = new ArrayList<>();
        for (Object event : events) {
            kinds.add(event.getClass());
        }
        assertTrue(kinds.contains(NightCheckEvent.class));
        assertTrue(kinds.contains(ShiftInvalidEvent.class));
        assertTrue(kinds.contains(NoPermissionEvent.class));
    }

    @Test
    public void aLapsedSignInGoesBackToLogin() {
        // Registering Login for LoginActivityConfig makes the redirect start the test's own
        // activity.
        BaseApplication.getInstance().registerActivity(LoginActivityConfig.class, Login.class);
        // A plain activity that has been set up gives a place from which the started intent can be
        // read.
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();

        answer(-9997);

        Intent started = shadowOf(open).getNextStartedActivity();
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
    }
}
