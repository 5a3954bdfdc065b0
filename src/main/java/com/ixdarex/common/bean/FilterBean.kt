/*
 * Holds a filter option's name, code and selected flag, all mutable.
 */
package com.ixdarex.common.bean

class FilterBean {
    var filterName = ""
    var filterCode = ""
    var isSelect = false
}
