/*
 * Declares the callbacks a presenter uses to deliver fund-cabinet lists, one cabinet's details and
 * a handover summary. It also has argument-free signals for handover success and for a failed
 * summary.
 */
package com.beldavik.pms.datareport.view

import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.ixdarex.common.bean.datareport.FundCabinetBean
import com.ixdarex.common.bean.datareport.FundCabinetDetailBean
import com.ixdarex.common.mvp.MvpView

/**
 * 班次交接
 */
interface IDataClassesReportView : MvpView {
    fun getFundCabinetList(cardItem: List<FundCabinetBean>)//获取资金柜列表
    fun getFundCabinetDetail(fundCabinetDetailBean: FundCabinetDetailBean)//获取资金柜详情
    fun classesTransferSuccess()//交接班成功
    fun getHandoverSummaryReport(result: ClassesSummaryBean)//交接班汇总报表
    fun getHandoverSummaryReportFail()//交接班汇总报表失败
}
