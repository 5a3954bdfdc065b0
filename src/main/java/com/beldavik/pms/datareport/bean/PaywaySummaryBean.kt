/*
 * Mutable per-payment-way summary of collected, balance and refunded amounts, all defaulting to
 * zero.
 */
package com.beldavik.pms.datareport.bean

class PaywaySummaryBean {
    var payWayName: String? = null//付款名称
    var consumeName: String? = null
    var gatheringPrice: Long = 0//收款
    var surplusPrice: Long = 0//结余
    var expenditurePrice: Long = 0//退款金额
}
