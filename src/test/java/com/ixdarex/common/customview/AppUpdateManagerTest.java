/*
 * Checks the update dialog that appears after sign-in when api/screen/version/get.json reports
 * version 9999, named 9.9.9. newVersion queues that answer on StandInServer with upgradeForced set
 * to 0 or 1. Without it, the manual check from Me reports the newest version. An optional update
 * offers say_later_tv and then does not prompt again. A forced one hides that button and ends at
 * the unknown-sources settings screen.
 */
package com.ixdarex.common.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.utils.AppUpdateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** App update: Home (and Me's manual check) asks api/screen/version/get.json through AppUpdatePresenter; a newer version opens the dialog, which downloads and asks to install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {
    @Rule public final AppDriver app = new AppDriver();

    private void newVersion(int forced) {
        // forced becomes upgradeForced: 0 leaves say_later_tv on the dialog and 1 hides it, as the
        // tests below show.
        StandInServer.respond("api/screen/version/get.json", "{\"data\":{\"status\":0,\"upgradeForced\":" + forced
                + ",\"version\":\"9999\",\"versionName\":\"9.9.9\",\"url\":\"" + StandInServer.url() + "files/xpms.apk\",\"size\":\"30M\"}}");
    }

    @Test
    public void laterIsOfferedOncePerDay() {
        newVersion(0);
        app.signIn();
        assertTrue(app.texts().toString(), app.waitForText("9.9.9", 5000));
        app.click("say_later_tv");
        assertFalse(app.has("9.9.9"));
        // Asking again right after Later shows no dialog within 1500 ms, so the refusal is
        // remembered within the same run.
        AppUpdateUtils.getInstance().requestUpdate();
        assertFalse(app.waitForText("9.9.9", 1500));
    }

    @Test
    public void manualCheckFromMeSaysWhenUpToDate() {
        app.signIn();
        for (String notice : new String[]{"Got it", "Later"}) if (app.has(notice)) app.click(notice);
        app.click("Me");
        app.click("function_update");
        assertTrue(app.waitFor(() -> "This is the newest version".equals(String.valueOf(app.toast())), 5000));
    }

    @Test
    public void forcedUpdateDownloadsThenAsksToInstall() {
        newVersion(1);
        // Storage permissions are granted before sign-in, so none has to be requested when the
        // download starts.
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.signIn();
        assertTrue(app.waitForText("9.9.9", 5000));
        assertFalse(app.has("say_later_tv"));
        app.click("update1_now_tv");
        ShadowActivity.IntentForResult[] asked = {null};
        // The assignment inside the condition keeps the first intent-for-result seen while
        // polling, for up to 10000 ms.
        assertTrue(app.waitFor(() -> (asked[0] = shadowOf(app.top()).getNextStartedActivityForResult()) != null, 10000));
        // The install step asks for the settings screen that allows installing from unknown
        // sources.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked[0].intent.getAction());
    }
}
