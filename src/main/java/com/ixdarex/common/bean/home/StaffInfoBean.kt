/*
 * Mutable staff record linking a user to a hotel, departments, roles and UserInfo.
 */
package com.ixdarex.common.bean.home

import com.ixdarex.common.bean.loginLib.UserInfo

class StaffInfoBean {
    var canEdit = 0
    var createTime: Long = 0
    var firstDepartmentCode: String? = null
    /**
     * The department and hotel names are typed Any?, so callers must cast or check them before
     * use.
     */
    var firstDepartmentName: Any? = null
    var hotelId = 0
    var hotelName: Any? = null
    var isGroupRole = 0
    var isHotelRole = 0
    var master = 0
    var roles: List<RoleBean>? = null
    var secondDepartmentCode: String? = null
    var secondDepartmentName: Any? = null
    var sources = 0
    var userGroup = 0
    var userId = 0
    var userInfo: UserInfo? = null
    var userName: String? = null
}
