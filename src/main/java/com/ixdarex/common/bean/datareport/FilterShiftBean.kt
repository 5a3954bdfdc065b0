package com.ixdarex.common.bean.datareport

/**
 * A shift offered as a report filter.
 */
class FilterShiftBean {
	var id = 0 //班次id
	var name: String? = null
}
