/*
 * Holds one recharge payment record in mutable properties. Every property defaults to zero or an
 * empty string, so Kotlin also generates a no-argument constructor.
 */
package com.ixdarex.common.bean.fullhouse

/**
 * As a data class, equals, hashCode, toString and copy cover all twenty-four constructor
 * properties, including the timestamps and status codes.
 */
data class RechargePayBean(
    var businessJson: String = "",
    var businessType: String = "",
    var businessId: Long = 0,
    var createTime: Long = 0,
    var createTimeStr: String = "",
    var currency: String = "",
    var deadTimeStr: String = "",
    var exchangeRate: Int = 0,
    var groupId: Int = 0,
    var hotelId: Int = 0,
    var hotelName: String = "",
    var id: Int = 0,
    var operator: Int = 0,
    var operatorName: String = "",
    var payTradingNo: String = "",  // 交易流水号
    var payWayCode: String = "",  // 支付方式编码
    var payWayName: String = "",
    var price: Long = 0,
    var rechargeStatus: Int = 0,
    var status: Int = 0,
    var symbol: String = "", // 币种符号
    var tradingNo: String = "",
    var tradingTime: String = "",
    var updateTime: Long = 0
)
