/*
 * Groups a named list of FilterBean options. Both fields are required and set by the constructor.
 */
package com.beldavik.xpms.directpirce.model

class FilterGroupBean {
    var filterList: List<FilterBean>
    var name: String

    constructor(filterList: List<FilterBean>, name: String) {
        this.filterList = filterList
        this.name = name
    }


}
