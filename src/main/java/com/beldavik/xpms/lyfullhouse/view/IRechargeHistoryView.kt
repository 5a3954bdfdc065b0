/*
 * Declares callbacks that deliver filter options and a list of RechargePayBean records to the
 * implementing screen; either argument may be null.
 */
package com.beldavik.xpms.lyfullhouse.view

import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.mvp.MvpView

interface IRechargeHistoryView : MvpView {

    fun getFilterData(data: RechargeStatusAttachment?)

    fun getRecordList(dataList: MutableList<RechargePayBean>?)
}
