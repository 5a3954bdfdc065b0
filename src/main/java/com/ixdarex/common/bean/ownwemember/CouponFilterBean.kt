/*
 * Describes one filter option and whether it is currently selected.
 */
package com.ixdarex.common.bean.ownwemember

class CouponFilterBean {
    var isSelect: Boolean = false
    var code: String = ""
    var name: String = ""
    var id: String = ""
}
