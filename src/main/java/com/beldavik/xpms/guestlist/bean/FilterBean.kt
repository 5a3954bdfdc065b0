package com.beldavik.xpms.guestlist.bean

/**
 * One choice of a right-panel filter group: keyed by id, or by code for channels.
 */
class FilterBean {
    var id: Long = 0
    var name: String? = null
    var code: String? = null
    var isSelect: Boolean = false
}
