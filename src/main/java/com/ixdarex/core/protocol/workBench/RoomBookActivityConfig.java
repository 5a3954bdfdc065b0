/*
 * Launch config for room booking whose three overloads all set hotel, room, layout and page
 * source, and add either an arrival date or contact details.
 */
package com.ixdarex.core.protocol.workBench;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class RoomBookActivityConfig extends LeIntentConfig {

    /**
     * Four strings after hotelId select this form; it sets the same five keys as
     * DirectCheckInActivityConfig.
     */
    public RoomBookActivityConfig(Context context, long hotelId, String roomNum, String layoutName, String layoutId, String pageSource) {
        super(context);

        // Note the key spellings: ROOM_LAYOUTNAME has no underscore before NAME, while
        // ROOM_LAYOUT_ID does, and a reader has to match both exactly.
        getIntent().putExtra("HOTEL_ID", hotelId);
        getIntent().putExtra("ROOM_NUM", roomNum);
        getIntent().putExtra("ROOM_LAYOUTNAME", layoutName);
        getIntent().putExtra("ROOM_LAYOUT_ID", layoutId);
        getIntent().putExtra("PAGE_SOURCE", pageSource);
    }


    /**
     * Five strings select this form, and the fifth, arriveDate, is stored as ARRIVE_DATE;
     * pageSource is still the last argument.
     */
    public RoomBookActivityConfig(Context context, long hotelId, String roomNum, String layoutName, String layoutId,String arriveDate, String pageSource) {
        super(context);

        getIntent().putExtra("HOTEL_ID", hotelId);
        getIntent().putExtra("ROOM_NUM", roomNum);
        getIntent().putExtra("ROOM_LAYOUTNAME", layoutName);
        getIntent().putExtra("ROOM_LAYOUT_ID", layoutId);
        getIntent().putExtra("ARRIVE_DATE", arriveDate);
        getIntent().putExtra("PAGE_SOURCE", pageSource);
    }

    /**
     * Six strings select this form, which adds CONTACTOR_NAME and CONTACTOR_TEL_NO, with
     * pageSource moved to the last argument. Swapping the string arguments would not be caught by
     * the compiler.
     */
    public RoomBookActivityConfig(Context context, long hotelId, String roomNum, String layoutName, String layoutId, String contactorName, String contactorTelNo, String pageSource) {
        super(context);

        getIntent().putExtra("HOTEL_ID", hotelId);
        getIntent().putExtra("ROOM_NUM", roomNum);
        getIntent().putExtra("ROOM_LAYOUTNAME", layoutName);
        getIntent().putExtra("ROOM_LAYOUT_ID", layoutId);
        getIntent().putExtra("PAGE_SOURCE", pageSource);
        getIntent().putExtra("CONTACTOR_NAME", contactorName);
        getIntent().putExtra("CONTACTOR_TEL_NO", contactorTelNo);
    }

}
