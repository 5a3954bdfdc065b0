package com.ixdarex.common.bean.ownwemember

//优惠券领取记录详情
data class CouponReceiveDetailBean(
    var coupon: Coupon = Coupon(),
    var channelOrder: Order = Order()
)
