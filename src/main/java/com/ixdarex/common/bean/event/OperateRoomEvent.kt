package com.ixdarex.common.bean.event

/**
 * View Description:
 *操作房间状态变化
 */
class OperateRoomEvent
