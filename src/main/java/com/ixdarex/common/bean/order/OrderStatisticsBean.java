package com.ixdarex.common.bean.order;

import java.util.List;

/**
 * A quick order count on the home pages: day-room and hour-room orders in one guest list state.
 * A parent bean groups such counts under a title as childList.
 */
public class OrderStatisticsBean {
    public String name;
    public String nameCn;
    public String desc;
    public String iconUrl;
    /** The guest list state the count opens, e.g. an order status code. */
    public String guestListState;
    public int dailyRoomCount;
    public int hourRoomCount;
    public List<OrderStatisticsBean> childList;

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setChildList(List<OrderStatisticsBean> childList) {
        this.childList = childList;
    }
}
