/*
 * Loads the log_info.json asset on first use and caches its text in a process-wide singleton for
 * later callers.
 */
package com.ixdarex.common.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 加载日志的转码json
 */
public class LogInfoJsonInstance {

    private String mLogJson;

    private static LogInfoJsonInstance instance;

    private LogInfoJsonInstance() {
    }

    public static synchronized LogInfoJsonInstance getInstance() {
        if (instance == null) {
            instance = new LogInfoJsonInstance();
        }
        return instance;
    }

    /**
     * Reloads while the cache is empty, which a missing asset, an IO error or a null context leave
     * behind, so a later call with a valid context can still fill it.
     */
    public String getLogInfoJson(Context context) {
        if (TextUtils.isEmpty(mLogJson)) {
            mLogJson = getJson(context, "log_info.json");
        }
        return mLogJson;
    }

    private String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        if (context != null) {
            try {
                AssetManager assetManager = context.getAssets();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined without their breaks, which keeps valid JSON valid because
                    // JSON strings cannot hold raw newlines.
                    stringBuilder.append(line);
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }
}
