/*
 * Leaf level of the summary tree, with every field mutable and defaulted.
 */
package com.beldavik.pms.datareport.bean

/**
 * smallwareSummaryResults 中的小商品汇总明细
 */
class WareSummaryBean{
    var hotelId:Int = 0
    var departmentCode:String?=null
    var departmentName:String?=null
    var smallwareName:String = ""
    var smallwareId:Int = 0
    var smallwareTypeId:Int = 0
    var smallwareTypeCode:String?=null
    var smallwareTypeName:String?=null
    var department_id: Int = 0
    /**
     * A Double, unlike the Int counts at the parent levels, so fractional quantities fit.
     */
    var receivableNum: Double = 0.0
    var receivablePrice: Long = 0
    var gatheringPrice: Long = 0
}
