package com.ixdarex.common.bean.datareport

/**
 * status is nullable, so a missing or null status stays distinct from any status code.
 */
class FundCabinetDetailBean {

    //主键id
    var id: Long = 0

    //备用金id
    var cabinetType: Long = 0

    /**
     * Plain Int while the other amounts here are Long, so it holds at most 2,147,483,647.
     */
    var cabinetAmount = 0

    //酒店id
    var hotelId: Long = 0

    //业务日期 yyyy-MM-dd
    var businessDate: String? = null

    //上一班次交班时间 yyyy-MM-dd HH:mm:ss
    var shiftTime: String? = null

    //班次id
    var shiftId: Long = 0

    //现金收款
    var cashInput: Long = 0

    //现金退款
    var cashOutput: Long = 0

    //班次现金交账额
    var turnInAmount: Long = 0

    //本班次备用金总额
    var shiftAmount: Long = 0

    //上一班次需补
    var lastShiftRequiredSupplement: Long = 0

    //本班次需补
    var thisShiftRequiredSupplement: Long = 0

    //金额
    var bankCardAmount: Long = 0

    //刷卡笔数
    var bankCardNumber = 0

    //交班人StaffId
    var handOverStaffId: Long = 0

    //接班人StaffId
    var takeOverStaffId: Long = 0

    //审核状态 PASS-正常（可交班） REFUSED-拒绝 AUDITING-待审核 NULL-不存在数据
    var status: String? = null
}
