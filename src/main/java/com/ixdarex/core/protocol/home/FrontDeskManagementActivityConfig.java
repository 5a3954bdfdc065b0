/*
 * Launch config for the front-desk management screen that adds no extras or flags to its
 * LeIntentConfig base.
 */
package com.ixdarex.core.protocol.home;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class FrontDeskManagementActivityConfig extends LeIntentConfig {

    public FrontDeskManagementActivityConfig(Context context) {
        super(context);
    }

}
