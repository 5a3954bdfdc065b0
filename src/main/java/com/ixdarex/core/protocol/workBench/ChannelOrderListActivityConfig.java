/*
 * Launch config for the channel-order list that adds no extras or flags of its own.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class ChannelOrderListActivityConfig extends LeIntentConfig {

    public ChannelOrderListActivityConfig(Context context) {
        super(context);
    }
}
