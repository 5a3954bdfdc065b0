/*
 * Declares the same two callbacks as the history view, for filter options and RechargePayBean
 * records, plus getPayStr, which hands over a nullable string.
 */
package com.beldavik.xpms.lyfullhouse.view

import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.mvp.MvpView

interface IRechargeRecordView : MvpView {


    fun getFilterData(data: RechargeStatusAttachment?)
    fun getRecordList(dataList: MutableList<RechargePayBean>?)
    fun getPayStr(data : String?)

}
