/*
 * Week entry with a name, a numeric value and a selection flag.
 */
package com.beldavik.xpms.ownermember.model

class CouponNoUserWeekBean ( var name: String, var value : Int) {
    var isCheck = false
}
