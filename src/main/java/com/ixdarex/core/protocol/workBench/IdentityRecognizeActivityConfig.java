/*
 * Launch config for the identity-recognition screen that adds no extras or flags of its own.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class IdentityRecognizeActivityConfig extends LeIntentConfig {

    public IdentityRecognizeActivityConfig(Context context) {
        super(context);

    }
}
