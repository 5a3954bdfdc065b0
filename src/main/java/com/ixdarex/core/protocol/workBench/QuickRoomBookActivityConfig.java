/*
 * Launch config for the quick room-booking screen that adds no extras or flags of its own.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class QuickRoomBookActivityConfig extends LeIntentConfig {

    public QuickRoomBookActivityConfig(Context context) {
        super(context);

    }

}
