/*
 * Holds one recharge package: credited, gifted and paid amounts as Long, plus timestamps, currency
 * fields and status codes.
 */
package com.ixdarex.common.bean.fullhouse

/**
 * All fifteen properties have defaults, so a no-argument constructor exists.
 */
data class RechargeBean(
//充值金额(分)
    var amount: Long = 0,
    var businessType: Int = 0,
    var createTime: Long = 0,
    var currency: String = "",
//赠送金额
    var freeAmount: Long = 0,
    var id: Int = 0,
    var operator: Int = 0,
    var operatorName: String = "",
    var packageNo: String = "",
//支付金额
    var price: Long = 0,
    var recommendType: Int = 0,
    var status: Int = 0,
    var symbol: String = "",
    var updateTime: Long = 0,
    var isNormal: Boolean = true//默认可充值
)
