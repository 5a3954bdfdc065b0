/*
 * Launch config for today's data report that adds no extras or flags of its own.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class TodayDataReportActivityConfig extends LeIntentConfig {

    public TodayDataReportActivityConfig(Context context) {
        super(context);
    }

}
