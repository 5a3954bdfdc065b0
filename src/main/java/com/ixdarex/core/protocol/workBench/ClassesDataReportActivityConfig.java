/*
 * Launch config for the classes data report that passes one string extra.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class ClassesDataReportActivityConfig extends LeIntentConfig {

    public ClassesDataReportActivityConfig(Context context, String endDate) {
        super(context);
        // The endDate argument is stored under the key classesName, so the receiver must read that
        // key.
        getIntent().putExtra("classesName", endDate);
    }

}
