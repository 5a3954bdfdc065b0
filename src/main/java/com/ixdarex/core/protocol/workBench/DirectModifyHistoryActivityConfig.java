/*
 * Launch config for the direct-modify history screen that passes productModel as a string extra.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class DirectModifyHistoryActivityConfig extends LeIntentConfig {

    public DirectModifyHistoryActivityConfig(Context context, String productModel) {
        super(context);
        getIntent().putExtra("productModel", productModel);
    }

}
