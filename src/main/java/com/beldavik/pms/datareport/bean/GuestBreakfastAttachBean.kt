/*
 * Holds breakfast totals: the overall amount, the remaining and used amounts, and the customer
 * count.
 */
package com.beldavik.pms.datareport.bean

class GuestBreakfastAttachBean {
    var amount = 0
    var remainingAmount = 0
    var usedAmount = 0
    var customerNum = 0
}
