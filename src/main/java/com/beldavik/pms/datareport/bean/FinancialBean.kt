/*
 * Groups item, payway and overall summary results, read-only outside this class because the
 * setters are private.
 */
package com.beldavik.pms.datareport.bean

class FinancialBean {
    var itemSummary: List<ItemSummaryBean>? = null
        private set
    var paywaySummary: List<PaywaySummaryBean>? = null
        private set
    var allSummary: AllSummaryBean? = null
        private set
}
