package com.beldavik.xpms.directpirce;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.beldavik.testing.AppDriver;
import com.beldavik.xpms.directpirce.activity.BatchPriceActivity;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.core.protocol.workBench.DirectModifyPriceActivityConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Batch price change of a room type for a day: the grid reads the new rate back. */
@RunWith(RobolectricTestRunner.class)
public class BatchPriceActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void batchPriceShowsInTheGrid() {
        String day = UserCenter.getInstance(app.signIn()).getJobBusinessDate();
        app.start(new Intent(app.app, BatchPriceActivity.class).putExtra("TYPE_CODE", "503").putExtra("TIME", day));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("Harbour Suite") && app.has("price_edit"), 5000));
        app.type("price_edit", "777");
        app.click("sure_tv");
        assertTrue(app.texts().toString(), app.waitFor(() -> !(app.top() instanceof BatchPriceActivity), 5000));
        app.start(new DirectModifyPriceActivityConfig(app.top()));
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("777"), 5000));
    }
}
