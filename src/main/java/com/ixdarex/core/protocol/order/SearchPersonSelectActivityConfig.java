/*
 * Builds a for-result launch config for selecting a person, recording the request code and passing
 * the hotel id.
 */
package com.ixdarex.core.protocol.order;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class SearchPersonSelectActivityConfig extends LeIntentConfig {

    public SearchPersonSelectActivityConfig(Context context, int requestCode, long hotelId) {
        super(context);

        setRequestCode(requestCode);
        setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT);

        getIntent().putExtra("HOTEL_ID", hotelId);
        // IS_CHECK_IN is always true from this config and callers cannot turn it off.
        getIntent().putExtra("IS_CHECK_IN", true);
    }

}
