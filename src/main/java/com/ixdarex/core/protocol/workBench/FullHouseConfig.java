/*
 * Launch config for the full-house screen that adds no extras or flags to its base.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class FullHouseConfig extends LeIntentConfig {

    public FullHouseConfig(Context context) {
        super(context);
    }

}
