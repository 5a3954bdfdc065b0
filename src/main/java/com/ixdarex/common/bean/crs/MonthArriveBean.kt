package com.ixdarex.common.bean.crs

import java.util.ArrayList

/**
 * 达成　Bean
 */
data class MonthArriveBean(
    var dataList: List<MonthArriveChildBean> = ArrayList(),
    var statisticsDate: String = ""
)
