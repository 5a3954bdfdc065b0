/*
 * Mutable record of a second-level department under a first-level one, holding both levels' codes
 * and names, a custom name, hotel, group, operator and timestamp fields, each defaulting to zero
 * or null.
 */
package com.ixdarex.common.bean.datareport

class SecondDept {

    var weight: Int = 0
    var createTime: Long = 0
    var id: Int = 0
    var status: Int = 0
    var updateFlag: Int = 0
    var operator: Int = 0
    var groupId: Int = 0
    var cateringTypeFlag: Int = 0
    var secondDepartmentCode: String? = null
    var firstDepartmentName: String? = null
    var secondDepartmentName: String? = null
    var systemFlag: Int = 0
    var customDepartmentName: String? = null
    var hotelId: Int = 0
    var operatorName: String? = null
    var updateTime: Long = 0
    var firstDepartmentCode: String? = null
}
