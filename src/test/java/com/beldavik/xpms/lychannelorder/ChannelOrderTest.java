/*
 * Tests channel orders from the list down to one order. openChenJie signs in, waits for the list,
 * then opens Chen Jie's order and checks its number and amount, after which tests accept it or
 * refuse it. Search narrows the list by name, and the multi-room list is reached from the
 * top-right menu.
 */
package com.beldavik.xpms.lychannelorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderActivity;
import com.beldavik.xpms.lychannelorder.activity.ChannelOrderRefuseActivity;
import com.ixdarex.core.protocol.workBench.ChannelOrderListActivityConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Channel orders: the list, one order, accepting it, refusing it with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ChannelOrderTest {
    @Rule public final AppDriver app = new AppDriver();

    private void openChenJie() {
        // signIn's return value serves as the context the list config needs.
        app.start(new ChannelOrderListActivityConfig(app.signIn()));
        // amounts as the order bean reads them: yuan (the sample keeps 32800 cents)
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Chen Jie") && app.has("Liu Yang") && app.has("¥458.00"), 5000));
        app.click("Chen Jie");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof ChannelOrderActivity && app.has("CT1001") && app.has("Accept order"), 5000));
        // On the order page the amount reads ¥328.00, with no space after the sign.
        assertTrue(app.texts().toString(), app.has("¥328.00"));
    }

    @Test
    public void searchThenTheMultiRoomList() {
        app.start(new ChannelOrderListActivityConfig(app.signIn()));
        assertTrue(app.waitFor(() -> app.has("Chen Jie"), 5000));
        app.type("search_et", "Liu");
        app.click("search_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Liu Yang") && !app.has("Chen Jie"), 5000));
        app.click("right_rl");
        app.click("channel_booking");
        // the multi-room bean reads cents
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Chen Jie") && app.has("Liu Yang") && app.has("458.00"), 5000));
    }

    @Test
    public void acceptedOrderShowsConfirmed() {
        openChenJie();
        app.click("Accept order");
        // Accepting replaces the Accept order button with the Confirmed state.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Confirmed") && !app.has("Accept order"), 5000));
    }

    @Test
    public void refusalNeedsAReasonThenShowsRefused() {
        openChenJie();
        app.click("Refuse order");
        assertTrue(app.waitFor(() -> app.top() instanceof ChannelOrderRefuseActivity && app.has("Fully booked"), 5000));
        // Confirming with no reason chosen only shows a toast and keeps the page open.
        app.click("confirm_tv");
        assertEquals("Please choose a reason", String.valueOf(app.toast()));
        app.click("Fully booked");
        // With a reason chosen, confirming closes back to the order, which now shows Refused.
        app.click("confirm_tv");
        assertTrue(app.waitFor(() -> app.top() instanceof ChannelOrderActivity && app.has("Refused"), 5000));
        assertEquals("Order refused", String.valueOf(app.toast()));
    }
}
