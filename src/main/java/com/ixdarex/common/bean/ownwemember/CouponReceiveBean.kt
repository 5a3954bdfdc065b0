package com.ixdarex.common.bean.ownwemember

//优惠券领取信息
data class CouponReceiveBean(
        var id: Long = 0L,
        var mobile: String = "",
        var state: Int = 0
)
