/*
 * Four Double totals defaulting to 0.0; none is derived from another here, so the caller fills
 * each.
 */
package com.beldavik.pms.datareport.bean

class StayGuestAttachBean {
    /**
     * 房费总额
     */
    var roomPriceTotal : Double = 0.0
    /**
     * 消费总额
     */
    var consumePriceTotal : Double = 0.0
    /**
     * 应收总额
     */
    var receivablePriceTotal : Double = 0.0
    /**
     * 收款总额
     */
    var gatheringPriceTotal : Double = 0.0
}
