/*
 * Launch config for the coupon list that adds no extras or flags to its base.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class CouponListConfig extends LeIntentConfig {

    public CouponListConfig(Context context) {
        super(context);
    }

}
