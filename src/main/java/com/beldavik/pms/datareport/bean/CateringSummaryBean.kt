/*
 * Holds one catering row of a summary report: ids and names for category, department and type,
 * Long amounts and a Double quantity.
 */
package com.beldavik.pms.datareport.bean

class CateringSummaryBean {
    var unitPrice: Int = 0

    var secondaryCategoryCode: String? = null

    var cateringType: Int = 0

    var secondaryCategoryName: String? = null

    /**
     * 实收数量
     */
    var receivableNum = 0.00

    var cateringTypeName: String? = null

    var hotelId: Int = 0

    var cateringId: Int = 0

    var cateringName: String? = null

    var departmentName: String? = null

    /**
     * 汇总实收金额
     */
    var gatheringPrice: Long = 0

    var type: Int = 0

    var departmentCode: String? = null

    /**
     * Long, like gatheringPrice, while unitPrice is an Int.
     */
    var receivablePrice: Long = 0

}
