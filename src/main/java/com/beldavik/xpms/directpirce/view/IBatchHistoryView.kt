/*
 * View callbacks for batch history: one receives the list of batch records, the other the detail
 * of one record, and either may be null.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.BatchHistoryBean
import com.ixdarex.common.bean.direct.BatchHistoryDetailBean
import com.ixdarex.common.mvp.MvpView

interface IBatchHistoryView : MvpView {
    fun getBatchData(list: MutableList<BatchHistoryBean>?)
    fun getBatchDetailData(data: BatchHistoryDetailBean?)
}
