/*
 * Groups filter options under a name and code; filterDetails may be null.
 */
package com.ixdarex.common.bean.ownwemember

class CouponFilterGroupBean {
    var filterDetails: List<CouponFilterBean>? = null
    var multiSelect = 0
    var name: String = ""
    var code: String = ""
    var paramCode: String = ""
}
