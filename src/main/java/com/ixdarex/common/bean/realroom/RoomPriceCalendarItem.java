/*
 * Groups one layout's daily PriceCalendar entries under a single price plan.
 */
package com.ixdarex.common.bean.realroom;

import java.util.List;

public class RoomPriceCalendarItem {

    public String pricePlanId;
    public String layoutId;
    public String layoutName;
    public List<PriceCalendar> priceCalendars;

}
