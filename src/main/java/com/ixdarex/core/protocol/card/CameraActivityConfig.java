/*
 * Builds a launch config for the camera screen, recording the caller's request code and the
 * START_ACTIVITY_FOR_RESULT flag on the base config.
 */
package com.ixdarex.core.protocol.card;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class CameraActivityConfig extends LeIntentConfig {

    public CameraActivityConfig(Context context, int requestCode) {
        super(context);
        setRequestCode(requestCode);
        setIntentFlag(IntentFlag.START_ACTIVITY_FOR_RESULT);
        // Need_Result is always true here, and IDCardActivityConfig sets the same key and value.
        getIntent().putExtra("Need_Result", true);
    }
}
