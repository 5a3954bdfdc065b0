/*
 * Holds one operator entry for the shift filter, listed by FilterOperateShiftBean.
 */
package com.ixdarex.common.bean.datareport

class FilterOperateBean {
	var id = 0 //班次id
	var hotelId = 0
	var businessDate: Any? = null
	var shiftId = 0
	var shiftName: Any? = null
	var operator = 0
	var operatorName //操作人名称
			: String? = null

	var shift = 0
}
