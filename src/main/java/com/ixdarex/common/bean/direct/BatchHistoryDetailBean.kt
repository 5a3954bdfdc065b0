package com.ixdarex.common.bean.direct

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor; unset fields stay
 * empty or zero, never null.
 */
data class BatchHistoryDetailBean(
    var createTime: Long = 0,//	创建时间
    var createTimeStr: String = "",//	创建时间
    var endDateStr: String = "",//	结束日
    var id: Int = 0,//	id
    var operator: String = "",//	操作人
    var operatorName: String = "",//	操作人名称
    var pmsHotelCode: String = "",//	hotelCode  (hotelCode)
    var pmsSysCode: String = "",//	pms系统编码  (sysCode)
    var priceMode: Int = 0,//	价格调整模式 [0没有模式 1统一价格 2底价配置 3新增房型]	integer(int32)
    var roomNameList: String = "",//	房间类型集合
    var roomPriceDetailOplogList: MutableList<RoomPriceDetailOplog> = mutableListOf(),
    var startDateStr: String = "",//	起始日
    var weekendDays: String = ""//	周末日配置   (:1,2,3,4,5,6,7,)  周一到周末
)
