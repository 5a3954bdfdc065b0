/*
 * Launch config for the channel-order screen whose four overloads differ in whether a channel
 * code, the CHANNEL_ORDER flag and HIDE_BOTTOM are set.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class ChannelOrderActivityConfig extends LeIntentConfig {
    /**
     * Sets only the order number and channel code, leaving out both CHANNEL_ORDER and HIDE_BOTTOM.
     */
    public ChannelOrderActivityConfig(Context context, String channelOrderNo, String channelCode) {
        super(context);
        getIntent().putExtra("CHANNEL_ORDER_NO", channelOrderNo);
        getIntent().putExtra("CHANNEL_CODE", channelCode);
    }

    public ChannelOrderActivityConfig(Context context, String channelOrderNo, String channelCode, int fromOrderList) {
        super(context);
        getIntent().putExtra("CHANNEL_ORDER_NO", channelOrderNo);
        getIntent().putExtra("CHANNEL_CODE", channelCode);
        // HIDE_BOTTOM is stored as an int, not a boolean, so it has to be read with an int getter.
        getIntent().putExtra("HIDE_BOTTOM", fromOrderList);
    }
    /**
     * The forms without a channel code are the only ones that set CHANNEL_ORDER, always to true.
     */
    public ChannelOrderActivityConfig(Context context, String channelOrderNo) {
        super(context);
        getIntent().putExtra("CHANNEL_ORDER_NO", channelOrderNo);
        getIntent().putExtra("CHANNEL_ORDER", true);
    }
    /**
     * Same as the one-string form, plus the int HIDE_BOTTOM extra.
     */
    public ChannelOrderActivityConfig(Context context, String channelOrderNo, int fromOrderList) {
        super(context);
        getIntent().putExtra("CHANNEL_ORDER_NO", channelOrderNo);
        getIntent().putExtra("CHANNEL_ORDER", true);
        getIntent().putExtra("HIDE_BOTTOM", fromOrderList);
    }
}
