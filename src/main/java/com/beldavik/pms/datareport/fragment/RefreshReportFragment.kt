/*
 * Shows one report as a scrollable table that fills page by page, with pull-to-refresh and
 * load-more. The filter's code picks which header row the table gets and which presenter callback
 * delivers rows. doBusiness sends the hotel id, the activity's date range, the page number and the
 * page size to the presenter. Each callback appends the page to its own list and rebuilds the left
 * column and content grid from the whole list. The page counter pn is shared by every callback,
 * and decides whether a result affects the full-screen state or only the load-more footer.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdarex.common.customview.ScrollablePanel.ScrollablePanel
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.ScrollablePanelAdapter
import com.beldavik.pms.datareport.bean.BusinessBean
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.SourceRoomDetailBean
import com.beldavik.pms.datareport.view.IReportType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

/**
 * Description : 下拉刷新，列表报表 [RefreshReportFragment]
 */
class RefreshReportFragment : BaseReportFragment() {
    private lateinit var reportSrl: SmartRefreshLayout
    private lateinit var scrollTable: ScrollablePanel
    private lateinit var bottomTv: TextView
    /**
     * Created in initView, so calls made through it before the view exists do nothing.
     */
    private var mScrollablePanelAdapter: ScrollablePanelAdapter? = null
    /**
     * One accumulating list per report type; only the list matching the filter's code is filled,
     * and each holds every page loaded since the last reset.
     */
    private val mIncomeList = mutableListOf<BusinessBean>()
    private val mOperateList = mutableListOf<BusinessBean>()
    private val mSourceRoomDetailList = mutableListOf<SourceRoomDetailBean>()
    /**
     * One-based page number; 1 means the first page, which is the only page whose progress, errors
     * and empty results change the full-screen state.
     */
    private var pn = 1
    /**
     * Page size, also used to detect the last page: a full page is ps rows.
     */
    private var ps = 30
    private var mFilterBean: FilterBean? = null

    override fun initData(savedInstanceState: Bundle?) {
        // The filter decides which of the three header sets is applied and is passed unchecked to
        // presenter.getReport in doBusiness.
        mFilterBean = savedInstanceState?.getParcelable("TYPE_FILTER")
        mFilterBean?.code?.let { code ->
            when (code) {
                IReportType.incomeReport -> {
                    mScrollablePanelAdapter?.setTopInfoList(incomeTop)
                }
                IReportType.operateReport -> {
                    mScrollablePanelAdapter?.setTopInfoList(operateTop)
                }
                IReportType.sourceRoomDetailReport -> {
                    mScrollablePanelAdapter?.setTopInfoList(sourceRoomDetailTop)
                }
                else -> {}
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_refresh_report
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null) {
            return
        }
        reportSrl = view.findViewById(R.id.report_srl)
        scrollTable = view.findViewById(R.id.scroll_table)
        bottomTv = view.findViewById(R.id.bottom_tv)
        // Hands the refresh layout to the base class, which the callbacks use as mReportRsl to
        // finish the refresh.
        mReportRsl = reportSrl
        mIncomeList.clear()
        mOperateList.clear()
        mSourceRoomDetailList.clear()
        reportSrl.setEnableOverScrollBounce(false)
        mScrollablePanelAdapter = ScrollablePanelAdapter()
        scrollTable.panelAdapter = mScrollablePanelAdapter
        reportSrl.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Advances to the next page before requesting it; onError steps back if that
                // request fails.
                pn++
                doBusiness()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts from page 1 and drops rows already shown, so the new first
                // page is not appended to stale data.
                pn = 1
                isRefresh = true
                mIncomeList.clear()
                mOperateList.clear()
                mSourceRoomDetailList.clear()
                // Load-more may have been turned off by a short last page, so it is enabled again
                // for the fresh data.
                reportSrl.setEnableLoadmore(true)
                doBusiness()
            }
        })

    }

    override fun doBusiness() {
        super.doBusiness()
        val map = hashMapOf<String, Any>()
        map["hotelId"] = mHotelId
        map["startDate"] = mReportActivity.mStartTime
        map["endDate"] = mReportActivity.mEndTime
        map["pn"] = pn
        map["ps"] = ps
        // Throws if no filter was read in initData, so initData must find one before the first
        // request.
        presenter.getReport(mFilterBean!!, map)
    }

    /**
     * Resets paging and hides the end-of-data text so the next request behaves like a first load.
     */
    override fun reInitData() {
        super.reInitData()
        pn = 1
        mIncomeList.clear()
        mOperateList.clear()
        mSourceRoomDetailList.clear()
        bottomTv.visibility = View.GONE
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun onCompleted(requestCode: Int) {
        isRefresh = false
        reportSrl.finishLoadmore()
        reportSrl.finishRefresh()
        // Only the first page switches the screen out of its loading state; later pages only close
        // the footer spinner.
        if (pn == 1) {
            loadComplete()
        }

    }

    override fun onError(throwable: Throwable?, requestCode: Int) {
        isRefresh = false
        reportSrl.finishLoadmore()
        reportSrl.finishRefresh()
        if (pn == 1) {
            loadError(throwable)
        } else {
            // A failed later page rolls the counter back, so the next load-more asks for the same
            // page again. Example: pn 3 fails, becomes 2, and the next load-more requests page 3.
            pn--
        }
    }

    override fun showProgress(requestCode: Int) {
        // The full-screen loader appears only for a first page that was not started by
        // pull-to-refresh, which already shows its own indicator.
        if (pn == 1) {
            if (!isRefresh)
                loading()
        }
    }

    override fun showEmpty() {
        // An empty result on a later page leaves the rows already loaded on screen.
        if (pn == 1) {
            loadNoData()
        }
    }

    /**
     * Appends a page of income rows and redraws the table from the whole list, or shows the
     * no-data state when the first page is empty.
     */
    override fun getIncomeReport(dataList: List<BusinessBean>) {
        mReportRsl.finishRefresh()
        isRefresh = false
        loadComplete()
        // An empty later page still goes through this branch, so the size check below ends paging.
        if (pn != 1 || dataList.isNotEmpty()) {
            reportSrl.finishLoadmore()
            reportSrl.setEnableLoadmore(true)
            mIncomeList.addAll(dataList)
            // The left column and the content grid are both rebuilt from the full accumulated
            // list, not just the new page.
            mScrollablePanelAdapter?.setLeftInfoList(instance.getIncomeLeft(mIncomeList))
            mScrollablePanelAdapter?.setContentList(instance.getIncomeRight(mIncomeList))
            scrollTable.notifyDataSetChanged()
            // Fewer rows than pn full pages means the last page was short. Example: 30 rows, then
            // 12 more on page 2, gives 42 < 2*30 = 60, so load-more is disabled and the end text
            // is shown.
            if (mIncomeList.size < pn * ps) {
                reportSrl.setEnableLoadmore(false)
                bottomTv.visibility = View.VISIBLE
            }
        } else {
            loadNoData()
        }

    }

    override fun getOperateReport(dataList: List<BusinessBean>) {
        mReportRsl.finishRefresh()
        isRefresh = false
        loadComplete()
        if (pn != 1 || dataList.isNotEmpty()) {
            reportSrl.finishLoadmore()
            reportSrl.setEnableLoadmore(true)
            mOperateList.addAll(dataList)
            mScrollablePanelAdapter?.setLeftInfoList(instance.getOperateLeft(mOperateList))
            mScrollablePanelAdapter?.setContentList(instance.getOperateRight(mOperateList))
            scrollTable.notifyDataSetChanged()
            if (mOperateList.size < pn * ps) {
                reportSrl.setEnableLoadmore(false)
                bottomTv.visibility = View.VISIBLE
            }
        } else {
            loadNoData()
        }

    }

    /**
     * Same flow as getIncomeReport, except the list may be null; null counts as empty and appends
     * nothing.
     */
    override fun getSourceRoomDetailData(dataList: MutableList<SourceRoomDetailBean>?) {
        mReportRsl.finishRefresh()
        isRefresh = false
        loadComplete()
        if (pn != 1 || !dataList.isNullOrEmpty()) {
            reportSrl.finishLoadmore()
            reportSrl.setEnableLoadmore(true)
            mSourceRoomDetailList.addAll(dataList.orEmpty())
            mScrollablePanelAdapter?.setLeftInfoList(instance.getSourceRoomDetailLeft(mSourceRoomDetailList))
            mScrollablePanelAdapter?.setContentList(instance.getSourceRoomDetailRight(mSourceRoomDetailList))
            scrollTable.notifyDataSetChanged()
            if (mSourceRoomDetailList.size < pn * ps) {
                reportSrl.setEnableLoadmore(false)
                bottomTv.visibility = View.VISIBLE
            }
        } else {
            loadNoData()
        }

    }

    /**
     * Built from resources on each read, so the header texts follow the current locale; the labels
     * must line up with the columns produced for the operate report.
     */
    private val operateTop: List<String>
        get() {
            val data = mutableListOf<String>()
            data.add(resources.getString(R.string.operate_amount))
            data.add(resources.getString(R.string.dataReport_net_rms))
            data.add(resources.getString(R.string.dataReport_net_occ))
            data.add(resources.getString(R.string.operate_nights_total))
            data.add(resources.getString(R.string.operate_rental_rate))
            data.add(resources.getString(R.string.operate_price_total))
            data.add(resources.getString(R.string.dataReport_operate_adr))
            data.add(resources.getString(R.string.dataReport_operate_revpar))
            return data
        }

    private val incomeTop: List<String>
        get() {
            val data = mutableListOf<String>()
            data.add(resources.getString(R.string.income_operate))
            data.add(resources.getString(R.string.income_room))
            data.add(resources.getString(R.string.income_commodity))
            data.add(resources.getString(R.string.income_food))
            data.add(resources.getString(R.string.income_other))
            return data
        }

    /**
     * Eleven header labels, which must line up with the columns produced by
     * getSourceRoomDetailRight.
     */
    private val sourceRoomDetailTop: List<String>
        get() {
            val data = mutableListOf<String>()
            data.add(resources.getString(R.string.dataReport_order_no))
            data.add(resources.getString(R.string.dataReport_room_type))
            data.add(resources.getString(R.string.dataReport_guest))
            data.add(resources.getString(R.string.dataReport_channel))
            data.add(resources.getString(R.string.guest_start_date))
            data.add(resources.getString(R.string.guest_end_date))
            data.add(resources.getString(R.string.dataReport_room_rate))
            data.add(resources.getString(R.string.dataReport_sources_room_night))
            data.add(resources.getString(R.string.dataReport_item_name))
            data.add(resources.getString(R.string.dataReport_consump_sum))
            data.add(resources.getString(R.string.dataReport_operator))
            return data
        }

    companion object {
        /**
         * Stores the filter under "TYPE_FILTER", the same key that initData reads.
         */
        fun getInstance(filterBean: FilterBean): Fragment {
            val fragment = RefreshReportFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER", filterBean)
            fragment.arguments = bundle
            return fragment
        }
    }

}
