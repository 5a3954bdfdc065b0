/*
 * Holds one coupon's details as mutable properties, with amounts and times stored as Long values
 * and disabled periods as a list of CouponTimeBean.
 */
package com.ixdarex.common.bean.ownwemember

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
data class CouponDetailBean(
    var applyNum: Int = 0,
    var availableWeek: String = "",
    var batchNo: String = "",
    var couponCode: String = "",
    var couponQrCodeUrl: String = "",
    var createTime: Long = 0,
    var creator: Int = 0,
    var creatorName: String = "",
    var disableDate: List<CouponTimeBean> = listOf(),
    var discountAmount: Long = 0,
    var endDate: Long = 0,
    var reachAmount: Long = 0,
    var receiveNum: Int = 0,
    var remark: String = "",
    var rules: String = "",
    var startDate: Long = 0,
    var state: Int = 0,
    var updateTime: Long = 0,
    var usableDate: UsableDate = UsableDate()
)
