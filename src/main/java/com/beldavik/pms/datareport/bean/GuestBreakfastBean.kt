/*
 * Holds one room's breakfast record: the contact, amount counts by source and use, and the
 * package, manual and total prices as Long.
 */
package com.beldavik.pms.datareport.bean

class GuestBreakfastBean {
    var hotelId = 0
    var roomName: String? = null
    var contactorName: String? = null
    var manualAmount = 0
    var amount = 0
    var customerNum = 0
    var freeAmount = 0
    var usedAmount = 0
    var remainingAmount = 0
    var packageAmount = 0
    var packagePrice: Long = 0
    var manualPrice: Long = 0
    var totalPrice: Long = 0
}
