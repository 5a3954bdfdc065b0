/*
 * Drives a batch price change from start to finish through AppDriver. It opens the Direct price
 * tile with DirectModifyPriceActivityTest.openTile, moves to BatchPriceActivity, enters a rate and
 * confirms. It then checks three results in order: the toast on returning to the grid, the new
 * rate in the grid, and a batch history row naming the signed-in user.
 */
package com.beldavik.xpms.directpirce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.directpirce.activity.BatchPriceActivity;
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Batch price change from the price grid's batch bar (one price model: the native page), confirmed by polling; the grid reads the rate back, the batch history names who made it. */
@RunWith(RobolectricTestRunner.class)
public class BatchPriceActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void batchPriceShowsInTheGrid() {
        DirectModifyPriceActivityTest.openTile(app, "Direct price");
        assertTrue(app.waitForText("Batch price change", 5000));
        app.click("Batch price change");
        // The edit field is awaited along with the room type, so the typing that follows reaches a
        // page that has finished loading.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof BatchPriceActivity && app.has("Harbour Suite") && app.has("price_edit"), 5000));
        app.type("price_edit", "777");
        app.click("sure_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof DirectModifyPriceActivity, 5000));
        assertEquals("Batch price change done", String.valueOf(app.toast()));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("777"), 5000));
        // Reopening the batch bar is what leads to Batch history. The check waits for "Wang" in
        // the texts as part of the user's name.
        app.click("Batch price change");
        app.click("Batch history");
        assertTrue("the signed-in user made it: " + app.texts(), app.waitFor(() -> app.has("Harbour Suite") && app.texts().contains("Wang"), 5000));
    }
}
