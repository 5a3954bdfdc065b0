package com.ixdarex.common;

/**
 * Server addresses and fixed codes. Every URL is built from one setting, the system property
 * "lyconfig.server" (default: the server stand-in on this machine), so no host is fixed in code.
 * All services share the one server root; their endpoint paths do not overlap.
 */
public class LyConfig {

    /** The one setting every URL comes from; always ends with '/'. */
    public static final String SERVER = withSlash(System.getProperty("lyconfig.server", "http://127.0.0.1:18080/"));

    /** "online" hides the server address field on the Me page. */
    public static final String mEnvironment = "online";

    public static final String BASE_URL_M = SERVER;
    public static final String BASE_URL_CM = SERVER;
    public static final String BASE_URL_PAY = SERVER;
    public static final String BASE_URL_IM = SERVER;
    public static final String BASE_URL_PUSH = SERVER;
    public static final String BASE_URL_CMS = SERVER;
    public static final String URL_LOG = SERVER;
    /** Static H5 pages; callers append "page.html" (one caller with a leading '/'). */
    public static final String BASE_URL_H5_DEVELOP = SERVER + "h5/";
    public static final String URL_HELP_ONLINE = SERVER + "h5/help.html";
    public static final String BASE_AGREEMENT_URL = SERVER + "h5/agreement.html";
    public static final String BASE_SERVICE_URL = SERVER + "h5/service.html";
    /** Callers append "?source=3&language=...". */
    public static final String REQUEST_TRIAL = SERVER + "h5/trial.html";
    /** STOMP endpoint base; callers append "remind_endpoint/websocket?...". */
    public static final String WEBSOCKET_HOST_AND_PORT = (SERVER.regionMatches(true, 0, "https:", 0, 6) ? "wss" : "ws") + SERVER.substring(SERVER.indexOf(':'));

    /** Codes sent with channel-manager (CM) requests. */
    public static final String CM_GROUP_CODE = "XPMS";
    public static final String CM_SECRET_CODE = "xpms-secret";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /** SharedPreferences keys of the cached home data, cleared on logout. */
    public static class LoginTAG {
        public static final String HOME_PAGE_MENU_DATA_CACHE = "HOME_PAGE_MENU_DATA_CACHE";
        public static final String HOME_PAGE_SUMMARY_DATA_CACHE = "HOME_PAGE_SUMMARY_DATA_CACHE";
        public static final String OWNER_PAGE_MENU_DATA_CACHE = "OWNER_PAGE_MENU_DATA_CACHE";
    }
}
