/*
 * Drives the reviews screens through AppDriver: the overview with channel scores, keywords and the
 * chart, the full list behind see_more_ll with its filter, and the reply screen. Replies are
 * checked both on screen and in the comments data StandInServer holds. The second test sends a
 * reply, views it, then reopens the list to reach the delete option and checks that the reply is
 * gone from the server.
 */
package com.beldavik.xpms.smartmagic.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.ixdarex.core.protocol.workBench.SmartMagicConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reviews: channel scores and keywords, the review list, replying to one and deleting the reply. */
@RunWith(RobolectricTestRunner.class)
public class SmartMagicTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver.
     */
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void overviewShowsScoresKeywordsAndReviews() {
        app.signIn();
        // Closes either notice if it is shown, before the reviews screen starts.
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        app.start(new SmartMagicConfig(app.app));
        // The keyword "Noise" appearing marks the overview as loaded; on failure the message lists
        // the texts on screen.
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof SmartMagicActivity && app.has("Noise"), 5000));
        assertTrue(app.texts().toString(), app.has("4.7") && app.has("Clean room and friendly staff."));
        // The chart view must be present and its no-data label absent.
        assertTrue("the channel chart has data", app.has("barChart") && !app.has("bar_no_data_tv"));
        app.click("see_more_ll");
        assertTrue(app.waitFor(() -> app.top() instanceof OuterViewActivity, 5000));
        app.click("Filter");
        // Negative and Not replied are chosen and applied with the right bottom button, after
        // which only the air-conditioner review should remain.
        app.click("Negative");
        app.click("Not replied");
        app.click("tv_bottom_right");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.has("The air conditioner was noisy.") && !app.has("Clean room and friendly staff."), 5000));
        assertTrue("its level label: " + app.texts(), app.has("Negative"));
    }

    @Test
    public void replyFromTheListIsShownThenDeleted() {
        app.signIn();
        for (String notice : new String[]{"Later", "Got it"}) if (app.has(notice)) app.click(notice);
        app.start(new SmartMagicConfig(app.app));
        assertTrue(app.waitForText("see_more_ll", 5000));
        app.click("see_more_ll");
        assertTrue(app.waitFor(() -> app.top() instanceof OuterViewActivity && app.has("Reply"), 5000));
        app.click("Reply");
        assertTrue(app.waitFor(() -> app.top() instanceof ReplyActivity, 5000));
        // Submitting with the text still empty must leave the reply screen open.
        app.click("submit_rank_tv");
        assertTrue("a blank reply is not sent", app.top() instanceof ReplyActivity);
        app.type("reason_edit", "Sorry, we fixed it.");
        app.click("submit_rank_tv");
        // Once a reply is sent, the list row offers View reply in place of Reply, and the server's
        // comments hold the text.
        assertTrue(app.waitFor(() -> app.top() instanceof OuterViewActivity && app.has("View reply"), 5000));
        assertTrue(StandInServer.data("comments").contains("Sorry, we fixed it."));
        app.click("View reply");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof ReplyActivity && app.has("Sorry, we fixed it."), 5000));
        // The first back leaves the reply view, and the second leaves the list, which see_more_ll
        // then opens again.
        app.back();
        // the list opened again offers deleting the reply
        app.back();
        app.click("see_more_ll");
        assertTrue(app.waitFor(() -> app.top() instanceof OuterViewActivity && app.has("View reply"), 5000));
        app.click("View reply");
        assertTrue(app.texts().toString(), app.waitFor(() -> app.top() instanceof ReplyActivity && app.has("delete_reply_tv") && app.has("Sorry, we fixed it."), 5000));
        app.click("delete_reply_tv");
        app.click("OK");
        // Deleting must show its toast, return to the list and offer Reply again, and the server
        // data must lose the text.
        assertTrue(app.waitFor(() -> "Reply deleted".equals(String.valueOf(app.toast())) && app.top() instanceof OuterViewActivity && app.has("Reply"), 5000));
        assertFalse(StandInServer.data("comments").contains("Sorry, we fixed it."));
    }
}
