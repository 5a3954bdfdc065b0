package com.beldavik.xpms.order;

import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.order.activity.OrderDetailActivity;
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig;

/** Signs in, opens an order room's detail as the guest list does, and runs an operation from its bar or More panel. */
final class OrderFlow {
    static void operate(AppDriver app, String orderRoomId, String operation) {
        app.signIn();
        app.start(new OrderDetailStateActivityConfig(app.app, 20001L, null, orderRoomId));
        assertTrue(app.texts().toString(), app.waitForText("More", 5000));
        if (!app.has(operation)) app.click("tv_more");
        app.click(operation);
    }

    static void backOnDetailShowing(AppDriver app, String text) {
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof OrderDetailActivity && app.has(text), 8000));
    }
}
