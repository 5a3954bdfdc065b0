/*
 * Checks the coupon share sheet opened from CouponDetailActivity for coupon code CB1. Without the
 * target package installed, saving the poster shows a toast and writes nothing to the content
 * resolver. After a package by that name is installed, the same button inserts an image whose
 * display name starts with coupon_poster_. The card button then starts an intent aimed at that
 * package.
 */
package com.umeng.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.ownermember.activity.CouponDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coupon share sheet over the Umeng stand-in, from the coupon detail: WeChat must be there to share or save the poster. */
@RunWith(RobolectricTestRunner.class)
public class ShareCouponDialogTest {
    @Rule public final AppDriver app = new AppDriver();

    /**
     * again_release opens the sheet, and the test waits up to 3000 ms for the price view to
     * appear.
     */
    private void openSheet() {
        app.click("again_release");
        assertTrue(app.waitForText("tv_share_coupon_price", 3000));
    }

    @Test
    public void posterIsSavedAndCardSharedOnlyWithWeChat() {
        // Write permission is granted up front, so saving does not stop for a permission request.
        shadowOf(app.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.signIn();
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        app.start(new Intent(app.app, CouponDetailActivity.class).putExtra("COUPON_CODE", "CB1"));
        assertTrue(app.waitForText("again_release", 5000));
        openSheet();
        // The sheet must show the coupon value 30 and the hotel name.
        assertTrue(app.texts().toString(), app.has("30") && app.has("Harbour View Hotel"));
        app.click("ll_save_pic");
        assertEquals("WeChat is not installed", String.valueOf(app.toast()));
        // An empty list of insert statements shows that no poster was written.
        assertTrue(shadowOf(app.app.getContentResolver()).getInsertStatements().isEmpty());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with only its name set in the shadow package manager is enough for
        // saving and sharing to go ahead.
        shadowOf(app.app.getPackageManager()).installPackage(weChat);
        // The sheet is opened again after the install, and once more before the card is shared.
        openSheet();
        app.click("ll_save_pic");
        assertEquals("保存成功", String.valueOf(app.toast()));
        assertTrue(shadowOf(app.app.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("coupon_poster_"));

        openSheet();
        app.find("ll_wechat").performClick(); // the card goes to WeChat, outside the app
        // The share intent is read from the application's shadow and must target the installed
        // package.
        Intent card = shadowOf(app.app).getNextStartedActivity();
        assertEquals("com.tencent.mm", card.getPackage());
        assertTrue(card.getStringExtra(Intent.EXTRA_TEXT).startsWith("悦途出行"));
    }
}
