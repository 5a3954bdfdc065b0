/*
 * Tests the guest list, opened either directly through GuestListStateActivityConfig or from Home's
 * "In house" quick item. Each test signs in and waits for a known guest name as a sign the list
 * has loaded. It then applies one control (search, the right-hand filter panel, a date type, a
 * state chip) and checks which guests remain and which are gone. The filter panel's groups sit in
 * a RecyclerView whose last groups may be off screen, so tests scroll it to the end before looking
 * for them.
 */
package com.beldavik.xpms.guestlist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.OrderDetailActivity;
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guest list: the business day's departures, a date range, a date type after a state chip, the check-in type filter, the name search, Home's quick state chip, the right filter (order type, pay type, channel), and a row opening its order. */
@RunWith(RobolectricTestRunner.class)
public class GuestListActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void rowOpensItsOrderDetail() {
        app.signIn();
        app.start(new GuestListStateActivityConfig(app.app));
        assertTrue("by default, the stays leaving on the business day", app.waitForText("Huang Wei", 5000));
        // Anna Smith, who arrives today, must be absent, which confirms that the default range is
        // departures only.
        assertFalse(app.has("Anna Smith"));
        app.click("Huang Wei");
        assertTrue(app.waitFor(() -> app.top() instanceof OrderDetailActivity && app.has("LO8003"), 5000));
    }

    @Test
    public void searchKeepsOnlyMatchingGuests() {
        app.signIn();
        app.start(new GuestListStateActivityConfig(app.app));
        assertTrue(app.waitForText("Huang Wei", 5000));
        app.type("search_et", "Zhao");
        // The search runs on tapping search_tv, not while typing.
        app.click("search_tv");
        assertTrue(app.waitFor(() -> !app.has("Huang Wei") && app.has("Zhao Min"), 5000));
    }

    /** Yesterday's departures, both checked out; the check-in type filter keeps the same-day stay. */
    @Test
    public void checkInTypeFilterKeepsTheHourRoom() {
        app.signIn();
        // Yesterday is worked out from the server's today, so the range follows the server's date
        // and not the device's.
        String yesterday = LocalDate.parse(StandInServer.today()).minusDays(1).toString();
        app.start(new GuestListStateActivityConfig(app.app, yesterday, yesterday));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Chen Jie") && app.has("Zhou Min"), 5000));
        app.click("Filter");
        RecyclerView groups = (RecyclerView) app.find("recyclerview");
        // Scrolling to the last group makes the Hour room chip bound and clickable.
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        assertTrue(app.waitForText("Hour room", 3000));
        app.click("Hour room");
        app.click("select_ok_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> !app.has("Chen Jie") && app.has("Zhou Min"), 5000));
    }

    @Test
    public void homeQuickItemSelectsItsStateChipThenPayTypeOrChannelNarrowsIt() {
        app.signIn();
        assertTrue(app.waitForText("In house", 5000));
        // Home's In house item opens the list with the Staying chip already chosen.
        app.click("In house");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Staying") && app.has("Chen Jie") && app.has("Huang Wei"), 5000));
        assertFalse(app.has("Anna Smith"));
        app.click("Filter");
        // Prepaid removes Chen Jie and keeps Huang Wei.
        app.click("Prepaid");
        app.click("select_ok_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> !app.has("Chen Jie") && app.has("Huang Wei"), 5000));
        app.click("Filter");
        // clear_ll drops the Prepaid choice first, so the next result reflects Walk-in alone: Chen
        // Jie is back and Huang Wei is gone.
        app.click("clear_ll");
        RecyclerView groups = (RecyclerView) app.find("recyclerview");
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        assertTrue(app.waitForText("Walk-in", 3000));
        app.click("Walk-in");
        app.click("select_ok_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Chen Jie") && !app.has("Huang Wei"), 5000));
    }

    /** After a state chip, "By date" turns the date type back on: the business day's check-ins. */
    @Test
    public void byDateAfterAStateChipListsTheDaysCheckIns() {
        app.signIn();
        app.click("In house");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Staying") && app.has("Chen Jie"), 5000));
        app.click("tv_time_filter");
        // Picking By date, then the check-in type, turns the date type back on after the chip. The
        // list switches from in-house Chen Jie to the day's arrival Anna Smith.
        app.click("By date");
        app.click("enter_store_tv");
        app.click("confirm_tv_all");
        assertTrue(app.texts().toString(), app.waitFor(() -> !app.has("Chen Jie") && app.has("Anna Smith"), 5000));
    }

    @Test
    public void rightFilterKeepsTodaysArrivals() {
        app.signIn();
        app.start(new GuestListStateActivityConfig(app.app));
        assertTrue(app.waitForText("Huang Wei", 5000));
        app.click("Filter");
        app.click("Arriving today");
        app.click("select_ok_tv");
        // The Arriving today filter swaps the default departures for today's arrivals.
        assertTrue(app.waitFor(() -> !app.has("Huang Wei") && app.has("Anna Smith"), 5000));
    }
}
