/*
 * Holds two nullable lists of catering filter options: category and type.
 */
package com.ixdarex.common.bean.datareport

class CaterCategoryFilterBean {
	var cateringCategoryFilter: List<CaterFilterBean>? = null
	var cateringTypeFilter: List<CaterFilterBean>? = null
}
