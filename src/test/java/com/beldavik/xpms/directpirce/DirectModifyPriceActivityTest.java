package com.beldavik.xpms.directpirce;

import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChangeActivity;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChannelActivity;
import com.beldavik.xpms.directpirce.activity.SyncActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Direct price/stock grids from the work bench: the room-type week, one room type by plan and channel, and the year sync. */
@RunWith(RobolectricTestRunner.class)
public class DirectModifyPriceActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** Opens a Revenue tile of the work bench (the menu entry whose children grant the edits). */
    static void openTile(AppDriver app, String tile) {
        app.signIn();
        app.click("work_tab");
        assertTrue(app.waitForText(tile, 5000));
        app.click(tile);
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceActivity, 5000));
    }

    @Test
    public void priceGridShowsRoomTypesWithTheirRates() {
        openTile(app, "Direct price");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Harbour Suite") && app.has("¥ 888.00"), 5000));
        assertTrue(app.has("Standard Twin") && app.has("¥ 328.00") && app.has("Batch price change"));
    }

    @Test
    public void stockGridSyncsStockToAChosenChannel() {
        openTile(app, "Direct stock");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Deluxe King") && app.has("4/4"), 5000));
        app.click("Sync stock");
        assertTrue(app.waitFor(() -> app.top() instanceof SyncActivity && app.has("Ctrip"), 5000));
        app.click("Ctrip");
        app.click("confirm_tv");
        assertTrue(app.waitFor(() -> "Sync stock".equals(String.valueOf(app.toast())) && !(app.top() instanceof SyncActivity), 5000));
    }

    @Test
    public void channelGridSelectsACellShowsStrategyAndLegendThenChangesIt() {
        openTile(app, "Direct price");
        assertTrue(app.waitForText("Deluxe King", 5000));
        app.click("Deluxe King");
        // Member rate is 90% of the rack rate 458
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceChannelActivity
                && app.has("Ctrip-Deluxe King Rack rate") && app.has("¥ 412.20"), 5000));
        app.click("¥ 412.20");
        assertTrue(app.texts().toString(), app.has("Change price(1)"));
        app.click("Ctrip-Deluxe King Rack rate");
        assertTrue(app.texts().toString(), app.waitForText("*80%+", 3000));
        app.back();
        app.click("Stock legend");
        assertTrue(app.waitFor(() -> app.has("hint_info"), 3000));
        app.click("iv_close");
        app.click("Change price(1)");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceChangeActivity && app.has("Member rate"), 5000));
        app.type("price", "500");
        app.click("submit");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceChannelActivity && app.has("¥ 500.00"), 5000));
    }
}
