/*
 * Launch config for the country-code screen, flagged START_ACTIVITY_FOR_RESULT but with no request
 * code set.
 */
package com.ixdarex.core.protocol.login;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class CountryCodeActivityConfig extends LeIntentConfig {

    public CountryCodeActivityConfig(Context context) {
        super(context);

        // Unlike the card configs, only the flag is set, so any request code comes from the base
        // default.
        setIntentFlag(IntentFlag.START_ACTIVITY_FOR_RESULT);
    }
}
