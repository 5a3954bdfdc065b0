/*
 * Opens DirectModifyPriceChangeActivity directly with a ChangeInitBean, then submits price or
 * stock edits and checks what they lead to. A new price shows in the grid and in batch history. A
 * price outside the server's limits is rejected with the range. Stock above what is left asks
 * before saving. The minus button stops at zero. StandInServer.data("cm") exposes what the server
 * stored, so the tests can check that a rejected change left no history and that an accepted one
 * saved the count.
 */
package com.beldavik.xpms.directpirce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import java.time.LocalDate;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.directpirce.activity.BatchHistoryDetailActivity;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChangeActivity;
import com.beldavik.xpms.directpirce.model.ChangeInitBean;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.core.protocol.workBench.DirectModifyHistoryActivityConfig;
import com.ixdarex.core.protocol.workBench.DirectModifyPriceActivityConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing a room type's price or stock for a date range, with the limits the server checks. */
@RunWith(RobolectricTestRunner.class)
public class DirectModifyPriceChangeActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** Opens the change for Harbour Suite over the week from the business date, as picked in the grid. */
    private void open(boolean stock) {
        // The business date is read from UserCenter after sign-in. The range runs from it to six
        // days later, seven days in all.
        String day = UserCenter.getInstance(app.signIn()).getJobBusinessDate();
        // The boolean in ChangeInitBean picks a stock change (true) or a price change (false).
        app.start(new Intent(app.app, DirectModifyPriceChangeActivity.class)
                .putExtra("ROOM_TYPE_CHANGE_INIT", new ChangeInitBean("503", day, LocalDate.parse(day).plusDays(6).toString(), stock)).putExtra("isOnlyCloseRoom", 3));
    }

    @Test
    public void priceChangeShowsInGridAndBatchHistory() {
        open(false);
        app.type("price", "1234");
        app.click("submit");
        // Either an empty stack or another page on top counts as the change being done, before the
        // grid is opened fresh.
        assertTrue(app.waitFor(() -> app.isEmpty() || !(app.top() instanceof DirectModifyPriceChangeActivity), 5000));
        app.start(new DirectModifyPriceActivityConfig(app.top()));
        // Both "¥ 1,234.00" and "¥ 1234.00" are accepted, so the check does not depend on whether
        // thousands are grouped.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("¥ 1,234.00") || app.has("¥ 1234.00"), 5000));
        app.start(new DirectModifyHistoryActivityConfig(app.top(), "1"));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Harbour Suite"), 5000));
        app.click("Harbour Suite");
        // The detail page must show the submitted number as typed, with no separator.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof BatchHistoryDetailActivity && app.has("1234"), 5000));
    }

    @Test
    public void priceOutsideTheLimitsShowsTheRange() {
        open(false);
        app.type("price", "50");
        app.click("submit");
        // A price of 50 is below the limit, so the toast names the allowed range. The page stays
        // on top and the stored history stays an empty list.
        assertTrue(app.texts() + " " + app.toast(), app.waitFor(() -> "Price must be between ¥100.00 and ¥2,000.00".equals(String.valueOf(app.toast())), 5000));
        assertEquals(DirectModifyPriceChangeActivity.class, app.top().getClass());
        assertTrue(StandInServer.data("cm"), StandInServer.data("cm").contains("\"history\":[]"));
    }

    @Test
    public void stockBeyondWhatIsLeftAsksFirstThenSaves() {
        open(true);
        app.type("num_edittext", "9");
        app.click("submit");
        // Asking for 9 rooms when 0 are left locally brings up a prompt. Tapping OK then saves,
        // and the stored record carries "num":9.
        assertTrue(app.texts().toString(), app.waitForText("Local stock is 0 but the channels hold 9. Change anyway?", 5000));
        app.click("OK");
        assertTrue(app.waitFor(() -> !(app.top() instanceof DirectModifyPriceChangeActivity), 5000));
        assertTrue(StandInServer.data("cm"), StandInServer.data("cm").contains("\"num\":9"));
    }

    @Test
    public void minusAtZeroRoomsStaysAtZero() {
        open(true);
        app.type("num_edittext", "0");
        app.click("num_delete");
        // Minus at 0 must leave the field at "0", not below it.
        assertEquals("0", ((TextView) app.find("num_edittext")).getText().toString());
    }
}
