/*
 * Holds one room row of the grid: its indices, a layout flag, and its data cells and layout cells.
 */
package com.ixdarex.common.bean.forwardroom

/**
 * 日间房间行 单个房间行
 */
class ForwardRoomRowCell {
    var rowIndex: Int? = 0 // 第几行
    var columnIndex: Int? = 0 // 第几列
    var isLayout: Boolean = false
    var rowCellData: List<ForwardRoomCell?> = arrayListOf() // 一行里面所有格子实体集合
    var layoutData: List<RoomTypeBean.ForwardLayoutCell?> = arrayListOf() // 一行里面的布局格子集合
}
