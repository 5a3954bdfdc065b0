/*
 * Exercises the direct price and stock grids reached from the work bench's Revenue tiles. Each
 * test starts through openTile, which BatchPriceActivityTest also uses. The tests then check the
 * week grid's rates, move the week with the date wheels and keep it through a room-type filter,
 * sync stock to one channel, and change a rate in one room type's channel grid. Every wait has a
 * timeout, and most assertion messages print the on-screen texts, so a failure shows what the page
 * held.
 */
package com.beldavik.xpms.directpirce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.beldavik.testing.AppDriver;
import com.ixdarex.common.db.UserCenter;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChangeActivity;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceChannelActivity;
import com.beldavik.xpms.directpirce.activity.SyncActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Direct price/stock grids from the work bench: the room-type week, one room type by plan and channel, and the year sync. */
@RunWith(RobolectricTestRunner.class)
public class DirectModifyPriceActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** Opens a Revenue tile of the work bench (the menu entry whose children grant the edits). */
    static void openTile(AppDriver app, String tile) {
        // Signing in comes first, so the work tab is on screen to click.
        app.signIn();
        app.click("work_tab");
        assertTrue(app.waitForText(tile, 5000));
        app.click(tile);
        // Callers may act on the grid as soon as this returns, because DirectModifyPriceActivity
        // is already on top.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceActivity, 5000));
    }

    @Test
    public void priceGridShowsRoomTypesWithTheirRates() {
        openTile(app, "Direct price");
        // Waiting for a formatted rate, not only a room name, means the prices themselves have
        // loaded.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Harbour Suite") && app.has("¥ 888.00"), 5000));
        assertTrue(app.has("Standard Twin") && app.has("¥ 328.00") && app.has("Batch price change"));
    }

    @Test
    public void pickedStartDateMovesTheWeekAndRoomTypeFilterKeepsIt() {
        openTile(app, "Direct stock");
        assertTrue(app.waitFor(() -> app.has("Business date") && app.has("Standard Twin"), 5000));
        app.click("rl_room_status");
        // year, month and day wheels turned to their ends: the last day offered, business date + 358
        ViewGroup wheels = (ViewGroup) ((ViewGroup) app.find("timepicker")).getChildAt(0);
        // Setting a wheel's value fires no listener, so the listener taken from the Robolectric
        // shadow is called by hand with the old and new values, as a user's turn would do.
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(wheel.getMaxValue());
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
        }
        app.click("confirm_tv");
        // The expected start is recomputed from the stored business date. For a business date D,
        // the grid should start at D+358, with heads for D+358 and D+359 in MM/dd.
        LocalDate from = LocalDate.parse(UserCenter.getInstance(app.app).getJobBusinessDate()).plusDays(358);
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM/dd");
        // The "Business date" label must be gone, which shows the week has left the business date.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has(from.toString()) && app.has(from.format(md))
                && app.has(from.plusDays(1).format(md)) && !app.has("Business date"), 5000));
        app.click("rl_room_filter");
        // Two copies of "Harbour Suite", one in the grid and one in the filter list, tell that the
        // filter list is open.
        assertTrue(app.waitFor(() -> app.texts().stream().filter("Harbour Suite"::equals).count() == 2, 3000));
        app.click("Harbour Suite");
        app.click("sure_tv");
        // After filtering to one room type, the moved week must still show the picked start's
        // head.
        assertTrue(app.texts().toString(), app.waitFor(() -> !app.has("Standard Twin") && app.has("Harbour Suite")
                && app.has(from.format(md)), 5000));
    }

    @Test
    public void stockGridSyncsStockToAChosenChannel() {
        openTile(app, "Direct stock");
        // A stock cell is awaited along with the room type, so the grid is loaded before Sync
        // stock is tapped.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Deluxe King") && app.has("4/4"), 5000));
        app.click("Sync stock");
        assertTrue(app.waitFor(() -> app.top() instanceof SyncActivity && app.has("Ctrip"), 5000));
        app.click("Ctrip");
        app.click("confirm_tv");
        // The sync counts as done once the toast reads "Sync stock" and SyncActivity has closed.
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
        // Tapping a rate cell selects it. The change button's label then counts the selection, 1
        // here.
        app.click("¥ 412.20");
        assertTrue(app.texts().toString(), app.has("Change price(1)"));
        // Tapping the plan name shows its strategy text. Back closes it before the legend is
        // opened.
        app.click("Ctrip-Deluxe King Rack rate");
        assertTrue(app.texts().toString(), app.waitForText("*80%+", 3000));
        app.back();
        // The legend dialog is closed with iv_close before the change button is tapped.
        app.click("Stock legend");
        assertTrue(app.waitFor(() -> app.has("hint_info"), 3000));
        app.click("iv_close");
        app.click("Change price(1)");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceChangeActivity && app.has("Member rate"), 5000));
        app.type("price", "500");
        app.click("submit");
        // Submitting 500 returns to the channel grid, which must show the cell as ¥ 500.00.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceChannelActivity && app.has("¥ 500.00"), 5000));
    }
}
