/*
 * Declares the callbacks of one view shared by many report types. A presenter calls only the
 * method for the report it loaded, and an implementing screen must provide all of them. Most
 * deliver a list, some pair a list with an extra summary object, and some deliver filter groups
 * for narrowing a report.
 */
package com.beldavik.pms.datareport.view

import com.ixdarex.common.bean.datareport.TeamRoomBean
import com.ixdarex.common.bean.datareport.TeamRoomDetailBean
import com.ixdarex.common.mvp.MvpView
import com.beldavik.pms.datareport.bean.BusinessBean
import com.beldavik.pms.datareport.bean.CateringSummaryBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.bean.FinancialBean
import com.beldavik.pms.datareport.bean.GuestBreakfastAttachBean
import com.beldavik.pms.datareport.bean.GuestBreakfastBean
import com.beldavik.pms.datareport.bean.HandoverBean
import com.beldavik.pms.datareport.bean.HandoverSummaryBean
import com.beldavik.pms.datareport.bean.MemberDevelopBean
import com.beldavik.pms.datareport.bean.ReportTypeBean
import com.beldavik.pms.datareport.bean.RoomSourceSumAttachBean
import com.beldavik.pms.datareport.bean.RoomSourceSumBean
import com.beldavik.pms.datareport.bean.SourceRoomDetailBean
import com.beldavik.pms.datareport.bean.StayGuestAttachBean
import com.beldavik.pms.datareport.bean.StayGuestBean
import com.beldavik.pms.datareport.bean.WareSummaryBean

/**
 * One view serves many report types.
 */
interface IReportView : MvpView {
    fun getHandoverSummaryReport(handoverSummaryBean: HandoverSummaryBean)//班次交接汇总表
    fun getIncomeReport(incomeList: List<BusinessBean>)//营业收入
    fun getOperateReport(operateList: List<BusinessBean>)//经营数据
    fun getManagerReport(managerList: List<ReportTypeBean>)//经理查房报告
    fun getReceiptsReport(handoverBean: HandoverBean)//收款员交班
    fun getConsumerReport(handoverBean: HandoverBean)//消费记录
    fun getFinancialReport(financialBean: FinancialBean)//财务综合报告
    /**
     * Takes no payload, so the view cannot tell from this call which report had nothing to show.
     */
    fun showEmpty()

    fun getFilterGroup(groupList: MutableList<FilterGroupBean>)//获取全部模块
    fun getFilterProject(filterGroupBean: FilterGroupBean)//获取模块下项目

    /**
     * The team data and the detail data can arrive as null, so implementations must handle null as
     * well as an empty list.
     */
    fun getTeamReportData(teamList: List<TeamRoomBean>?)//团客房汇总报表
    fun getTeamDetailReportData(teamDetailList: MutableList<TeamRoomDetailBean>?)//团客房明细报表
    /**
     * One method is used for several reports, so implementations cannot tell the report kind from
     * the call itself.
     */
    fun getReportMoreData(stayGuestList: List<StayGuestBean>, stayGuestAttach: StayGuestAttachBean)//每日客人动态表，未结账团客动态表，房务综合报表
    fun getRoomSourceSumData(roomSourceList: List<RoomSourceSumBean>, roomSourceAttachBean: RoomSourceSumAttachBean)//间夜来源汇总
    /**
     * A nullable mutable list, so the view may receive null or change the list it is given.
     */
    fun getSourceRoomDetailData(sourceRoomDetailList: MutableList<SourceRoomDetailBean>?)//间夜来源明细
    fun getCateringSummaryData(cateringSummaryList: List<CateringSummaryBean>)//餐饮汇总
    fun getWareSummaryData(wareSummaryList: List<WareSummaryBean>)//商品汇总
    /**
     * The member data object itself may be null, unlike the list-plus-summary callbacks around it.
     */
    fun getMemberDevelopData(memberDevelopBean: MemberDevelopBean?)//会员发展统计
    fun getGuestBreakfastData(breakfastList: List<GuestBreakfastBean>, breakfastAttach: GuestBreakfastAttachBean)//来店客人早餐统计表
    /**
     * These three deliver filter groups rather than report rows, each for its own filter source.
     */
    fun getCaterFilter(groupList: List<FilterGroupBean>)//餐饮汇总过滤
    fun getSmallWareFilter(groupList: List<FilterGroupBean>)//小商品过滤
    fun getSecondDept(groupList: List<FilterGroupBean>)//获取二级部门
}
