/*
 * Describes one booked room: its room, price plan and layout ids, stay dates, breakfast, category
 * and channel values, the check-in guests and a daily price list.
 */
package com.ixdarex.common.bean.realroom;

import com.ixdarex.core.module.CheckInPeopleBean;

import java.util.List;

public class OrderRoom {
    public String roomId;
    public String pricePlanId;
    public String layoutId;

    /**
     * 开始日期
     */
    public String comeDate;
    /**
     * 结束日期
     */
    public String leaveDate;

    public String breakfastType;
    public String pricePlanCategory;

    public String channelType;

    /**
     * 入住人
     */
    public List<CheckInPeopleBean> customerParams;

    /**
     * 每日价格
     */
    public List<OrderRoomPrices> dailyPrices;

    /**
     * Has the same fields as OrderLayout's per-day price, declared as a separate type.
     */
    public static class OrderRoomPrices {
        public String scdate;
        public String price;
        public long minPrice;
        public long maxPrice;
        public long regulatedLowerPrice;
    }
}
