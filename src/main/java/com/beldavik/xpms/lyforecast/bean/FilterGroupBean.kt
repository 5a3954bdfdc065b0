/*
 * Pairs a name with a list of FilterBean items; both are reassignable.
 */
package com.beldavik.xpms.lyforecast.bean

class FilterGroupBean(var filterList: List<FilterBean>, var name:String) {
}
