/*
 * Starts PushPopActivity directly with notification extras and follows what it opens next. After a
 * sign-in it hands over to HomeActivity, whose intent carries the push's extra map as JSON under
 * push_extra_bundle. When back is pressed before the splash ends, no activity is left open.
 */
package com.beldavik.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.testing.AppDriver;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped vendor notification opens PushPopActivity, which shows the splash, then Home with the push's extras. */
@RunWith(RobolectricTestRunner.class)
public class PushPopActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void forwardsThePushToHome() {
        app.signIn();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("clickAction", "12");
        // A HashMap is Serializable, so the whole map goes in as one extra next to title and
        // summary.
        app.start(new Intent(app.app, PushPopActivity.class).putExtra("title", "New booking").putExtra("summary", "Room 8101").putExtra("extra", extra));
        // Checked right after start, while the splash is still showing.
        assertEquals(PushPopActivity.class, app.top().getClass());
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity && app.top().getIntent().hasExtra("push_extra_bundle"), 4000));
        // The single clickAction entry, turned into JSON.
        assertEquals("{\"clickAction\":\"12\"}", app.top().getIntent().getBundleExtra("push_extra_bundle").getString("push_extra_args"));
    }

    @Test
    public void backBeforeTheSplashEndsOpensNoHome() {
        app.start(new Intent(app.app, PushPopActivity.class));
        app.back();
        // The 2500 ms lets any delayed splash step run, so isEmpty proves nothing was opened
        // afterwards.
        app.settle(2500);
        assertTrue(app.isEmpty());
    }
}
