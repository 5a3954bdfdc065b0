/*
 * Base fragment for the report screens. It implements the report view contract with empty
 * callbacks, so each subclass overrides only the data callbacks it uses. doBusiness fills the
 * shared state (host activity, data manager, hotel id), which subclasses read after calling super.
 * Loading feedback depends on the type code: type 2 uses the progress HUD and every other type
 * uses the page loading state. The isRefresh flag hides indicators during a pull-to-refresh, and
 * onCompleted and onError finish the refresh on the report_srl layout and clear the flag.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import com.ixdarex.common.bean.datareport.TeamRoomBean
import com.ixdarex.common.bean.datareport.TeamRoomDetailBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.ActivityUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.activity.DataReportActivity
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
import com.beldavik.pms.datareport.presenter.ReportFragmentPresenter
import com.beldavik.pms.datareport.utils.ReportDataManager
import com.beldavik.pms.datareport.view.IReportView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

open class BaseReportFragment : MvpBaseFragment<IReportView, ReportFragmentPresenter>(), IReportView {
    /**
     * Set in doBusiness, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: ReportDataManager
    lateinit var mReportActivity: DataReportActivity
    //酒店id
    var mHotelId: Long = 0
    /**
     * Built when the fragment is constructed, using the current top activity as context; the
     * callbacks below look up report_srl from the view instead of using this field.
     */
    var mReportRsl = SmartRefreshLayout(ActivityUtils.getTopActivity())
    /**
     * While true, showProgress shows nothing; onCompleted and onError reset it to false.
     */
    var isRefresh: Boolean = false  //刷新
    override fun showEmpty() {
        loadNoData()
    }

    /**
     * The cast throws ClassCastException if the host is not a DataReportActivity. Subclasses must
     * call super before they read mHotelId or mReportActivity.
     */
    override fun doBusiness() {
        mReportActivity = mActivity as DataReportActivity
        instance = ReportDataManager.getInstance(mActivity)
        mHotelId = UserCenter.getInstance(mActivity).loginHotelBean.id
    }

    /**
     * For example, type 2 shows the HUD, and any other type such as 1 shows the page loading
     * state, but only when no pull-to-refresh is running.
     */
    override fun showProgress(type: Int) {
        if (!isRefresh) {
            if (type == 2) {  //提交转圈
                showProgressHUD(type)
            } else {
                loading()
            }
        }
    }

    override fun onCompleted(type: Int) {
        // The safe calls make this a no-op when the view is gone or the layout lacks report_srl.
        view?.findViewById<SmartRefreshLayout>(R.id.report_srl)?.finishRefresh()
        isRefresh = false
        if (type == 2) {
            dismissProgressHUD(type)
        } else {
            loadComplete()
        }
    }


    /**
     * Matches onCompleted, except that for types other than 2 the error is passed on to the page
     * error state.
     */
    override fun onError(e: Throwable?, type: Int) {
        view?.findViewById<SmartRefreshLayout>(R.id.report_srl)?.finishRefresh()
        isRefresh = false
        if (type == 2) {
            dismissProgressHUD(type)
        } else {
            loadError(e)
        }
    }

    /**
     * Throws if the fragment is not attached to a context.
     */
    override fun createPresenter() = ReportFragmentPresenter(context!!)

    /**
     * The default only ends the loading state; subclasses override this to reload.
     */
    open fun reInitData() {
        loadComplete()
    }

    /**
     * -1 means no layout here, so subclasses supply their own.
     */
    override fun bindLayout() = -1

    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onWidgetClick(view: View?) {

    }

    /**
     * The empty view callbacks below let a subclass ignore results it never requests.
     */
    override fun getFilterGroup(groupList: MutableList<FilterGroupBean>) {}

    override fun getFilterProject(filterGroupBean: FilterGroupBean) {}

    override fun getSmallWareFilter(groupList: List<FilterGroupBean>) {}

    override fun getCaterFilter(groupList: List<FilterGroupBean>) {}

    override fun getSecondDept(groupList: List<FilterGroupBean>) {}

    override fun getManagerReport(managerList: List<ReportTypeBean>) {}

    override fun getIncomeReport(incomeList: List<BusinessBean>) {}

    override fun getOperateReport(operateList: List<BusinessBean>) {}

    override fun getFinancialReport(financialBean: FinancialBean) {}

    override fun getReceiptsReport(handoverBean: HandoverBean) {}

    override fun getConsumerReport(handoverBean: HandoverBean) {}

    override fun getHandoverSummaryReport(handoverSummaryBean: HandoverSummaryBean) {}

    override fun getMemberDevelopData(memberDevelopBean: MemberDevelopBean?) {}

    override fun getWareSummaryData(wareSummaryList: List<WareSummaryBean>) {}

    override fun getGuestBreakfastData(breakfastList: List<GuestBreakfastBean>, breakfastAttach: GuestBreakfastAttachBean) {}

    override fun getCateringSummaryData(cateringSummaryList: List<CateringSummaryBean>) {}

    override fun getTeamReportData(teamList: List<TeamRoomBean>?) {}

    override fun getTeamDetailReportData(teamDetailList: MutableList<TeamRoomDetailBean>?) {}

    override fun getSourceRoomDetailData(sourceRoomDetailList: MutableList<SourceRoomDetailBean>?) {}

    override fun getRoomSourceSumData(roomSourceList: List<RoomSourceSumBean>, roomSourceAttachBean: RoomSourceSumAttachBean) {}

    override fun getReportMoreData(stayGuestList: List<StayGuestBean>, stayGuestAttach: StayGuestAttachBean) {}

}
