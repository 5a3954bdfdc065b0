/*
 * Holds report-wide totals as Long amounts, each 0 until filled in.
 */
package com.beldavik.pms.datareport.bean

class AllSummaryBean {
    var surplusPrice: Long = 0//剩余应收

    var carryoverPrice: Long = 0// 结转应收

    var gatheringPrice: Long = 0//已收金额

    var totalBusinessPrice: Long = 0//总交易额汇总（结转+账变）

    var expenditurePrice: Long = 0//支出
}
