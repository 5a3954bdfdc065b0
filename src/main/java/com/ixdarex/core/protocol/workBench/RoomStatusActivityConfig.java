/*
 * Launch config for the room-status screen that passes the hotel id as a long and the search type
 * as an int.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class RoomStatusActivityConfig extends LeIntentConfig {

    public RoomStatusActivityConfig(Context context, long hotelId, int searchType) {
        super(context);

        getIntent().putExtra("HOTEL_ID", hotelId);
        getIntent().putExtra("SEARCH_TYPE", searchType);
    }
}
