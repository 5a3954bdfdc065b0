/*
 * Mutable receivable summary for one department, holding its amount, its count and a nullable list
 * of nested detail rows. Each detail row repeats the department code and name, then adds per-item
 * receivable, collected and expenditure amounts, their counts and two rates.
 */
package com.beldavik.pms.datareport.bean

class ReceivablePayMentBean {
    var deptCode2: String? = null
    var deptName2: String? = null
    var receivablePrice: Long = 0
    var receivableNum: Int = 0
    var subList: MutableList<SubListBean>? = null

    class SubListBean {
        var id: Int = 0
        var hotelId: Int = 0
        /**
         * Fields typed Any? accept any value, so callers must check and cast them before use.
         */
        var scdate: Any? = null
        var item: Int = 0
        var deptCode2: String? = null
        var deptName2: String? = null
        var subjectCode2: Any? = null
        var subjectName2: Any? = null
        var consumeCode: Any? = null
        var consumeName: String? = null
        var consumeId: String? = null//消费id
        var receivablePrice: Long = 0//应收
        var gatheringPrice: Long = 0//实收
        var expenditurePrice: Long = 0//支出
        var receivableNum: Int = 0//笔数
        var gatheringNum: Int = 0
        var expenditureNum: Int = 0
        var surplusPrice: Long = 0
        var subjectSummaryCode2: String? = null
        var subjectSummaryCode3: Any? = null
        var month: Any? = null
        var receivablePriceRate: Double = 0.0
        var gatheringPriceRate: Double = 0.0
        var subjectSummaryCode: String? = null
    }
}
