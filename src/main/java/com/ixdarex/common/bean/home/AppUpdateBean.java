package com.ixdarex.common.bean.home;

/**
 * The newest app version the server offers.
 */
public class AppUpdateBean {
    /** 2: no update on offer. */
    private int status;
    /** 1: the update is forced. */
    private int upgradeForced;
    /** The version code, as text. */
    private String version;
    private String versionName;
    /** The APK's download address. */
    private String url;
    /** The APK's size as shown, e.g. "25.3M". */
    private String size;

    public int getStatus() {
        return status;
    }

    public int isUpgradeForced() {
        return upgradeForced;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The version name, as the downloaded APK's file name carries it. */
    public String getAppversion() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }
}
