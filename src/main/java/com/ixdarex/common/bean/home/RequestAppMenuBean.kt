/*
 * Carries a hotel's menu sort entries; busiSystem defaults to xpms.
 */
package com.ixdarex.common.bean.home

data class RequestAppMenuBean(
        val busiSystem: String = "xpms",//       系统
        val hotelId: Long = 0,//       酒店id
        val sortList: List<UserAppMenuSortBean>
)
