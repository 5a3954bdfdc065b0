/*
 * Opens an advert's target, handling only click action 5, and does nothing for null beans or other
 * actions. For action 5 it launches the main screen together with PopProtocolActivity. That web
 * page receives the advert URL and title, with the title also used as the analytics name and
 * marked as fixed. The main screen is chosen from the "SYSTEM" preference, defaulting to
 * HomeActivity.
 */
package com.beldavik.module.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdarex.common.activity.PopProtocolActivity;
import com.ixdarex.common.bean.advert.AdvertiseLinkBean;
import com.ixdarex.common.utils.ActivityUtils;
import com.ixdarex.common.utils.SPUtils;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.home.activity.crs.CRSMainActivity;

public class StartJumpUtils {

    public static void gotoDetail(AdvertiseLinkBean advertiseLinkBean, Context context) {
        if (advertiseLinkBean == null) return;
        if (advertiseLinkBean.getClickAction() == 5) {
            Intent mainIntent;
            if (SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS").equals("SYSTEM_PMS")) {
                mainIntent = new Intent(context, HomeActivity.class);
            } else {
                mainIntent = new Intent(context, CRSMainActivity.class);
            }
            Intent webIntent = new Intent(context, PopProtocolActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", advertiseLinkBean.getUrl());
            bundle.putString("title", advertiseLinkBean.getMsgTitle());
            bundle.putString("sensorTitle",advertiseLinkBean.getMsgTitle());
            bundle.putBoolean("isNoChangeTitle", true);
            webIntent.putExtras(bundle);
            // The array order puts mainIntent first and webIntent last, so the web page is started
            // on top of the main screen.
            ActivityUtils.startActivities(new Intent[]{mainIntent, webIntent});
        }
    }

}
