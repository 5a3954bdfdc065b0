/*
 * Describes one selectable filter option with an id, a name and an optional channel code. The
 * constructor copies its isSelect argument into both isAll and isSelect.
 */
package com.beldavik.xpms.directpirce.model

open class FilterBean {
    var id: String
    var name: String
    var channelCode: String? = null
    var isAll: Boolean = false
    var isSelect: Boolean = false

    constructor(id: String, name: String, isSelect: Boolean) {
        this.id = id
        this.name = name
        this.isAll = isSelect
        this.isSelect = isSelect
    }
}
