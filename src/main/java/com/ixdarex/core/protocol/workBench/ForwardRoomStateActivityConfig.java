/*
 * Launch config for the forward room-state screen that passes the hotel id as a long extra.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class ForwardRoomStateActivityConfig extends LeIntentConfig {

    public ForwardRoomStateActivityConfig(Context context, long hotelId) {
        super(context);

        getIntent().putExtra("HOTEL_ID", hotelId);
    }

}
