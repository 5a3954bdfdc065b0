/*
 * A lazily created singleton around one private SharedPreferences file, bound to the application
 * context from Utils. Writes are applied asynchronously.
 */
package com.ixdarex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences file ("spUtils"); getString gives "" for a missing key.
 */
public final class SPUtils {

    private static SPUtils sInstance;

    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        mSp = context.getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils(Utils.getApp());
        }
        return sInstance;
    }

    public void put(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background. A read
        // right afterwards sees the new value, but a process crash may lose it.
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    /**
     * Unlike getString and getBoolean, there is no overload with a built-in default for ints.
     */
    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
