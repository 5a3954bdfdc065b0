package com.ixdarex.common.bean

import com.ixdarex.common.bean.home.NightAuditBean

class NightCheckBean {
    var hotelId: Long = 0
    var scdate: String? = null
    /**
     * The default 0 matches none of the listed results 1, 2 or 3.
     */
    var state = 0                    // 夜审结果 1 执行夜审 2 等待夜审 3 维护锁房
    /**
     * Defaults to 1, the old flow.
     */
    var flowType = 1                 // 审核流程 0 新流程 1 旧流程
    var todayNotLeaving = 0          // 当日未离房
    var hourRoomStay = 0             // 小时房未离
    var maintenanceLockDelay = 0     // 维护锁房延时
    var cancelAllocateRoom = 0       // 取消分配房间
    var todayArriving = 0            // 当日未抵达
    var estimatedTime: Long = 0      // 预计夜审时间
    var nightAuditBean: NightAuditBean? = null
}
