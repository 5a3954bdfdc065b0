/*
 * Covers cancel and no-show of booking 81003, check-out collection for 81004, recreating the
 * settle page of 81001, and settling team account 82001. Cancel and no-show pick a surcharge
 * option on the pre-check-out page, move on to CheckOutActivity for a reason, then confirm a
 * dialog, ending on the detail through backOnDetailShowing. Check-out and settlement need a pay
 * way and a project picked before submit is accepted. The recreation test saves the page's state,
 * passes the bundle through a Parcel and rebuilds the activity from it. The team test reaches the
 * main account from the guest list's Checked-out filter rather than through OrderFlow.operate.
 */
package com.beldavik.xpms.order;

import static com.beldavik.xpms.order.OrderFlow.backOnDetailShowing;
import static com.beldavik.xpms.order.OrderFlow.changeFirstNight;
import static com.beldavik.xpms.order.OrderFlow.operate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.beldavik.R;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.CheckOutActivity;
import com.beldavik.xpms.order.activity.CheckOutFragment;
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * CheckOutActivity: cancel and no-show of booking 81003, settling the balance at check-out, and the team
 * main account 82001, reached from the guest list's checked-out departures, settling its team's open ¥356.00 (¥656.00 of rooms less a ¥300.00 deposit).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** Picks the first surcharge option ("no extra charge") on the pre-check-out page. */
    private void noExtraCharge() {
        assertTrue(app.waitForText("ll_container", 5000));
        // The option row is clicked on the found view itself, and settle(100) is called so the
        // choice is in place before the caller goes on.
        app.top().findViewById(R.id.ll_container).performClick();
        app.settle(100);
    }

    @Test
    public void cancelBookingNeedsAReason() {
        operate(app, "81003", "Cancel order");
        noExtraCharge();
        // The first Next leads to CheckOutActivity, where a reason must be chosen before the
        // second Next brings up the confirmation.
        app.click("tv_next");
        assertTrue(app.top() instanceof CheckOutActivity);
        app.click("ll_reason_way");
        app.click("confirm_tv");
        app.click("tv_next");
        assertTrue(app.waitForText("Cancel this booking?", 5000));
        app.click("Confirm");
        backOnDetailShowing(app, "Cancelled");
        assertFalse(app.has("Check in"));
        assertFalse("no charge: its two nights (¥916.00) are not owed", app.has("¥916.00"));
    }

    /** The charge options read with the quantities the code passes; half of the two open nights charges ¥458.00, which the room then owes. */
    @Test
    public void cancelChargesAPercentageOfTheOpenNights() {
        operate(app, "81003", "Cancel order");
        assertTrue(app.waitForText("ll_container", 5000));
        assertEquals("room nights", ((TextView) app.find("option2_room_num")).getText().toString());
        assertEquals("for 1.0 room nights", ((TextView) app.find("option4_room_num")).getText().toString());
        // 50 with option 4 charges 50% of the two open nights: ¥916.00 × 0.5 = ¥458.00 in
        // tv_room_price.
        app.type("et_money", "50");
        app.click("option4_room_text");
        assertEquals("458.00", ((TextView) app.find("tv_room_price")).getText().toString());
        // A consumption way and then a reason are both chosen before Next.
        app.click("ll_search_consume_way");
        app.click("confirm_tv");
        app.click("ll_reason_way");
        app.click("confirm_tv");
        app.click("tv_next");
        assertTrue(app.waitForText("Cancel this booking?", 5000));
        app.click("Confirm");
        // The detail shows the charge as a negative amount.
        backOnDetailShowing(app, "-¥458.00");
    }

    /** Half of the open nights' ¥916.01 is ¥458.005, which rounds up to ¥458.01. */
    @Test
    public void cancelChargesHalfACentRoundedUp() {
        // Raising the first night to 458.01 makes the two open nights total ¥916.01 before
        // cancelling.
        changeFirstNight(app, "81003", "458.01", "¥916.01");
        OrderFlow.run(app, "Cancel order");
        assertTrue(app.waitForText("ll_container", 5000));
        app.type("et_money", "50");
        app.click("option4_room_text");
        assertEquals("458.01", ((TextView) app.find("tv_room_price")).getText().toString());
    }

    @Test
    public void noShowMarksTheBooking() {
        operate(app, "81003", "No show");
        noExtraCharge();
        app.click("tv_next");
        assertTrue(app.waitForText("Mark this booking as no-show?", 5000));
        app.click("Confirm");
        backOnDetailShowing(app, "No show");
        assertFalse(app.has("Check in"));
    }

    @Test
    public void checkOutCollectsWhatTheGuestOwesWithAPayWay() {
        // room 81004 leaves today, ¥916.00 paid; its last night raised to ¥1,000.00 leaves ¥542.00 owed
        changeFirstNight(app, "81004", "1000", "¥1,458.00");
        app.click("Check out");
        assertTrue(app.waitFor(() -> app.top() instanceof CheckOutActivity && app.has("tv_submit"), 5000));
        // ¥542.00 is ¥1,458.00 less the ¥916.00 already paid, so the page offers Collect and no
        // refund.
        assertTrue(app.texts().toString(), app.has("Collect") && app.has("¥ 542.00") && !app.has("Refund amount"));
        app.click("tv_submit");
        // Submitting without a pay way is refused with the order_check_out_pay_select string.
        assertEquals(app.app.getString(R.string.order_check_out_pay_select), String.valueOf(app.toast()));
        app.click("rl_pay_type");
        app.click("confirm_tv");
        app.click("rl_project");
        app.click("confirm_tv");
        app.click("tv_submit");
        backOnDetailShowing(app, "Checked out");
        // The detail then shows the collected ¥542.00 alongside ¥0.00.
        assertTrue(app.texts().toString(), app.has("¥542.00") && app.has("¥0.00"));
    }

    /** The system recreates the settle page of in-house 81001 from its parcelled state: the restored page still shows the fees. */
    @Test
    public void settlePageKeepsItsFeesWhenRecreated() {
        operate(app, "81001", "Check out");
        assertTrue(app.waitFor(() -> app.top() instanceof CheckOutActivity && app.has("¥ -328.00"), 5000));
        Bundle state = new Bundle();
        // State is saved through the instrumentation, then written to a Parcel and read back, so
        // every saved value must survive parcelling; setDataPosition(0) rewinds the parcel before
        // the read.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(app.top(), state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The activity is rebuilt with the same intent and the read-back bundle, so its creation
        // runs the restore path.
        ActivityController<CheckOutActivity> again = Robolectric.buildActivity(CheckOutActivity.class, app.top().getIntent())
                .setup(parcel.readBundle(CheckOutActivity.class.getClassLoader()));
        // The first fragment of the rebuilt activity must be a CheckOutFragment whose view still
        // shows the ¥ -328.00 self-pay balance.
        Fragment restored = again.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(restored instanceof CheckOutFragment);
        assertEquals("Self-pay balance: ¥ -328.00", ((TextView) restored.requireView().findViewById(R.id.self_left_money_tv)).getText().toString());
        // Runs the rebuilt activity through the rest of its lifecycle so it ends with the test.
        again.pause().stop().destroy();
    }

    @Test
    public void teamSettlementClearsTheMainAccount() {
        app.signIn();
        app.start(new GuestListStateActivityConfig(app.app));
        assertTrue("the business day's departures", app.waitForText("Huang Wei", 5000));
        app.click("Filter");
        app.click("Checked out");
        app.click("select_ok_tv");
        // The Checked-out filter replaces the business day's departures: Huang Wei leaves the list
        // and the tour group appears.
        assertTrue(app.texts().toString(), app.waitFor(() -> !app.has("Huang Wei") && app.has("Autumn tour group"), 5000));
        app.click("rl_team_main_account");
        assertTrue(app.waitForText("More", 5000));
        // Settle is run from the team account's detail once "More" is showing.
        OrderFlow.run(app, "Settle");
        assertTrue(app.waitFor(() -> app.top() instanceof CheckOutActivity && app.has("tv_submit"), 5000));
        app.click("rl_pay_type");
        app.click("confirm_tv");
        app.click("rl_project");
        app.click("confirm_tv");
        app.click("tv_submit");
        backOnDetailShowing(app, "Copy order");
        // Once settled, the detail no longer offers Settle.
        assertFalse(app.has("Settle"));
        assertTrue(app.texts().toString(), app.has("Autumn tour group") && app.has("¥356.00"));
    }
}
