/*
 * Launch config for the smart-magic screen that adds no extras or flags to its base.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class SmartMagicConfig extends LeIntentConfig {

    public SmartMagicConfig(Context context) {
        super(context);
    }

}
