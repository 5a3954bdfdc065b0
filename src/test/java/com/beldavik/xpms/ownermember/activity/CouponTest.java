/*
 * Drives the owner coupon screens through AppDriver and checks both what they show and the batch
 * and receipt data StandInServer ends up holding. Each screen test signs in and opens the list
 * through openList, then goes from the list to a batch detail, the new-batch form or the receipts.
 * lastThreeMonths widens the date filter so the batch shown as "1/100" appears, and both the
 * detail and receipts tests depend on it. One test calls the money range filter directly, with no
 * screen at all.
 */
package com.beldavik.xpms.ownermember.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.common.utils.InputFilterMinMax;
import com.ixdarex.core.protocol.workBench.CouponListConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Owner coupons: the list by date, a new batch and its limits, its detail and freeze, the receipts and their freeze. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver, and
     * every helper below goes through it.
     */
    @Rule public final AppDriver app = new AppDriver();

    private void openList() {
        app.signIn();
        // Closes either notice if it is on screen, since one left open could sit over the list the
        // next steps tap.
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        app.start(new CouponListConfig(app.app));
        // Waits up to five seconds for the list to be the top activity before any tap is made on
        // it.
        assertTrue(app.waitFor(() -> app.top() instanceof CouponListActivity, 5000));
    }

    private void lastThreeMonths() {
        app.click("rl_time_filter");
        app.click("near_three_month_tv");
        // The "1/100" row only appears once the three-month range is applied; on failure the
        // message lists the texts on screen.
        assertTrue(app.texts().toString(), app.waitForText("1/100", 5000));
    }

    @Test
    public void listByDateOpensDetailAndFreezes() {
        openList();
        // A one-second wait is enough here, because this check expects the row to stay absent.
        assertFalse("the batch made 5 days ago is outside today", app.waitForText("1/100", 1000));
        lastThreeMonths();
        app.click("1/100");
        assertTrue(app.waitFor(() -> app.top() instanceof CouponDetailActivity && app.has("tv_feeze"), 5000));
        app.click("tv_feeze");
        app.click("OK");
        // The freeze is confirmed on the server first, by the batch's stored state becoming 2, and
        // only then on the detail screen.
        assertTrue(app.texts().toString(), app.waitFor(() -> StandInServer.data("couponBatches").contains("\"state\":2"), 5000));
        assertTrue("the detail shows the frozen batch: " + app.texts(), app.waitForText("Frozen", 5000));
    }

    @Test
    public void newCouponIsSharedAndListed() {
        openList();
        app.click("New coupon");
        assertTrue(app.waitFor(() -> app.top() instanceof AddOrEditCouponActivity, 5000));
        // Spend 200 and discount 20; the saved batch stores them times 100, so 200 becomes
        // reachAmount 20000 and 20 becomes discountAmount 2000.
        app.type("et_man", "200");
        app.type("et_jian", "20");
        app.type("et_coupon_num", "50");
        app.type("ps_content", "Weekend");
        // After Sat and Sun are tapped, the saved availableWeek is expected to read "1,2,3,4,5,".
        app.click("Sat");
        app.click("Sun");
        // One blocked period is added, so the saved unAvailableDates list must hold at least one
        // entry.
        app.click("rl_time_add");
        app.click("tv_submit");
        assertTrue(app.toast() + " " + app.texts(), app.waitFor(() -> StandInServer.data("couponBatches").contains("\"remark\":\"Weekend\""), 5000));
        String saved = StandInServer.data("couponBatches");
        // The regex also needs a coupon code of CPN followed by digits somewhere in the saved
        // data.
        assertTrue(saved, saved.contains("\"reachAmount\":20000,\"discountAmount\":2000,\"applyNum\":50") && saved.contains("\"availableWeek\":\"1,2,3,4,5,\"")
                && saved.matches("(?s).*CPN\\d+.*\"unAvailableDates\":\\[\\{.*"));
        assertTrue("the share card", app.waitForText("tv_share_coupon_price", 3000));
        app.click("tv_cancel");
        // Cancelling the share card returns to the list, where the new batch shows 0 of its 50
        // taken.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof CouponListActivity && app.has("0/50"), 5000));
    }

    @Test
    public void formLimitsShowTheirMessages() {
        openList();
        app.click("New coupon");
        // A discount of 50 above a spend of 20 is what draws the "not more than the spend" toast
        // below.
        app.type("et_man", "20");
        app.type("et_jian", "50");
        assertFalse("no count, no submit", app.find("tv_submit").isEnabled());
        // Ten taps add ten blocked periods, after which the add row is gone.
        for (int i = 0; i < 10; i++) app.click("rl_time_add");
        assertFalse("ten blocked periods at most", app.has("rl_time_add"));
        app.type("et_coupon_num", "5");
        app.click("tv_submit");
        assertTrue(app.waitFor(() -> String.valueOf(app.toast()).contains("not more than the spend"), 5000));
        // The refused submit keeps the form open.
        assertTrue(app.top() instanceof AddOrEditCouponActivity);
        ((android.widget.EditText) app.find("et_jian")).getText().clear();
        assertFalse("a cleared amount stays empty, no submit", app.find("tv_submit").isEnabled());
    }

    /** The money fields' range filter takes the first digit of a price under a higher floor: 5 on the way to 500, from 200 to 1000. */
    @Test
    public void rangeFilterTakesAPriceDigitByDigit() {
        // An Android InputFilter returns null to accept the typed text unchanged, so "5" typed
        // into an empty field passes even though 5 is below the floor of 200.
        assertNull(new InputFilterMinMax(200.0, 1000.0).filter("5", 0, 1, new SpannedString(""), 0, 0));
    }

    @Test
    public void receiptsSearchFreezeAndDetail() {
        openList();
        lastThreeMonths();
        app.click("1/100");
        app.click("Receipts");
        // The receipts screen opens from the batch detail and must list the receipt under the
        // number checked here.
        assertTrue(app.waitFor(() -> app.top() instanceof ReceivingRecordActivity && app.has("13700000001"), 5000));
        app.type("search_et", "999");
        // A search with no match shows the empty label, and a matching prefix brings the receipt
        // back.
        assertTrue(app.texts().toString(), app.waitForText("No data", 5000));
        app.type("search_et", "137");
        assertTrue(app.waitForText("13700000001", 5000));
        app.click("Freeze");
        // After Freeze, the row offers View, which opens the receipt's detail.
        assertTrue(app.texts().toString(), app.waitForText("View", 5000));
        app.click("View");
        assertTrue(app.waitFor(() -> app.top() instanceof ReceivingDetailActivity && app.has("13700000001"), 5000));
    }
}
