package com.ixdarex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shared "comm" preferences file behind UserCenter and the language setting; getString gives
 * "" for a missing key.
 */
public final class CommSharedPreferencesUtil {

    private static CommSharedPreferencesUtil sInstance;

    private final SharedPreferences mSp;

    private CommSharedPreferencesUtil(Context context) {
        mSp = context.getSharedPreferences("comm_shared_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized CommSharedPreferencesUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommSharedPreferencesUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
