package com.ixdarex.common.net.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * A CookieJar whose cookies, in memory and stored, can be removed.
 */
public interface ClearableCookieJar extends CookieJar {

    /** Removes every cookie, in memory and stored. */
    void clear();
}
