package com.beldavik.pms.datareport.bean

class RoomSourceSumAttachBean {
    /**
     * Both fields may be null until set.
     */
    var total: RoomSourceSumBean? = null
    var roomPriceTypeFilter: MutableList<ReportTypeBean>? = null
}
