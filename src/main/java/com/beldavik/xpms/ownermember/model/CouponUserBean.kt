/*
 * Holds a title and description from the constructor, plus an action code and a callback that does
 * nothing by default.
 */
package com.beldavik.xpms.ownermember.model

class CouponUserBean(Title: String?, desc: String?) {
    var Title: String? = null
    var desc: String? = null
    var action = 0
    var callBack: () -> Unit  = {}

    init {
        this.Title = Title
        this.desc = desc
    }
}
