package com.beldavik.xpms.directpirce;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChannelActivity;
import com.beldavik.xpms.directpirce.activity.SyncActivity;
import com.ixdarex.core.protocol.workBench.DirectModifyPriceActivityConfig;
import com.ixdarex.core.protocol.workBench.DirectModifyStockActivityConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Direct price/stock grids: the room-type week, one room type by plan and channel, and the year sync. */
@RunWith(RobolectricTestRunner.class)
public class DirectModifyPriceActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void priceGridShowsRoomTypesWithTheirRates() {
        app.start(new DirectModifyPriceActivityConfig(app.signIn()));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Harbour Suite") && app.has("¥ 888.00"), 5000));
        assertTrue(app.has("Standard Twin") && app.has("¥ 328.00"));
    }

    @Test
    public void stockGridSyncsStockToAChosenChannel() {
        app.start(new DirectModifyStockActivityConfig(app.signIn(), true));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Deluxe King") && app.has("4/4"), 5000));
        app.click("Sync stock");
        assertTrue(app.waitFor(() -> app.top() instanceof SyncActivity && app.has("Ctrip"), 5000));
        app.click("Ctrip");
        app.click("confirm_tv");
        assertTrue(app.waitFor(() -> "Sync stock".equals(String.valueOf(app.toast())) && !(app.top() instanceof SyncActivity), 5000));
    }

    @Test
    public void channelGridShowsPlansByChannelWithItsLegend() {
        app.signIn();
        app.start(new Intent(app.app, DirectModifyPriceChannelActivity.class).putExtra("ROOM_TYPE_CODE", "502")
                .putExtra("isStock", false).putExtra("titleStr", "Deluxe King"));
        // Member rate is 90% of the rack rate 458
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Ctrip-Deluxe King Rack rate") && app.has("¥ 412.20"), 5000));
        app.click("Stock legend");
        assertTrue(app.waitFor(() -> app.has("hint_info"), 3000));
        app.click("iv_close");
        assertTrue(app.waitFor(() -> !app.has("hint_info"), 3000));
    }
}
