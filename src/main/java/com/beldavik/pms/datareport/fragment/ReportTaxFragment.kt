/*
 * Shows a financial report as up to three stacked summary tables built from a FinancialBean. The
 * filter comes in through the fragment arguments set by getInstance and is read back in initData.
 * initView sets up pull-to-refresh, and doBusiness sends the hotel id, the host activity's start
 * and end dates and that filter to the presenter. getFinancialReport takes the result, clears the
 * body and ends the refresh state, then shows either the no-data view or one table each for
 * overall totals, item totals and payment methods present in the result.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FinancialBean
import com.beldavik.pms.datareport.widget.ReportTotalTableView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ReportTaxFragment : BaseReportFragment() {

    private lateinit var bodyLayout: LinearLayout
    private lateinit var reportSrl: SmartRefreshLayout
    /**
     * Stays null until initData finds a "TYPE_FILTER" parcelable, and doBusiness dereferences it
     * with !!, so the fragment needs the bundle that getInstance builds.
     */
    private var mFilterBean: FilterBean? = null


    override fun bindLayout(): Int = R.layout.fragment_tax_report

    override fun initData(bundle: Bundle?) {
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Without a view, the lateinit views are never assigned, so later access to them would
        // throw.
        if(view == null) return
        reportSrl = view.findViewById(R.id.report_srl)
        bodyLayout = view.findViewById(R.id.body_layout)
        reportSrl.apply {
            this.setEnableLoadmore(false)
            this.setEnableFooterTranslationContent(false)
            setOnRefreshListener {
                // The flag is raised before reloading and cleared again in getFinancialReport once
                // data arrives.
                isRefresh = true
                doBusiness()
            }
        }
    }

    override fun doBusiness() {
        super.doBusiness()
        val params = HashMap<String,Any>()
        params["hotelId"] = mHotelId
        val startTime = mReportActivity.mStartTime
        val endTime = mReportActivity.mEndTime
        params["startDate"] = startTime
        params["endDate"] = endTime
        presenter.getReport(mFilterBean!!,params)
    }

    override fun onWidgetClick(v: View?) {

    }

    override fun getFinancialReport(result: FinancialBean){
        // Clearing first keeps repeated refreshes from stacking duplicate tables.
        bodyLayout.removeAllViews()
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()
        // Only allSummary and itemSummary decide the no-data case: totals that are absent or all
        // five prices zero, together with items that are absent or empty.
        if ((result.allSummary == null || (result.allSummary!!.carryoverPrice == 0L &&
                        result.allSummary!!.expenditurePrice == 0L && result.allSummary!!.gatheringPrice == 0L
                        && result.allSummary!!.surplusPrice == 0L && result.allSummary!!.totalBusinessPrice == 0L))
                && (result.itemSummary == null || result.itemSummary!!.isEmpty())
                && (result.itemSummary == null || result.itemSummary!!.isEmpty())) {
            loadNoData()
            return
        }
        if(result.allSummary != null){
            // Two equal columns after 27dp of spacing, e.g. a 1080px screen at density 3 gives
            // (1080 - 81) / 2 = 499.5px each.
            val tableColumnWidth = (UIsUtils.getScreenWidth() - 27f.dp) / 2
            val allSummaryView = ReportTotalTableView(mActivity)
            allSummaryView.setTitle(resources.getString(R.string.all_financial))
            allSummaryView.setTableTitle(resources.getString(R.string.sum_financial), tableColumnWidth)
            allSummaryView.setContentItemWidth(tableColumnWidth)
            allSummaryView.setShadowView()
            allSummaryView.setShowWhite()
            // With all totals zero, the header row is kept but both data lists are empty, and the
            // table switches to its empty state.
            if ((result.allSummary!!.carryoverPrice == 0L && result.allSummary!!.totalBusinessPrice == 0L && result.allSummary!!.gatheringPrice == 0L &&
                            result.allSummary!!.surplusPrice == 0L && result.allSummary!!.expenditurePrice == 0L)){
                allSummaryView.setTableData(instance.getAllSumTop(), ArrayList(),ArrayList())
                allSummaryView.setEmpty()
            }else{
                allSummaryView.setTableData(instance.getAllSumTop(),instance.getAllSumLeft(), instance.getAllSumRight(result.allSummary!!))
            }
            bodyLayout.addView(allSummaryView)
        }
        if(result.itemSummary != null){
            val tableColumnWidth = (UIsUtils.getScreenWidth() - 27f.dp) / 2
            val allSummaryView = ReportTotalTableView(mActivity)
            allSummaryView.setTitle(resources.getString(R.string.all_gather))
            allSummaryView.setTableTitle(resources.getString(R.string.item_sum_name), tableColumnWidth)
            allSummaryView.setContentItemWidth(tableColumnWidth)
            allSummaryView.setShadowView()
            allSummaryView.setShowWhite()
            // The table is still built for an empty item list, then marked empty, so the section
            // header stays visible.
            allSummaryView.setTableData(instance.getAllItemTop(),instance.getAllItemLeft(result.itemSummary!!), instance.getAllItemRight(result.itemSummary!!))
            if(result.itemSummary!!.isEmpty()) allSummaryView.setEmpty()
            bodyLayout.addView(allSummaryView)
        }
        if(result.paywaySummary != null){
            // Three data columns share what remains after 24dp and 77dp, e.g. 1080px at density 3
            // gives (1080 - 72 - 231) / 3 = 259px, beside a 72dp title column.
            val tableColumnWidth = (UIsUtils.getScreenWidth() - 24f.dp - 77f.dp) / 3
            val allSummaryView = ReportTotalTableView(mActivity)
            allSummaryView.setTitle(resources.getString(R.string.all_expend))
            allSummaryView.setTableTitle(resources.getString(R.string.payway_name), 72f.dp)
            allSummaryView.setContentLine()
            allSummaryView.setTopLine()
            allSummaryView.setShowWhite()
            allSummaryView.setContentItemWidth(tableColumnWidth)
            allSummaryView.setTableData(instance.getPayWayTop(),instance.getPayWayLeft(result.paywaySummary!!), instance.getPayWayRight(result.paywaySummary!!))
            if(result.paywaySummary!!.isEmpty()) allSummaryView.setEmpty()
            bodyLayout.addView(allSummaryView)
        }
    }

    companion object{
        /**
         * Stores the filter under the same key that initData reads.
         */
        fun getInstance(filterBean: FilterBean): Fragment {
            val fragment = ReportTaxFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER",filterBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
