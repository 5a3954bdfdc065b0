/*
 * Displays a handover summary report as two tables, consumption by department and gathering by
 * payment way, each a CustomTableView fed by a left, top and content adapter. doBusiness builds
 * request params from the hotel, the activity's date range and the current shift and operator
 * filters, then asks the presenter for the report. getHandoverSummaryReport receives that result,
 * fills all six adapters and toggles each table's empty label. Tapping the filter label loads
 * filter groups once and then shows a right-side dialog, and a confirmed selection updates the
 * label count and reloads the report.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.extensions.getDp
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.TableContentGatherAdapter
import com.beldavik.pms.datareport.adapter.TableContentGroupAdapter
import com.beldavik.pms.datareport.adapter.TableLeftGatherAdapter
import com.beldavik.pms.datareport.adapter.TableLeftGroupAdapter
import com.beldavik.pms.datareport.adapter.TableTopGatherAdapter
import com.beldavik.pms.datareport.adapter.TableTopGroupAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.bean.HandoverSummaryBean
import com.beldavik.pms.datareport.widget.FilterRightDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.textColor

class ReportFilterFragment : BaseReportFragment() {
    /**
     * Read from the "TYPE_FILTER" argument in initData. doBusiness force-unwraps it, so the
     * fragment must be built through getInstance or given that argument.
     */
    private var mFilterBean: FilterBean? = null

    private var mFilterDialog: FilterRightDialog? = null
    private lateinit var filterTv: TextView
    private lateinit var consumeTableView: CustomTableView
    private lateinit var gatherTableView: CustomTableView
    private lateinit var reportSrl: SmartRefreshLayout
    private lateinit var empty1Tv: TextView
    private lateinit var empty2Tv: TextView

    private lateinit var mConsumeTopAdapter: TableTopGroupAdapter
    private lateinit var mConsumeLeftAdapter: TableLeftGroupAdapter
    private lateinit var mConsumeContentAdapter: TableContentGroupAdapter
    private lateinit var mGatherContentAdapter: TableContentGatherAdapter
    private lateinit var mGatherTopAdapter: TableTopGatherAdapter
    private lateinit var mGatherLeftAdapter: TableLeftGatherAdapter

    /**
     * The dialog's onOperate replaces this map wholesale. Its sets feed both the label count and
     * updateDate's request params.
     */
    var mSelectMap: MutableMap<FilterGroupBean, Set<FilterBean>> = mutableMapOf()
    /**
     * Becomes true once getFilterGroup has delivered groups, so later taps reopen the dialog
     * without a new request. reInitData clears it so groups are fetched again.
     */
    private var isRequestFilter = false
    /**
     * 0 here and an empty mOperator are the defaults sent when no shift or operator is selected.
     */
    private var mShiftId = 0
    private var mOperator: String = ""

    companion object {
        /**
         * Stores filterBean under the same "TYPE_FILTER" key that initData reads back.
         */
        fun getInstance(filterBean: FilterBean): Fragment {
            return ReportFilterFragment()
                .apply {
                    arguments = Bundle()
                        .apply { putParcelable("TYPE_FILTER", filterBean) }
                }
        }

    }

    override fun initData(bundle: Bundle?) {
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_filter_report
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null) return
        filterTv = view.findViewById(R.id.filter_tv)
        consumeTableView = view.findViewById(R.id.consume_table_view)
        gatherTableView = view.findViewById(R.id.gather_table_view)
        reportSrl = view.findViewById(R.id.report_srl)
        empty1Tv = view.findViewById(R.id.empty1_tv)
        empty2Tv = view.findViewById(R.id.empty2_tv)

        filterTv.setOnClickListener(this)

        mConsumeLeftAdapter = TableLeftGroupAdapter(requireContext())
        mConsumeTopAdapter = TableTopGroupAdapter(requireContext())
        mConsumeContentAdapter = TableContentGroupAdapter(requireContext())

        consumeTableView.apply {
            setTitleSize(76f.getDp(), 40f.getDp())
            mTitleTv.let {
                it.textSize = 12f
                it.text = it.context.resources.getString(R.string.department)
                it.textColor = ContextCompat.getColor(it.context, R.color.cFF949DA1)
                it.background = ContextCompat.getDrawable(it.context, R.color.colorWhite)
            }
            mLeftRlv.adapter = mConsumeLeftAdapter
            mTopRlv.adapter = mConsumeTopAdapter
            mContentRlv.adapter = mConsumeContentAdapter
        }

        mGatherLeftAdapter = TableLeftGatherAdapter(requireContext())
        mGatherTopAdapter = TableTopGatherAdapter(requireContext())
        mGatherContentAdapter = TableContentGatherAdapter(requireContext())

        gatherTableView.apply {
            setTitleSize(76f.getDp(), 40f.getDp())
            mTitleTv.let {
                it.textSize = 12f
                it.text = it.context.resources.getString(R.string.gather_payway)
                it.textColor = ContextCompat.getColor(it.context, R.color.cFF949DA1)
                it.background = ContextCompat.getDrawable(it.context, R.color.cFFFBFDFF)
            }
            mLeftRlv.adapter = mGatherLeftAdapter
            mTopRlv.adapter = mGatherTopAdapter
            mContentRlv.adapter = mGatherContentAdapter
        }

        // Shares this refresh layout with the base class through its mReportRsl field.
        mReportRsl = reportSrl

        reportSrl.apply {
            setEnableLoadmore(false)
            setEnableFooterTranslationContent(false)
            setOnRefreshListener {
                // Marks the load as a pull-to-refresh. getHandoverSummaryReport clears the flag
                // after finishing the refresh.
                isRefresh = true
                doBusiness()
            }
        }

    }


    override fun reInitData() {
        super.reInitData()

        // Resets every filter so the next load and the label start unfiltered.
        isRequestFilter = false
        mSelectMap.clear()
        mShiftId = 0
        mOperator = ""
        filterTv.text = context?.getString(R.string.filter)
    }

    override fun doBusiness() {
        super.doBusiness()

        val map = HashMap<String, Any>()
        map["hotelId"] = mHotelId
        map["startDate"] = mReportActivity.mStartTime
        map["endDate"] = mReportActivity.mEndTime
        map["shiftId"] = mShiftId
        map["operators"] = mOperator
        // Throws if mFilterBean was never set from the arguments.
        presenter.getReport(mFilterBean!!, map)
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.filter_tv -> showFilterPop()
        }
    }

    private fun showFilterPop() {

        // The dialog is created once and reused. Its listener is reattached on every tap,
        // replacing the previous one.
        if (mFilterDialog == null) {
            mFilterDialog = FilterRightDialog(requireContext())
        }
        mFilterDialog?.setOperateListener(object : FilterRightDialog.OperateListener {
            override fun onPayment(filterBean: FilterBean?) {

            }

            override fun onOperate(map: MutableMap<FilterGroupBean, Set<FilterBean>>) {
                mSelectMap = map

                if (mSelectMap.isEmpty()) {
                    filterTv.text = context?.getString(R.string.filter)
                } else {
                    // Counts selected options across all groups. For example, one shift and two
                    // operators make the label read the filter text followed by "(3)".
                    var count = 0
                    for ((_, value) in mSelectMap) {
                        count += value.size
                    }
                    filterTv.text = context?.getString(R.string.filter) + "(" + count + ")"
                }

                updateDate()

            }

        })
        // Without loaded groups, the dialog is not shown here. getFilterGroup shows it when the
        // presenter returns.
        if (isRequestFilter) {
            mFilterDialog?.showView()
        } else {
            presenter.getFilterReport(
                mReportActivity.mStartTime,
                mReportActivity.mEndTime,
                3
            )
        }
    }

    // Rebuilds the shift and operator request params from the selected filters, then reloads
    private fun updateDate() {
        // Cleared first so a group the user deselected no longer contributes a value.
        mShiftId = 0
        mOperator = ""
        for ((key, value) in mSelectMap) {
            if (key.code == "shiftId") {
                // Only the first element of the shift set is used. An empty set would make next()
                // throw NoSuchElementException.
                mShiftId = value.iterator().next().id
            }

            if (key.code == "operator") {
                for (item in value) {
                    // Ids are joined with a trailing comma, so ids 5 and 8 give "5,8,". Their
                    // order follows the set's iteration order.
                    mOperator += item.id.toString() + ","
                }
            }
        }

        doBusiness()
    }

    override fun getHandoverSummaryReport(handoverSummaryBean: HandoverSummaryBean) {
        // Ends the refresh animation and resets the refresh flag before any table data is applied.
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()

        mConsumeLeftAdapter.setData(handoverSummaryBean)
        // Column headers come from instance rather than from the response; the rows and cells come
        // from handoverSummaryBean.
        mConsumeTopAdapter.setDataList(instance.getHandoverConsumeTop())
        mConsumeContentAdapter.setData(handoverSummaryBean)
        // The adapters receive the data either way. Only the empty label's visibility depends on
        // whether the receivable list is null or empty.
        if (handoverSummaryBean.receivablePaymentList.isNullOrEmpty()) {
            empty1Tv.visibility = View.VISIBLE
        } else {
            empty1Tv.visibility = View.GONE
        }
        mGatherLeftAdapter.setData(handoverSummaryBean)
        mGatherTopAdapter.setDataList(instance.getHandoverGatherTop())
        mGatherContentAdapter.setData(handoverSummaryBean)
        // Same rule for the gathering table, driven by gatheringPaymentList.
        if (handoverSummaryBean.gatheringPaymentList.isNullOrEmpty()) {
            empty2Tv.visibility = View.VISIBLE
        } else {
            empty2Tv.visibility = View.GONE
        }
    }

    override fun getFilterGroup(groupList: MutableList<FilterGroupBean>) {
        dismissProgressHUD(2)
        // Marks the groups as loaded so showFilterPop can later show the dialog directly.
        isRequestFilter = true
        // mFilterDialog is normally non-null here because showFilterPop creates it before
        // requesting groups.
        mFilterDialog?.setData(groupList)
        mFilterDialog?.showView()
    }
}
