/*
 * One payment record pairing the collected and receivable amounts as long values, as integers in
 * the JSON sample, with pay-way code, name and the team order room it belongs to.
 */
package com.ixdarex.common.bean.order;

/**
 * {"createTime":1631588394692,"gatheringPrice":1000,"payWayCode":"90","payWayName":"网银","receivablePrice":1000,"roomName":"2081","teamOrderRoomId":715859786191184}
 */

public class PayMentBean {

    public long createTime; //支付时间
    public long gatheringPrice; //实收金额
    public String payWayCode; //支付code
    public String payWayName; //支付方式

    public long receivablePrice; //应收金额
    public String roomName;
    public long teamOrderRoomId;
    public String consumeName;
}
