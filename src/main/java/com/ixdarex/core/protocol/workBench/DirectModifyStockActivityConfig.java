/*
 * Launch config for the direct-modify screen that passes a single boolean isStock extra.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class DirectModifyStockActivityConfig extends LeIntentConfig {

    public DirectModifyStockActivityConfig(Context context,boolean isStock) {
        super(context);
        getIntent().putExtra("isStock",isStock);
    }

}
