package com.ixdarex.core.protocol.workBench;

import android.content.Context;
import android.content.Intent;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class DataReportActivityConfig extends LeIntentConfig {

    /**
     * This form sets module and resParentCode only; dataCode stays absent.
     */
    public DataReportActivityConfig(Context context, String dateFlag, String endDate) {
        super(context);

        Intent intent = getIntent();
        intent.putExtra("module", dateFlag);
        // endDate goes under resParentCode, the same key the four-argument form uses.
        intent.putExtra("resParentCode", endDate);
    }

    public DataReportActivityConfig(Context context, String dateFlag, String resParentCode, String paramType) {
        super(context);

        Intent intent = getIntent();
        intent.putExtra("module", dateFlag);
        intent.putExtra("resParentCode", resParentCode);
        intent.putExtra("dataCode", paramType);

    }

}
