package com.ixdarex.core.messagebus.config;

import android.content.Context;
import android.content.Intent;

/**
 * What a screen needs to be opened through {@link com.ixdarex.core.messagebus.manager.LeMessageManager}:
 * the context to start from, the intent with its extras, and whether a result is wanted. Each
 * config class is registered with the activity it opens.
 */
public class LeIntentConfig {

    public enum IntentFlag {
        START_ACTIVITY,
        START_ACTIVITY_FOR_RESULT
    }

    private final Context mContext;
    private final Intent mIntent = new Intent();
    private int mRequestCode;
    private IntentFlag mIntentFlag = IntentFlag.START_ACTIVITY;

    public LeIntentConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public IntentFlag getIntentFlag() {
        return mIntentFlag;
    }

    public void setIntentFlag(IntentFlag intentFlag) {
        mIntentFlag = intentFlag;
    }
}
