/*
 * Holds a total row with the same count, amount and rate fields as GatheringPayMentBean. Most of
 * its code fields are typed Any? rather than String?, so values copied between the two classes
 * need a cast.
 */
package com.beldavik.pms.datareport.bean

class HandoverTotalBean {
    var consumeId: String? = null
    /**
     * 科目code2
     */
    var subjectCode2: Any? = null
    /**
     * 部门code2
     */
    var deptCode2: Any? = null
    /**
     * 科目name2
     */
    var subjectName2: String? = null
    /**
     * 部门name2
     */
    var deptName2: String? = null
    /**
     * 消费编码code
     */
    var consumeCode: Any? = null
    /**
     * 消费编码名称
     */
    var consumeName: String? = null

    var id = 0
    var hotelId = 0
    /**
     * scdate and month are Any?, so their runtime type must be checked before they are used.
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
     * Each rate is a Double, kept next to its Long amount.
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

    /**
     * All three summary codes are Any? here. In GatheringPayMentBean only the second of them is.
     */
    var subjectSummaryCode: Any? = null // 科目汇总code
    var subjectSummaryCode2: Any? = null // 科目汇总code2
    var subjectSummaryCode3: Any? = null // 科目汇总code3
}
