/*
 * Opens the quality score screen from the home page chip and checks the change list, the score and
 * the rank text. It then opens an appeal from a change, expects submitting with no reason to be
 * refused by a toast, and submits with a reason. Back on the score screen the change must show as
 * in review, and the server's stored quality scores must contain the reason text.
 */
package com.beldavik.pms.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quality score from the home page chip: score, rank and changes; an appeal needs a reason and is read back. */
@RunWith(RobolectricTestRunner.class)
public class HotelQualityActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void scoreChangeAppealIsReadBack() {
        app.signIn();
        app.click("score_ll");
        assertTrue(app.waitFor(() -> app.top() instanceof HotelQualityActivity && app.has("Late reply to a guest review") && app.has("4.6"), 5000));
        assertTrue(app.has("Ahead of 75.00%"));
        app.click("Appeal");
        assertTrue(app.waitFor(() -> app.top() instanceof QualityRankActivity, 5000));
        // With the reason field empty, submit must only raise this toast and stay on the appeal
        // screen.
        app.click("submit_tv");
        assertEquals("Please enter the appeal reason", String.valueOf(app.toast()));
        app.type("reason_et", "Replied within 20 h");
        app.click("submit_tv");
        assertTrue(app.waitFor(() -> app.top() instanceof HotelQualityActivity && app.has("Appeal in review"), 5000));
        // The reason must be stored on the server, not only shown on screen.
        assertTrue(StandInServer.data("qualityScores").contains("Replied within 20 h"));
    }
}
