/*
 * Nests summaries three levels deep: this level holds type summaries, each holding WareSummaryBean
 * items, and both lists default to null rather than empty.
 */
package com.beldavik.pms.datareport.bean

class WareParentSummaryBean {
    var departmentCode: String? = null
    var hotelId:Int = 0
    var departmentId: Int = 0
    var departmentName: String? = null
    var receivableNum:Int = 0
    /**
     * This total is Int, while the nested receivablePrice fields are Long.
     */
    var receivablePriceL:Int =0

    //小商品大类型汇总
    var typeSummaryResults:List<TypeSummaryResultsBean>? = null
    class TypeSummaryResultsBean{
        var departmentId:Int = 0
        var departmentCode:String?=null
        var departmentName:String? = null
        var receivableNum:Int = 0
        var receivablePrice:Long=0
        var smallwareTypeId:Int = 0
        var smallwareTypeCode:String?=null
        var smallwareTypeName:String?=null
        var smallwareSummaryResults:List<WareSummaryBean>?=null
    }
}
