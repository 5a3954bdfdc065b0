/*
 * Holds one detail record as mutable properties, each defaulted to zero or an empty string, so an
 * instance can be created with no arguments and filled field by field; it has no methods and
 * nothing here ties one field to another.
 */
package com.beldavik.pms.datareport.bean

class SourceRoomDetailBean {
    /**
     * Ids here are Long and default to 0 when unset, unlike the Int ids in StayGuestBean.
     */
    var orderRoomId: Long = 0
    var roomId: Long = 0
    var orderId: Long = 0
    var layoutId: Long = 0
    /**
     * 业务日期
     */
    var businessDate: String = ""
    /**
     * 订单号
     */
    var orderNo: String = ""
    /**
     * 父账单号
     */
    var paymentNo: String = ""
    /**
     * 房号
     */
    var orderRoomNo: String = ""
    /**
     * 房号
     */
    var roomName: String = ""
    /**
     * 房间名称/房型名称
     */
    var layoutName: String = ""
    /**
     * 姓名
     */
    var customerName: String = ""
    /**
     * 来源渠道
     */
    var channel: String = ""
    /**
     * AR挂账姓名
     */
    var arCustomerName: String = ""
    /**
     * 渠道单号
     */
    var channelOrderNo: String = ""
    /**
     * 到店时间传后端的字符串
     */
    var comeDateStr: String = ""
    /**
     * 离店时间传后端的字符串
     */
    var leaveDateStr: String = ""
    /**
     * 商品名称
     */
    var itemName: String = ""
    /**
     * 操作人
     */
    var operatorName: String = ""
    /**
     * 操作日期
     */
    var operatorDate: String = ""
    /**
     * 商品单价
     */
    var price: Double = 0.0
    /**
     * 纯金额
     */
    var pureMonetary: Double = 0.0
    /**
     * 税额
     */
    var taxMonetary: Double = 0.0
    /**
     * 实收金额（纯金额+税金额）
     */
    var totalMonetary: Double = 0.0
    /**
     * 房晚数
     */
    var roomNights: Double = 0.0
    var teamPayment: Int = 0  //团队结账状态
    /**
     * The type is inferred as Int from the literal 0.
     */
    var payType = 0          //入账渠道
}
