package com.beldavik.xpms.guestlistr.bean

import com.beldavik.xpms.guestlist.bean.FilterBean

/**
 * One group of the guest list's right filter panel; code names the request field it fills.
 */
class FilterGroupBean {
    var name: String? = null
    var code: String = ""
    var isMultipleSelection: Boolean = false
    var filterList: MutableList<FilterBean> = mutableListOf()
}
