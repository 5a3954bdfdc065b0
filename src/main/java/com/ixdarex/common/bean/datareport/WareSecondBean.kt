/*
 * Mutable holder for a second-level subject record; every field is a nullable String starting at
 * null, so codes such as 02010105 keep their leading zero and compare as text.
 */
package com.ixdarex.common.bean.datareport

class WareSecondBean {
    /**
     * secondCommonCode : 02010105
     * secondSummaryCode : 02010105
     * secondConsumptionCode : 02010100
     * secondAdjustmentCode : 02030100
     * secondSubjectName : 酒水饮料
     * firstSubjectCode : 020101
     * firstSubjectName : 商品
     */
    var secondCommonCode: String? = null
    var secondSummaryCode: String? = null
    var secondConsumptionCode: String? = null
    var secondAdjustmentCode: String? = null
    var secondSubjectName: String? = null
    var firstSubjectCode: String? = null
    var firstSubjectName: String? = null
}
