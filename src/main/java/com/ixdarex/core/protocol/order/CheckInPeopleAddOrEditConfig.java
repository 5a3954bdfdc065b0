/*
 * Builds a for-result launch config for adding or editing a check-in guest, where shorter
 * constructors chain into the full one with defaults.
 */
package com.ixdarex.core.protocol.order;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;
import com.ixdarex.core.module.CheckInPeopleBean;

public class CheckInPeopleAddOrEditConfig extends LeIntentConfig {

    /**
     * Defaults isAdditionalGuest to false and both prefill values to null.
     */
    public CheckInPeopleAddOrEditConfig(Context context, CheckInPeopleBean people, int requestCode) {
        this(context, people, requestCode, false);
    }

    public CheckInPeopleAddOrEditConfig(Context context, CheckInPeopleBean people, int requestCode, boolean isAdditionalGuest) {
        this(context, people, requestCode, isAdditionalGuest, null, null);
    }

    public CheckInPeopleAddOrEditConfig(Context context, CheckInPeopleBean people, int requestCode, boolean isAdditionalGuest, String telNo, String customerName) {
        super(context);
        setRequestCode(requestCode);
        setIntentFlag(IntentFlag.START_ACTIVITY_FOR_RESULT);
        // With a null guest, CHECK_IN_PEOPLE is left out altogether, so the receiver gets no extra
        // for that key rather than a null one; the bean goes in through the Serializable putExtra
        // overload.
        if (people != null) {
            getIntent().putExtra("CHECK_IN_PEOPLE", people);
        }
        getIntent().putExtra("IS_ADDITIONAL_GUEST", isAdditionalGuest);
        // Null prefill values become empty strings, so PREFILL_TEL_NO and PREFILL_NAME are present
        // on every intent this config builds.
        if (telNo == null) {
            telNo = "";
        }
        getIntent().putExtra("PREFILL_TEL_NO", telNo);
        if (customerName == null) {
            customerName = "";
        }
        getIntent().putExtra("PREFILL_NAME", customerName);
    }

}
