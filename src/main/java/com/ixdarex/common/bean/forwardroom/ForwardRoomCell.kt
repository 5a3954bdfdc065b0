/*
 * Holds the mutable state of one date-room grid cell: its position, dates, room statistics,
 * stay-in and lock data, selection flags and the orders that share the cell.
 */
package com.ixdarex.common.bean.forwardroom

import com.ixdarex.common.bean.realroom.RealTimeRoom
import java.util.ArrayList

/**
 * 日期房间格子
 */
class ForwardRoomCell {


    var type: Int = 0
    var cellChecked: Boolean = false //是否选中

    var currentDate: String? = null
    var columnDate: String? = null
    var yesterdayDate: String? = null

    var rowIndex: Int? = 0 // 第几行
    var columIndex: Int? = 0 // 第几列

    var roomCellData: RealTimeRoom.RealRoom =
            RealTimeRoom.RealRoom() // 房间统计数据

    /**
     * These start as empty instances and have non-null types, so they are never null, even before
     * any data is assigned.
     */
    var stayInCellData: RoomTypeBean.ForwardRoomStayInfo = RoomTypeBean.ForwardRoomStayInfo() //已入住格子数据
    var stayInCellDataPre: RoomTypeBean.ForwardRoomStayInfo = RoomTypeBean.ForwardRoomStayInfo()//入住格子上一个格子 （不包括空格子）
    var lockRoomCellData: RoomTypeBean.ForwardLockInfo = RoomTypeBean.ForwardLockInfo() // 锁房格子数据

    var hasSelected: Boolean? = false  // 只选中类型是订单是在网格上操作
    var hasSingle: Boolean? = false  // 只选中按住单个格子 起始结束都为当前格子
    var hasMoreStart: Boolean? = false  // 连选操作 起始格子
    var hasMoreEnd: Boolean? = false  // 连选操作 终点格子
    var hasMoreMidd: Boolean? = false  // 连选操作  中间格子
    /**
     * The default -1 differs from the 0 default of rowIndex and columIndex, so it marks that no
     * previous cell has been recorded.
     */
    var preRowIndex: Int? = -1// 滑动出去的格子
    var preColumIndex: Int? = -1// 滑动出去的格子

    var multiOrderList: ArrayList<RoomTypeBean.ForwardRoomStayInfo> = arrayListOf() // 同一个格子下的订单集合
}
