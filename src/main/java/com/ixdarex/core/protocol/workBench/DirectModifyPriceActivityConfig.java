package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class DirectModifyPriceActivityConfig extends LeIntentConfig {

    public DirectModifyPriceActivityConfig(Context context) {
        super(context);
    }

    /**
     * startDate is stored under the key date; the no-argument form leaves it absent.
     */
    public DirectModifyPriceActivityConfig(Context context, String startDate) {
        super(context);
        getIntent().putExtra("date", startDate);
    }

}
