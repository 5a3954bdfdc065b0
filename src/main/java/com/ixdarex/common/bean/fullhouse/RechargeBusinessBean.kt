/*
 * Mutable recharge-business holder whose amount and freeAmount are Int, unlike RechargeBean's Long
 * amounts.
 */
package com.ixdarex.common.bean.fullhouse

class RechargeBusinessBean {
    var amount = 0
    var freeAmount = 0
    var hotelPresentRate: Double = 0.toDouble()
    var hotelVoucherAmount: Long = 0
    var rechargeGiveAmount: Long = 0//充值返现金额
    var rechargeStatus: Int = 0
}
