/*
 * Builds a User-Agent string from the system http.agent property plus the app's package name and
 * version name, and returns an empty string if any step throws.
 */
package com.ixdarex.core.protocol.webView;

import android.content.Context;

import java.lang.ref.SoftReference;

public class Utils {

    /**
     * 获取 User-Agent
     *
     * @return 系统 User-Agent 加上包名和版本号，失败时返回空串
     */
    public static String getAgent(final SoftReference<Context> softReference) {
        String agent = "";
        try {
            // If the property is unset, string concatenation puts the text null in its place.
            String defaultUserAgent = System.getProperty("http.agent");
            // The soft reference is read twice; if its referent has been cleared, the resulting
            // NullPointerException is caught and the empty agent is returned.
            String packageName = softReference.get().getPackageName();
            String versionName =
                    softReference
                            .get()
                            .getPackageManager()
                            .getPackageInfo(packageName, 0)
                            .versionName;
            // For example, agent X, package p and version v give "X, p/v".
            agent = defaultUserAgent + ", " + packageName + "/" + versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return agent;
    }
}
