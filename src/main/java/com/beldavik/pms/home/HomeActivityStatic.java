/*
 * Maps three activity config classes to the activities that open them by registering each pair
 * with the application singleton.
 */
package com.beldavik.pms.home;

import com.ixdarex.core.BaseApplication;
import com.ixdarex.core.messagebus.StaticInterface;
import com.ixdarex.core.protocol.home.CRSActivityConfig;
import com.ixdarex.core.protocol.home.FrontDeskManagementActivityConfig;
import com.ixdarex.core.protocol.home.HomeActivityConfig;
import com.beldavik.pms.home.activity.FrontDeskManagementActivity;
import com.beldavik.pms.home.activity.HomeActivity;
import com.beldavik.pms.home.activity.crs.CRSMainActivity;

public class HomeActivityStatic implements StaticInterface {
    static {
        BaseApplication.getInstance().registerActivity(HomeActivityConfig.class, HomeActivity.class);
        BaseApplication.getInstance().registerActivity(CRSActivityConfig.class, CRSMainActivity.class);
        BaseApplication.getInstance().registerActivity(FrontDeskManagementActivityConfig.class, FrontDeskManagementActivity.class);
    }
}
