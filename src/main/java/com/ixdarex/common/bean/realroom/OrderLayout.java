/*
 * Describes a layout booking by price plan, layout, breakfast type, roomNum and stay dates, with
 * one price entry for each day.
 */
package com.ixdarex.common.bean.realroom;

import java.util.List;

public class OrderLayout {
    public String pricePlanId;

    public String layoutId;
    public String breakfastType;
    public String roomNum;

    /**
     * 开始时间
     */
    public String comeDate;
    /**
     * 结束时间
     */
    public String leaveDate;

    public String pricePlanCategory;

    public List<OrderRoomPrice> dailyPrices;

    /**
     * One day's price: the sale price is a string, while the lower and upper bounds and the
     * regulated lower price are longs.
     */
    public static class OrderRoomPrice {
        public String scdate;
        /* 售卖价 */
        public String price;
        public long regulatedLowerPrice;
        public long minPrice;
        public long maxPrice;
    }
}
