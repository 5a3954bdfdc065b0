/*
 * Launch config for the order-detail screen that passes the hotel id as a long and the order and
 * order-room ids as strings.
 */
package com.ixdarex.core.protocol.order;

import android.content.Context;

import com.ixdarex.core.messagebus.config.LeIntentConfig;

public class OrderDetailStateActivityConfig extends LeIntentConfig {

    public OrderDetailStateActivityConfig(Context context, long hotelId, String orderId, String orderRoomId) {
        super(context);

        getIntent().putExtra("HOTEL_ID", hotelId);
        getIntent().putExtra("ORDER_ID", orderId);
        getIntent().putExtra("ORDER_ROOM_ID", orderRoomId);
    }
}
