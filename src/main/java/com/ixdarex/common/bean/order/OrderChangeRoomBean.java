package com.ixdarex.common.bean.order;

import java.util.List;

/**
 * The rooms of an order with their daily prices, for changing prices.
 */
public class OrderChangeRoomBean {
    public List<OrderRoom> orderRooms;

    public static class OrderRoom {
        public List<OrderChangeMoneyBean> roomPrices;
    }
}
