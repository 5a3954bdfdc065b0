/*
 * Shows one of three team reports (team accounts, unsettled teams, team details) as a scrollable
 * table inside a pull-to-refresh layout. The report kind comes from the FilterBean code in the
 * fragment arguments. doBusiness resets paging and doRequest asks the presenter for the matching
 * report, using the hotel id and the host activity's date range. Results return through
 * getTeamReportData or getTeamDetailReportData, which build the left, top and content lists via
 * instance and redraw the panel. The page number pn is shared state: loading, empty and error
 * screens appear only for page 1.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdarex.common.bean.datareport.TeamRoomBean
import com.ixdarex.common.bean.datareport.TeamRoomDetailBean
import com.ixdarex.common.customview.ScrollablePanel.ScrollablePanel
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.ScrollablePanelAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.presenter.ReportFragmentPresenter
import com.beldavik.pms.datareport.view.IReportType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.util.HashMap

class TeamReportFragment : BaseReportFragment(), ScrollablePanelAdapter.OnContentClickListener {

    /**
     * Its code decides the layout setup in initView, the request in doRequest and the table
     * builders used for results.
     */
    private var mFilterBean: FilterBean? = null

    private lateinit var scrollTable: ScrollablePanel
    private lateinit var reportSrl: SmartRefreshLayout
    private lateinit var tvTeamBottom: TextView
    /**
     * Kept so onClick can map a clicked row back to its team order.
     */
    private var mTeamList: List<TeamRoomBean>? = null
    /**
     * Holds detail rows from every page loaded so far, because the table is rebuilt from the whole
     * list on each page.
     */
    private val mTeamDetailList: MutableList<TeamRoomDetailBean> = mutableListOf()
    private var mScrollablePanelAdapter: ScrollablePanelAdapter? = null

    /**
     * Only advances after a full page arrives.
     */
    private var pn = 1 //当前页
    private var ps = 20 //每页的数据条数

    override fun initData2(bundle: Bundle?) {
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")

    }

    override fun bindLayout(): Int {
        return R.layout.fragment_team_report
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null) return
        reportSrl = view.findViewById(R.id.report_srl)
        scrollTable = view.findViewById(R.id.scroll_table)
        tvTeamBottom = view.findViewById(R.id.tv_team_bottom)
        // Hands the refresh layout to the base class field as well.
        mReportRsl = reportSrl
        reportSrl.setEnableOverScrollBounce(false)
        mScrollablePanelAdapter = ScrollablePanelAdapter()
        mScrollablePanelAdapter!!.setTitleTip(getString(R.string.team_name),65f.getDp())
        scrollTable.setPanelAdapter(mScrollablePanelAdapter)
        // Summary reports get clickable rows, a highlighted column 1 and no load-more. The detail
        // report pages instead, and onLoadmore calls doRequest without resetting pn, so it fetches
        // the next page.
        if (IReportType.teamDetailReport != mFilterBean?.code) {
            mScrollablePanelAdapter?.setContentClickListener(this)
            mScrollablePanelAdapter?.setHightColorColumns(1)
            reportSrl.setEnableLoadmore(false)
            reportSrl.setEnableFooterTranslationContent(false)
            reportSrl.setOnRefreshListener {
                // Set before doBusiness so that showProgress skips the full-screen loading view
                // during a pull refresh.
                isRefresh = true
                doBusiness()
            }
        } else {
            reportSrl.setEnableLoadmore(true)
            reportSrl.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    isRefresh = true
                    doBusiness()
                }

                override fun onLoadmore(refreshlayout: RefreshLayout) {
                    doRequest()
                }
            })
        }
    }

    override fun doBusiness() {
        super.doBusiness()
        // Every full reload starts again from the first page.
        pn = 1
        doRequest()
    }

    private fun doRequest() {
        val map : HashMap<String,Any> = HashMap()
        map["hotelId"] = mHotelId
        // mReportActivity must be non-null here, or the !! throws.
        map["dateType"] = mReportActivity!!.mDateType
        map["startDate"] = mReportActivity!!.mStartTime
        map["endDate"] = mReportActivity!!.mEndTime

        when(mFilterBean?.code){
            IReportType.teamReport->{
                (presenter as ReportFragmentPresenter).getTeamList(map)
            }
            IReportType.unSettleTeamReport->{
                (presenter as ReportFragmentPresenter).getUnSettleTeamList(map)
            }
            else->{
                // Only the detail report sends paging parameters.
                map["pn"] = pn
                map["ps"] = ps
                (presenter as ReportFragmentPresenter).getTeamDetailList(map)
            }
        }
    }

    override fun getTeamReportData(teamList: List<TeamRoomBean>?) {
        // A null or empty list goes to showEmpty, which shows the no-data view only while pn is 1.
        if (!teamList.isNullOrEmpty()) {
            mTeamList = teamList
            if (IReportType.teamReport == mFilterBean?.code) {
                //团队账务
                mScrollablePanelAdapter?.setLeftInfoList(instance.getTeamListLeft(teamList))
                mScrollablePanelAdapter?.setTopInfoList(instance.getTeamListTop())
                mScrollablePanelAdapter?.setContentList(instance.getTeamListContent(teamList))
            } else {
                //团队未结账
                mScrollablePanelAdapter?.setLeftInfoList(instance.getUnSettleTeamListLeft(teamList))
                mScrollablePanelAdapter?.setTopInfoList(instance.getUnSettleTeamListTop())
                mScrollablePanelAdapter?.setContentList(instance.getUnSettleTeamListContent(teamList))
            }
            scrollTable.notifyDataSetChanged()
        } else {
            showEmpty()
        }
    }

    override fun reInitData() {
        super.reInitData()
        // Also hides the end-of-list tip so a new query starts clean.
        mTeamDetailList.clear()
        tvTeamBottom.visibility = View.GONE
    }

    override fun getTeamDetailReportData(teamDetailList: MutableList<TeamRoomDetailBean>?) {
        if (!teamDetailList.isNullOrEmpty()) {
            // Page 1 replaces the collected rows and sets the header. Later pages append, and the
            // left and content columns are then rebuilt from all rows.
            if (pn == 1) {
                mTeamDetailList.clear()
                mTeamDetailList.addAll(teamDetailList)
                //团队明细
                mScrollablePanelAdapter?.setTopInfoList(instance.getTeamDetailListTop())
            } else {
                mTeamDetailList.addAll(teamDetailList)
            }
            mScrollablePanelAdapter?.setLeftInfoList(instance.getTeamDetailListLeft(mTeamDetailList))
            mScrollablePanelAdapter?.setContentList(instance.getTeamDetailListContent(mTeamDetailList))
            scrollTable.notifyDataSetChanged()
            // A short page means the end. For example, with pn=2 and ps=20, 35 rows is less than
            // 40, so load-more turns off and the bottom tip shows. With 40 rows, pn becomes 3.
            if (mTeamDetailList.size < pn * ps) {
                reportSrl.setEnableLoadmore(false)
                tvTeamBottom.visibility = View.VISIBLE
            } else {
                reportSrl.setEnableLoadmore(true)
                pn++
            }
        } else {
            // An empty later page only stops further paging and keeps the rows already shown.
            if (pn == 1) showEmpty() else reportSrl.setEnableLoadmore(false)
        }
    }

    override fun showEmpty() {
        if (pn == 1) loadNoData()
    }

    /**
     * Both spinners are stopped because either refresh or load-more may have started the request.
     */
    override fun onCompleted(type: Int) {
        isRefresh = false
        reportSrl.finishLoadmore()
        reportSrl.finishRefresh()
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        isRefresh = false
        reportSrl.finishLoadmore()
        reportSrl.finishRefresh()
        // On later pages, errors only stop the spinners, so the loaded rows stay visible.
        if (pn == 1) {
            loadError(e)
        }
    }

    override fun showProgress(type: Int) {
        // Pull refreshes and later pages rely on the refresh layout's own indicators.
        if (pn == 1 && !isRefresh) {
            loading()
        }
    }

    companion object{
        /**
         * Stores the filter under the same key that initData2 reads.
         */
        fun getInstance (filterBean: FilterBean) : Fragment{
            val fragment = TeamReportFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER", filterBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 表格点击回调
     */
    override fun onClick(row: Int, column: Int) {
        // The listener is set only for the summary reports, and only column 1 opens anything. row
        // - 1 indexes mTeamList, so content rows count from 1. The dispatched message carries the
        // hotel id, team order number and master order room id.
        if (UserCenter.getInstance(context).loginHotelBean != null && column == 1) {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    LeMessageIds.MSG_ACTION_GO_ACTIVITY, OrderDetailStateActivityConfig(
                        context,
                        UserCenter.getInstance(context).loginHotelBean.id,
                        mTeamList!![row - 1].teamOrderNo,
                        mTeamList!![row - 1].teamMasterOrderRoomId.toString()
                    )
                )
            )
        }
    }

}
