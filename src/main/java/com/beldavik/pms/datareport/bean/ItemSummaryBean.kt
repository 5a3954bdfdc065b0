package com.beldavik.pms.datareport.bean

/**
 * One row of the financial (tax) report's item summary: the item and its receivable amount in cents.
 */
class ItemSummaryBean {
    var itemName: String? = null
    var receivablePrice: Long = 0
}
