/*
 * Identifies a room type and price plan, together with start and end date strings.
 */
package com.ixdarex.common.bean.realroom;

public class HotelLayout {

    /**
     * 开始时间
     */
    public String startDate;
    /**
     * 结束时间
     */
    public String endDate;
    /**
     * 价格方案ID号
     */
    public String pricePlanId;
    /**
     * 房型ID号
     */
    public String layoutId;
}
