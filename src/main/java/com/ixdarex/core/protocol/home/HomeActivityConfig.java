/*
 * Launch config for the home screen that adds no extras or flags to its LeIntentConfig base.
 */
package com.ixdarex.core.protocol.home;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class HomeActivityConfig extends LeIntentConfig {

    public HomeActivityConfig(Context context) {
        super(context);

    }

}
