package com.beldavik.pms.datareport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavik.pms.datareport.widget.FundCabinetView;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.login.activity.LoginActivity;
import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;
import com.google.gson.Gson;
import com.ixdarex.common.bean.datareport.ClassesSummaryBean;
import com.ixdarex.core.protocol.workBench.ClassesDataReportActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shift handover (config as the front desk's shift label sends it): summary, fund cabinet, change shift, and the next shift. */
@RunWith(RobolectricTestRunner.class)
public class ClassesDataReportActivityTest {
    @Rule public final AppDriver app = new AppDriver();

    /** Opens a shift at the front desk and its summary. */
    private void summaryOf(String shift) {
        app.click("work_tab");
        app.click("Front desk");
        assertTrue(app.waitForText(shift + " shift", 10000));
        app.click(shift + " shift");
        app.click("tv_submit");
        app.start(new ClassesDataReportActivityConfig(app.top(), shift));
        assertTrue(app.waitForText(shift + " Summary", 5000));
    }

    @Test
    public void cabinetChoiceThenChangeShiftLogsOut() {
        app.signIn();
        summaryOf("Morning");
        assertTrue(app.has("¥1,114.00"));
        assertTrue("collections by department, their payment methods in the Item column", app.has("Front office") && app.has("WeChat Pay"));
        assertFalse("consumption goes with its heading while the cabinet is on", app.has("Consumption by department"));
        app.click("Change shift");
        assertFalse("no confirm before a cabinet is chosen", app.has("Confirm the shift change?"));
        app.click("tv_fund_cabinet");
        app.click("confirm_tv");
        assertTrue(app.waitForText("Front desk float", 5000));
        assertTrue(app.has("¥2,000.00"));
        // ¥800.00 paid out against ¥656.00 taken leaves ¥144.00 to make up from the float (worked out as the keyboard closes)
        app.type("tv_cash_outlay", "800");
        ((FundCabinetView) app.find("view_fund_cabinet")).fundCalculate();
        app.click("Change shift");
        assertTrue(app.has("Confirm the shift change?"));
        assertTrue(app.has("Current shift " + StandInServer.today() + " Morning"));
        app.click("OK");
        assertTrue(app.waitFor(() -> app.top() instanceof LoginActivity, 5000));
        // the next shift counts from the handover: the float it left (¥1,856.00) less the ¥144.00 still to make up
        app.logIn(AppDriver.PHONE, AppDriver.PASSWORD, StandInServer.captcha());
        assertTrue(app.waitFor(() -> app.top() instanceof HomeActivity, 10000));
        summaryOf("Evening");
        assertFalse(app.has("¥1,114.00"));
        app.click("tv_fund_cabinet");
        app.click("confirm_tv");
        assertTrue(app.texts().toString(), app.waitForText("¥1,712.00", 5000) && app.has("¥144.00"));
    }

    @Test
    public void refusedSummaryShowsTheFailureAndCloses() {
        app.signIn(); // no shift open yet
        app.start(new ClassesDataReportActivityConfig(app.top(), "Morning"));
        assertTrue(app.waitForText("The shift change failed. Please try again.", 5000));
        app.click("OK");
        assertFalse(app.top() instanceof ClassesDataReportActivity);
    }

    /** A summary row as the server sends it, with empty rates, is read like any other. */
    @Test
    public void summaryRowWithEmptyRatesIsRead() {
        ClassesSummaryBean bean = new Gson().fromJson("{\"gatheringPaymentList\":[{\"deptName2\":\"Front office\",\"subList\":[{\"consumeName\":\"Card\","
                + "\"gatheringPrice\":50000,\"gatheringPriceRate\":\"\",\"receivablePriceRate\":\"\"}]}]}", ClassesSummaryBean.class);
        assertEquals(50000L, bean.getGatheringPaymentList().get(0).getSubList().get(0).getGatheringPrice());
    }
}
