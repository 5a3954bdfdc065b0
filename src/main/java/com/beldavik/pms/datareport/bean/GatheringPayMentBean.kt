/*
 * Holds one row of receivable, gathering and expenditure totals, with counts, amounts and rates,
 * plus the subject, department and consume codes and names that identify the row.
 */
package com.beldavik.pms.datareport.bean

class GatheringPayMentBean {
    var id = 0
    var hotelId = 0
    /**
     * scdate and month are typed Any?, so callers must check their runtime type before using them.
     */
    var scdate: Any? = null
    var month: Any? = null
    var item = 0
    /**
     * 应收合计  填款总数
     */
    var receivableNum = 0
    /**
     * 应收合计 填款本金总额
     */
    var receivablePrice = 0L
    /**
     * Rates are Double, while the amounts beside them are Long and the counts are Int.
     */
    var receivablePriceRate = 0.0
    /**
     * 实收合计 收款总数
     */
    var gatheringNum = 0
    /**
     * 实收合计  收款本金总额
     */
    var gatheringPrice = 0L
    var gatheringPriceRate = 0.0
    var expenditureNum = 0
    var expenditurePrice = 0L
    var surplusPrice = 0L
    var subjectName2: String? = null
    var deptName2: String? = null
    /**
     * Only this summary code is Any?. The other two are String?.
     */
    var subjectSummaryCode2: Any? = null // 科目汇总code2
    var consumeName: String? = null
    var consumeId: String? = null
    var subjectSummaryCode: String? = null // 科目汇总code
    var subjectSummaryCode3: String? = null // 科目汇总code3

    var subjectCode2: String? = null // 科目code2
    var deptCode2: String? = null // 部门code2
    var consumeCode: String? = null
}
