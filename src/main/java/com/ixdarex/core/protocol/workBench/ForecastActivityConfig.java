/*
 * Launch config for the forecast screen that adds no extras or flags of its own.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class ForecastActivityConfig extends LeIntentConfig {

    public ForecastActivityConfig(Context context) {
        super(context);
    }


}
