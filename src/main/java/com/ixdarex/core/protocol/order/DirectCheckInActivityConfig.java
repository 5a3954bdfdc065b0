/*
 * Launch config for direct check-in that passes hotel, room, layout and page source as extras.
 */
package com.ixdarex.core.protocol.order;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class DirectCheckInActivityConfig extends LeIntentConfig {

    public DirectCheckInActivityConfig(Context context, long hotelId, String roomNum, String layoutName, String layoutId, String pageSource) {
        super(context);

        // hotelId goes in as a long extra, so it has to be read back with a long getter; the five
        // keys match the five-argument RoomBookActivityConfig.
        getIntent().putExtra("HOTEL_ID", hotelId);
        getIntent().putExtra("ROOM_NUM", roomNum);
        getIntent().putExtra("ROOM_LAYOUTNAME", layoutName);
        getIntent().putExtra("ROOM_LAYOUT_ID", layoutId);
        getIntent().putExtra("PAGE_SOURCE", pageSource);
    }
}
