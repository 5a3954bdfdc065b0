/*
 * Holds a nullable start and end date pair; equality compares only those two dates, so the isLeft
 * flag never affects equals.
 */
package com.ixdarex.common.bean.ownwemember

class CouponTimeBean(var startDate: String?, var endDate: String?) {
    var isLeft: Boolean = true // 左边是开始时间 true, 右边是结束时间 false;
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact runtime classes must match, so a subclass instance is never equal to a plain
        // CouponTimeBean.
        if (javaClass != other?.javaClass) return false
        other as CouponTimeBean
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        return true
    }
}
