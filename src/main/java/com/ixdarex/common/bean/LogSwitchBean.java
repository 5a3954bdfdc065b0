package com.ixdarex.common.bean;

import java.util.List;

/**
 * The log switch of one app version, from log_status_android.json.
 */
public class LogSwitchBean {
    private int versionCode;
    private LogStatus logStatus;

    public int getVersionCode() {
        return versionCode;
    }

    public LogStatus getLogStatus() {
        return logStatus;
    }

    public static class LogStatus {
        /** 0: report nothing; 1: report all but the codes in ruleOut; other: report all. */
        public int reportLog;
        /** Response codes and action codes not to report. */
        public List<String> ruleOut;
    }
}
