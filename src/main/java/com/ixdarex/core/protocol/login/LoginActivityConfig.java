/*
 * Launch config for the login screen that sets the intent's flags to FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixdarex.core.protocol.login;

import android.content.Context;
import android.content.Intent;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class LoginActivityConfig extends LeIntentConfig {

    public LoginActivityConfig(Context context) {
        super(context);

        // Intent.setFlags replaces any flags already on the intent, so FLAG_ACTIVITY_CLEAR_TOP
        // ends up as the only one.
        getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

}
