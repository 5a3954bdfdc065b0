/*
 * Bundles receivable and gathering payment rows with one total row for each list, all of them
 * nullable.
 */
package com.beldavik.pms.datareport.bean

class HandoverSummaryBean {
    var receivablePaymentList: List<ReceivablePayMentBean>? = null
    var gatheringPaymentList: List<GatheringPayMentBean>? = null
    var receivableTotal: HandoverTotalBean? = null
    var gatheringTotal: HandoverTotalBean? = null
}
