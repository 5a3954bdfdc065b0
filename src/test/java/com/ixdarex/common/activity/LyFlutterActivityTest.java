/*
 * Drives Flutter pages through LyFlutterActivity, with the test acting as the Dart side of the
 * common method channel. open signs in and starts the activity. send, call and answer each push a
 * MethodCall over the binary messenger of the cached engine and capture the native reply through
 * into. send returns whatever reply arrived synchronously, call also runs the main looper for 100
 * ms, and answer waits up to five seconds for a reply that comes later. Assertions then check the
 * reply, the activity on top, a toast, a started intent, or the calls the native side sent back to
 * Dart.
 */
package com.ixdarex.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.bean.home.DeletePhotoBean;
import com.ixdarex.common.channel.CommonChannel;
import com.ixdarex.common.db.UserCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Flutter pages on the cached engine stand-in; the test plays the Dart side of the common channel. */
@RunWith(RobolectricTestRunner.class)
public class LyFlutterActivityTest {
    /**
     * The AppDriver rule supplies the application, sign-in, activity starts, clicks, toasts and
     * the settling of the main looper that every test here relies on.
     */
    @Rule public final AppDriver app = new AppDriver();

    /**
     * Returns the messenger of the engine cached under "FLUTTER_ENGINE". Tests read both the
     * replies to their own calls and getSentToDart, the calls made toward Dart, from this
     * messenger.
     */
    public static BinaryMessenger dart() {
        return FlutterEngineCache.getInstance().get("FLUTTER_ENGINE").getDartExecutor().getBinaryMessenger();
    }

    /** Signs in and opens a Flutter page as the app does (route and page params in the extras). */
    public static Activity open(AppDriver app, String route) {
        // Signing in first gives the page a session, which getCookiesFromNative and getHTTPHeader
        // later report.
        app.signIn();
        // FLUTTER_PAGE_PARAMS is passed as an empty string rather than left out.
        return app.start(new Intent(app.app, LyFlutterActivity.class).putExtra("FLUTTER_ROUTE", route).putExtra("FLUTTER_PAGE_PARAMS", ""));
    }

    /** Dart calls a native method; the native reply (or "error ..."/"notImplemented"). */
    public static Object call(AppDriver app, String method, Object arguments) {
        // Runs the main looper for 100 ms after the send, so that activities started or toasts
        // posted by the handler are in place when the caller asserts.
        Object reply = send(method, arguments);
        app.settle(100);
        return reply;
    }

    /** The same without running the main looper afterwards. */
    public static Object send(String method, Object arguments) {
        // A one-element array lets the anonymous Result from into write the reply, which this
        // method then returns. It stays null if the handler replies only later.
        Object[] reply = {null};
        // The test fails here if send returns false for this channel and call.
        assertTrue(dart().send(CommonChannel.INSTANCE.getCHANNEL_COMMON_INFO(), new MethodCall(method, arguments), into(reply)));
        return reply[0];
    }

    /** Dart calls a native method whose reply comes later, on the main looper. */
    private Object answer(String method, Object arguments) {
        // Unlike send, this method does not assert the boolean returned by send. It polls instead.
        Object[] reply = {null};
        dart().send(CommonChannel.INSTANCE.getCHANNEL_COMMON_INFO(), new MethodCall(method, arguments), into(reply));
        // Polls up to 5000 ms until any reply (success, error or notImplemented) is non-null. The
        // method name is the assertion message, so a timeout shows which call got no answer.
        assertTrue(method, app.waitFor(() -> reply[0] != null, 5000));
        return reply[0];
    }

    /** A Dart-side result that keeps the native reply (or "error ..."/"notImplemented") in reply[0]. */
    private static MethodChannel.Result into(Object[] reply) {
        // Each outcome writes to reply[0]: the result itself, "error " plus the message, or
        // "notImplemented". A success carrying null leaves the slot null, and answer treats that
        // as no reply yet.
        return new MethodChannel.Result() {
            public void success(Object result) { reply[0] = result; }
            public void error(String code, String message, Object details) { reply[0] = "error " + message; }
            public void notImplemented() { reply[0] = "notImplemented"; }
        };
    }

    @Test
    public void pageGetsItsRouteAndTheSignedInSession() {
        // Opening the page is expected to send InitialRoute to Dart, with the route under
        // routeName.
        open(app, "/dataReport");
        assertTrue(dart().getSentToDart().stream().anyMatch(c -> c.method.equals("InitialRoute")
                && "/dataReport".equals(((Map<?, ?>) c.arguments).get("routeName"))));
        // These replies arrive synchronously. The environment is "online", the cookie string must
        // name uid, and the UID header must be non-empty after sign-in.
        assertEquals("online", call(app, "getEnvironment", null));
        Object cookies = call(app, "getCookiesFromNative", null);
        assertTrue(String.valueOf(cookies), String.valueOf(cookies).contains("uid"));
        assertFalse(String.valueOf(((Map<?, ?>) call(app, "getHTTPHeader", null)).get("UID")).isEmpty());
    }

    @Test
    public void dartOpensANativeWebPageAndClosesItself() {
        // The Flutter page is kept so that, after popToNative, the test can check that it is
        // finishing.
        Activity page = open(app, "/help");
        Map<String, Object> web = new HashMap<>();
        web.put("url", StandInServer.url() + "h5/cashier.html");
        web.put("title", "Help");
        // pushCommonWeb with a url and a title is expected to put PopProtocolActivity on top.
        call(app, "pushCommonWeb", web);
        assertEquals(PopProtocolActivity.class, app.top().getClass());
        // The web page is closed first, so the Flutter page is back on top before Dart asks to pop
        // to native.
        app.top().finish();
        app.settle(100);
        call(app, "popToNative", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void datePickerAnswersTheChosenWeek() {
        open(app, "/channelReport");
        // The reply slot is filled only by the picker click below, so range[0] is read after that
        // click rather than after this send.
        Object[] range = {null};
        dart().send(CommonChannel.INSTANCE.getCHANNEL_COMMON_INFO(), new MethodCall("getScreeningDate", new HashMap<>()), into(range));
        app.settle(100);
        // near_one_week_tv answers a seven-day range ending on the user's job business date, with
        // both ends counted. An end on day 10 of a month gives a start on day 10 - 6 = 4.
        app.click("near_one_week_tv");
        String end = UserCenter.getInstance(app.app).getJobBusinessDate();
        assertEquals(end, ((Map<?, ?>) range[0]).get("endDate"));
        assertEquals(LocalDate.parse(end).minusDays(6).toString(), ((Map<?, ?>) range[0]).get("startDate"));
    }

    @Test
    public void dartOpensTheGalleryAndDeletesAPhoto() {
        open(app, "/roomPhotos");
        Map<String, Object> gallery = new HashMap<>();
        // Photo URLs are joined with ";;". A pos of "1" selects the second photo, index 1, which
        // is the one the delete assertions expect.
        gallery.put("photoList", StandInServer.url() + "files/1.jpg;;" + StandInServer.url() + "files/2.jpg");
        gallery.put("pos", "1");
        gallery.put("showDelete", "1");
        call(app, "startGallery", gallery);
        assertEquals(PhotoActivity.class, app.top().getClass());
        // Registering only around the click limits the collected DeletePhotoBean events to the one
        // that delete_iv posts.
        EventBus.getDefault().register(this);
        app.click("delete_iv");
        EventBus.getDefault().unregister(this);
        assertEquals(1, deleted.get(0).getIndex());
        assertEquals(StandInServer.url() + "files/2.jpg", deleted.get(0).getPhotoPath());
    }

    /**
     * Filled by onDelete while this test instance is registered with the default EventBus.
     */
    private final List<DeletePhotoBean> deleted = new ArrayList<>();

    @Subscribe
    public void onDelete(DeletePhotoBean bean) {
        deleted.add(bean);
    }

    @Test
    public void dartSharesTextToWeWork() {
        open(app, "/coupon");
        Map<String, Object> text = new HashMap<>();
        text.put("shareText", "Coupon CPN1");
        call(app, "shareToWx", text);
        // Before the target package is installed, the share ends in the "Sharing failed" toast.
        assertEquals("Sharing failed", app.toast());
        PackageInfo weWork = new PackageInfo();
        weWork.packageName = "com.tencent.wework";
        // Once a package by that name is installed in the shadow package manager, the second
        // request starts an intent aimed at it, with the text as EXTRA_TEXT.
        shadowOf(app.app.getPackageManager()).installPackage(weWork);
        // send does not run the main looper afterwards. The started intent is read directly from
        // the shadow application.
        send("shareToWx", text);
        Intent share = shadowOf(app.app).getNextStartedActivity();
        assertEquals("com.tencent.wework", share.getPackage());
        assertEquals("Coupon CPN1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void regionFilterWalksTheFourLevelsToAHotel() {
        open(app, "/crsReport");
        Object[] choice = {null};
        // choice[0] is read only after tv_sure is clicked, because this send gets no immediate
        // reply.
        dart().send(CommonChannel.INSTANCE.getCHANNEL_COMMON_INFO(), new MethodCall("getRegionFilter", new HashMap<>()), into(choice));
        // The four labels are tapped in order. Each one is waited for up to 5000 ms before its
        // tap, and the failure message lists the texts on screen.
        for (String level : new String[]{"South China", "Pearl River Delta", "Guangzhou and Foshan", "Riverside Inn"}) {
            assertTrue(level + " in " + app.texts(), app.waitForText(level, 5000));
            app.click(level);
        }
        app.click("tv_sure");
        Map<?, ?> chosen = (Map<?, ?>) choice[0];
        // The four ids are joined with "/", so one assertion checks every level of the chosen
        // path.
        assertEquals("1/11/111/20002", chosen.get("businessDepartmentId") + "/" + chosen.get("warRegionId") + "/"
                + chosen.get("operationRegionId") + "/" + chosen.get("hotelId"));
        assertEquals("Riverside Inn", chosen.get("regionName"));
    }

    @Test
    public void dartGetsTheDeviceLocation() {
        open(app, "/checkIn");
        // With no permission and no last known location, locationResult is the empty string.
        assertEquals("no fix yet", "", ((Map<?, ?>) answer("startLocation", null)).get("locationResult"));
        // After fine location is granted and a GPS last known position of 23.125, 113.25 is set,
        // the next reply must contain both numbers.
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.125);
        fix.setLongitude(113.25);
        shadowOf((LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String located = String.valueOf(((Map<?, ?>) answer("startLocation", null)).get("locationResult"));
        assertTrue(located, located.contains("23.125") && located.contains("113.25"));
    }

    @Test
    public void dartWatermarksAPhotoOrAnswersEmptyOnABadColour() throws Exception {
        open(app, "/roomPhotos");
        File photo = new File(app.app.getCacheDir(), "room.jpg");
        // A blank 120 by 80 ARGB bitmap, saved as JPEG at quality 90, gives the handler a real
        // file to draw on.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Map<String, Object> mark = new HashMap<>();
        mark.put("filePath", photo.getPath());
        mark.put("title", "Room 8101");
        mark.put("titleColorHex", "#FF0000");
        // A valid colour gets its reply later, through answer, with result "1".
        assertEquals("1", ((Map<?, ?>) answer("addWaterMarkAndSave", mark)).get("result"));
        // An empty titleColorHex makes the reply an empty map, which is already present when call
        // returns.
        mark.put("titleColorHex", "");
        assertEquals(new HashMap<>(), call(app, "addWaterMarkAndSave", mark));
    }

    @Test
    public void dartLogsOut() {
        open(app, "/mine");
        call(app, "loginOut", null);
        // The check compares the simple name of the top activity with LoginActivity, waiting up to
        // five seconds.
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("LoginActivity"), 5000));
    }
}
