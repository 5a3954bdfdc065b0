/*
 * Mutable record of one guest's stay and order amounts: ids and counts default to 0 and text
 * fields to null, so readers must null-check every String.
 */
package com.beldavik.pms.datareport.bean

/**
 * Unlike StayGuestAttachBean, whose totals are Double, the amounts here are whole Long values.
 */
class StayGuestBean {
    /**
     * 订单id
     */
    var orderId: Int = 0
    /**
     * 订单号
     */
    var orderNo: String? = null
    /**
     * 酒店id
     */
    var hotelId: Int = 0
    /**
     * 订单房间id
     */
    var orderRoomId: Int = 0
    /**
     * 房号
     */
    var roomName: String? = null
    /**
     * 房间id
     */
    var roomId: Int = 0
    /**
     * 渠道
     */
    var channel: String? = null
    /**
     * 渠道编码
     */
    var channelCode: String? = null
    /**
     * 到店时间
     */
    var comeDate: String? = null
    /**
     * 离店时间
     */
    var leaveDate: String? = null
    /**
     * 姓名
     */
    var customerName: String? = null
    /**
     * 人数
     */
    var customerNum: Int = 0
    /**
     * 价格
     */
    var price: Long = 0
    /**
     * 挂账
     */
    var receivables: Long = 0
    /**
     * 是否展示订单号
     */
    var orderNoShow: Int = 0
    /**
     * 时间
     */
    var scDate: String? = null


    /**
     * 订单总额
     */
    var orderTotalAmount: Long = 0
    /**
     * 收取总额
     */
    var gatheringPriceSum: Long = 0

}
