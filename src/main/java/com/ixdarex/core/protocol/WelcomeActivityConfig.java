/*
 * Launch config for the welcome screen that adds no extras or flags to the LeIntentConfig it
 * extends.
 */
package com.ixdarex.core.protocol;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class WelcomeActivityConfig extends LeIntentConfig {

    public WelcomeActivityConfig(Context context) {
        super(context);

    }

}
