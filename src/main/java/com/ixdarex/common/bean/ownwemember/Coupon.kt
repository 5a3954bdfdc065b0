/*
 * Data class for a coupon record; all properties are mutable and default to zero or empty,
 * allowing a no-argument instance.
 */
package com.ixdarex.common.bean.ownwemember

data class Coupon(
    var id: Int = 0,
    var mobile: String = "",
    var operationTime: Long = 0L,
    var operator: Int = 0,
    var operatorName: String = "",
    var orderNo: String = "",
    var receviceTime: Long = 0L,
    var state: Int = 0
)
