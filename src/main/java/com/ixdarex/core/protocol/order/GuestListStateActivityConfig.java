/*
 * Launch config for the guest-list screen whose overloads each fill a different set of extras:
 * none, order status with a quick-order flag, a start and end time, or an order number.
 */
package com.ixdarex.core.protocol.order;

import android.content.Context;
import android.content.Intent;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class GuestListStateActivityConfig extends LeIntentConfig {
    public GuestListStateActivityConfig(Context context) {
        super(context);

    }

    /**
     * Two strings with a boolean select this form; two strings alone select the time-range form
     * below.
     */
    public GuestListStateActivityConfig(Context context, String orderStatus, boolean isQuickOrder) {
        super(context);

        Intent intent = getIntent();
        intent.putExtra("orderStatus", orderStatus);
        intent.putExtra("quickOrder", isQuickOrder);
    }

    /**
     * startTime and endTime are passed through as strings with no format checks, and nulls are not
     * replaced.
     */
    public GuestListStateActivityConfig(Context context, String startTime, String endTime) {
        super(context);

        Intent intent = getIntent();
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
    }

    /**
     * A single string selects this form, which sets only orderNo.
     */
    public GuestListStateActivityConfig(Context context, String orderNo) {
        super(context);
        getIntent().putExtra("orderNo", orderNo);
    }

}
