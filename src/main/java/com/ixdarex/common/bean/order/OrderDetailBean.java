/*
 * Groups an order's main result, its rooms, team data, payments, operation records and operation
 * names into one detail response.
 */
package com.ixdarex.common.bean.order;

import java.util.List;

public class OrderDetailBean {

    public OrderResultBean orderResult;

    public List<OrderRoomBean> orderRooms;

    public TeamOrderResultBean teamOrderResult;

    public List<PayMentBean> payments;
    public List<OrderOperateBean> opts;

    public List<String> operations;

}
