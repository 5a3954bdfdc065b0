/*
 * Groups a layout's SpecificRoomPrice entries under one price plan, with its category and a plan
 * list string.
 */
package com.ixdarex.common.bean.realroom;

import java.util.List;

public class RoomPriceItem {
    public String pricePlanId;
    public String hotelLayoutId;
    public String pricePlanCategory;
    public String pricePlanList;
    public List<SpecificRoomPrice> priceList;
}
