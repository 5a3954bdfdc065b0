/*
 * Launch config for a data report that passes a module and a resParentCode, plus an optional
 * dataCode.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;
import android.content.Intent;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class DataReportActivityConfig extends LeIntentConfig {

    /**
     * The three-argument form leaves dataCode absent instead of setting it to null.
     */
    public DataReportActivityConfig(Context context, String module, String resParentCode) {
        super(context);

        Intent intent = getIntent();
        intent.putExtra("module", module);
        // resParentCode goes under the same key the four-argument form uses.
        intent.putExtra("resParentCode", resParentCode);
    }

    /**
     * All three values are stored as strings under their parameter names, and nulls are passed
     * through unchanged.
     */
    public DataReportActivityConfig(Context context, String module, String resParentCode, String dataCode) {
        super(context);

        Intent intent = getIntent();
        intent.putExtra("module", module);
        intent.putExtra("resParentCode", resParentCode);
        intent.putExtra("dataCode", dataCode);

    }

}
