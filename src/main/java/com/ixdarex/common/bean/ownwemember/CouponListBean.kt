package com.ixdarex.common.bean.ownwemember

//优惠券列表
data class CouponListBean(
        var applyNum: Int = 0,
        var batchNo: String = "",
        var creator: Int = 0,
        var creatorName: String = "",
        var discountAmount: Long = 0L,
        var reachAmount: Long = 0L,
        var receiveNum: Int = 0,
        var state: Int = 0,
        var createTime: Long = 0L,
        var updateTime: Long = 0L
)
