package com.ixdarex.common.bean;

import com.ixdarex.common.utils.DeviceUtils;
import com.ixdarex.common.utils.SystemUtil;

/**
 * One action log sent to the log server when a request fails (LyLogEventUtil.reportLog).
 */
public class LogBean {
    public long actionCode;
    public String actionName;
    public String url;
    public String responseCode;
    public String message;
    public String actionDesc;
    public String requestParams;
    public String actionLevel;

    public String devid;
    public String osModel;
    public String osVersion;
    public String appVersionName;
    public String appPackageName;
    public long time;

    public LogBean(long actionCode, String actionName, String url, String responseCode, String message,
                   String actionDesc, String requestParams, String actionLevel) {
        this.actionCode = actionCode;
        this.actionName = actionName;
        this.url = url;
        this.responseCode = responseCode;
        this.message = message;
        this.actionDesc = actionDesc;
        this.requestParams = requestParams;
        this.actionLevel = actionLevel;
    }

    /**
     * Fills in the device and app data every log carries, as the common request headers do.
     */
    public void initCommonData() {
        devid = DeviceUtils.getAndroidID();
        osModel = SystemUtil.getSystemModel();
        osVersion = SystemUtil.getSystemVersion();
        appVersionName = "4.4.6";
        appPackageName = "com.beldavik.xpms.client";
        time = System.currentTimeMillis();
    }
}
