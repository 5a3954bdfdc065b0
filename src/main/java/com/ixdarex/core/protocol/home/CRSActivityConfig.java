/*
 * Launch config for the CRS screen that adds no extras or flags to its LeIntentConfig base.
 */
package com.ixdarex.core.protocol.home;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class CRSActivityConfig extends LeIntentConfig {

    public CRSActivityConfig(Context context) {
        super(context);
    }

}
