package com.beldavik.pms.datareport.bean

/**
 * A group of report filters (shift, operator, payment method, ...) shown as one block of the filter
 * sheet. multiple: whether several of its filters may be chosen at once.
 */
class FilterGroupBean {
    var code: String? = null
    var name: String? = null
    var filterList: List<FilterBean>? = null
    var multiple = false
    val isMultiple: Boolean
        get() = multiple
}
