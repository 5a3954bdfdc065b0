/*
 * Checks what LyScannerActivity does with codes that AppDriver.scan feeds it: a breakfast code
 * requested by a Flutter page, an unknown URL, and a login code. The Flutter helpers from
 * LyFlutterActivityTest open the page and send scanQrCode. The last test holds the StandInServer
 * class monitor while leaving the scanner, so the login answer comes only after the scanner is
 * gone. It also turns an uncaught main-thread exception into a test failure.
 */
package com.ixdarex.common.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.ixdarex.common.activity.LyFlutterActivityTest;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scanner: the camera (a device stand-in here) hands it a code the way zxing's decoder does. */
@RunWith(RobolectricTestRunner.class)
public class LyScannerActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    private void scan(String code) {
        // Asserting that the scanner is on top first keeps a code from being handed to the wrong
        // screen.
        assertEquals(LyScannerActivity.class, app.top().getClass());
        app.scan(code);
    }

    @Test
    public void breakfastCodeGoesBackToThePageOnceInTenMinutes() {
        // System.nanoTime makes the code differ on every run, so the first scan in this test is
        // not already counted as a repeat.
        String code = "breakfast:8101-" + System.nanoTime();
        LyFlutterActivityTest.open(app, "/breakfast");
        LyFlutterActivityTest.call(app, "scanQrCode", null);
        scan(code);
        // The first scan returns to the Flutter page, which receives scanSuccess with the code as
        // scanResult.
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("LyFlutterActivity"), 3000));
        assertTrue(LyFlutterActivityTest.dart().getSentToDart().stream().anyMatch(c -> c.method.equals("scanSuccess")
                && code.equals(((Map<?, ?>) c.arguments).get("scanResult"))));

        // The same code scanned again at once keeps the scanner open and shows the already-scanned
        // message.
        LyFlutterActivityTest.call(app, "scanQrCode", null);
        scan(code);
        assertTrue(app.texts().toString(), app.waitForText("This code was already scanned, please refresh it", 2000));
        assertEquals(LyScannerActivity.class, app.top().getClass());
    }

    @Test
    public void otherCodesAreRefused() {
        app.start(LyScannerActivity.class);
        scan("https://example.org/menu");
        assertTrue(app.waitForText("Unrecognised QR code", 2000));
    }

    @Test
    public void loginCodeSignsInTheOtherDevice() {
        app.signIn();
        app.start(LyScannerActivity.class);
        // The code after xpms_login: holds a relative path with a token. It is expected to end in
        // a success toast and to leave the scanner.
        scan("xpms_login:user/scan_login.json?token=WEB-LOGIN-1");
        assertTrue(app.waitFor(() -> "Signed in on the other device".equals(String.valueOf(app.toast())), 5000));
        assertTrue(app.waitFor(() -> app.top().getClass() != LyScannerActivity.class, 3000));
    }

    @Test
    public void leavingBeforeTheLoginAnswerDoesNotCrash() throws Exception {
        app.signIn();
        app.start(LyScannerActivity.class);
        Thread main = Thread.currentThread();
        // The previous handler is saved here and restored in finally, so later tests get it back.
        Thread.UncaughtExceptionHandler was = main.getUncaughtExceptionHandler();
        // as on a device, an uncaught exception on the main thread ends the app
        main.setUncaughtExceptionHandler((t, e) -> { throw new AssertionError(e); });
        try {
            // the server's answer comes late: it waits while the stand-in's shared copy is held
            synchronized (Class.forName("com.beldavik.server.StandInServer", true, ClassLoader.getSystemClassLoader())) {
                // The scan and every back press happen while the monitor is held, so the scanner
                // is gone before the login answer can arrive.
                scan("xpms_login:user/scan_login.json?token=WEB-LOGIN-1");
                while (app.top() instanceof LyScannerActivity) app.back();
            }
            // Settling after the monitor is released lets the late answer reach the closed
            // scanner. An exception there would reach the handler set above.
            app.settle(1000);
        } finally {
            main.setUncaughtExceptionHandler(was);
        }
        // After the scanner closes, the app is expected to be on HomeActivity.
        assertEquals("HomeActivity", app.top().getClass().getSimpleName());
    }
}
