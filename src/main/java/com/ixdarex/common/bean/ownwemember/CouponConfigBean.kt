/*
 * Pairs a discount value with a list of filter groups, defaulting to zero and an empty list.
 */
package com.ixdarex.common.bean.ownwemember

data class CouponConfigBean(
    var discount: Double = 0.0,
    var filters: List<CouponFilterGroupBean> = emptyList()
)
