/*
 * Shows one filterable report as a table with fixed headers and a total amount. The report type
 * comes from the fragment arguments. doBusiness adds the hotel id and the activity's date range to
 * a shared request map and asks the presenter for the report. The presenter answers through
 * getConsumerReport or getReceiptsReport, which fill the top, left and content adapters. The
 * filter label fetches filter groups on its first tap. The dialog returns a group-to-selection
 * map, which updateDate turns into request keys before reloading, and reInitData resets this
 * filter state.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.TableContentAdapter
import com.beldavik.pms.datareport.adapter.TableLeftAdapter
import com.beldavik.pms.datareport.adapter.TableTopAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.bean.HandoverBean
import com.beldavik.pms.datareport.view.IReportType
import com.beldavik.pms.datareport.widget.FilterRightDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ReportFilterTypeFragment : BaseReportFragment() {

    /**
     * Holds the report type read from the arguments; doBusiness force-unwraps it, so the fragment
     * needs a "TYPE_FILTER" argument as set by getInstance.
     */
    private var mFilterBean: FilterBean? = null

    /**
     * Holds the request parameters: filter keys written by updateDate, plus hotelId, startDate and
     * endDate added on every doBusiness. updateDate and reInitData clear it so keys from an
     * earlier selection do not carry over.
     */
    private val mBusinessMap = hashMapOf<String, Any>()

    /**
     * Holds the current selections per filter group; the dialog callback replaces the whole map,
     * and the label shows the total number of selected items.
     */
    var mSelectMap: MutableMap<FilterGroupBean, Set<FilterBean>> = linkedMapOf()

    private lateinit var filterTv: TextView

    private lateinit var consumeTableView: CustomTableView

    private lateinit var reportSrl: SmartRefreshLayout

    private lateinit var bottomTotalTv: TextView

    private lateinit var bottomMoneyTv: TextView

    private lateinit var emptyTypeTv: TextView

    /**
     * Created on the first tap and reused afterwards, so the groups already given to it stay
     * loaded.
     */
    private var mFilterDialog: FilterRightDialog? = null

    /**
     * Set to true once getFilterGroup has delivered groups; while it is false, a tap requests
     * groups instead of opening the dialog.
     */
    private var isRequestFilter = false

    private lateinit var mTopAdapter: TableTopAdapter

    private lateinit var mLeftAdapter: TableLeftAdapter

    private lateinit var mContentAdapter: TableContentAdapter

    companion object {
        /**
         * Stores the report type under "TYPE_FILTER", the same key initData reads.
         */
        fun getInstance(filterBean: FilterBean): Fragment {
            val fragment = ReportFilterTypeFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER", filterBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(bundle: Bundle?) {
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_filter_type_report
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        view?.let {
            filterTv = it.findViewById(R.id.filter_tv)
            consumeTableView = it.findViewById(R.id.consume_table_view)
            reportSrl = it.findViewById(R.id.report_srl)
            bottomTotalTv = it.findViewById(R.id.bottom_total_tv)
            bottomMoneyTv = it.findViewById(R.id.bottom_money_tv)
            emptyTypeTv = it.findViewById(R.id.empty_type_tv)
            filterTv.setOnClickListener(this)
            consumeTableView.setTitleSize(54f.dp, 40f.dp)
            consumeTableView.mTitleTv.apply {
                text = context.resources.getString(R.string.serialnumber)
                textSize = 12f
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cFF949DA1
                    )
                )
                background = ContextCompat.getDrawable(
                    context,
                    R.color.cFFFBFDFF
                )
            }
            mContentAdapter = TableContentAdapter(context)
            mLeftAdapter = TableLeftAdapter(requireContext())
            mTopAdapter = TableTopAdapter(requireContext())
            consumeTableView.mLeftRlv.adapter = mLeftAdapter
            consumeTableView.mTopRlv.adapter = mTopAdapter
            consumeTableView.mContentRlv.adapter = mContentAdapter
            mReportRsl = reportSrl
            reportSrl.setEnableFooterTranslationContent(false)
            reportSrl.setEnableLoadmore(false)
            // Pull-to-refresh marks isRefresh before reloading; the report callbacks clear it
            // again after finishRefresh.
            reportSrl.setOnRefreshListener {
                isRefresh = true
                doBusiness()
            }
        }
    }

    override fun reInitData() {
        super.reInitData()
        // Forces the filter groups to be fetched again on the next tap, together with clearing the
        // selections and the label count.
        isRequestFilter = false
        mSelectMap.clear()
        filterTv.text = context?.getString(R.string.filter)
        mBusinessMap.clear()
    }

    override fun doBusiness() {
        super.doBusiness()
        // These keys are written after any filter keys, so a filter key with the same name is
        // overwritten.
        mBusinessMap["hotelId"] = mHotelId
        mBusinessMap["startDate"] = mReportActivity.mStartTime
        mBusinessMap["endDate"] = mReportActivity.mEndTime
        presenter.getReport(mFilterBean!!, mBusinessMap)
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.filter_tv -> {
                showFilterPop()
            }
        }
    }

    private fun showFilterPop() {
        if (mFilterDialog == null) {
            mFilterDialog = FilterRightDialog(requireContext())
        }
        // The listener is set again on every tap, replacing the one set before.
        mFilterDialog?.setOperateListener(object : FilterRightDialog.OperateListener {
            override fun onOperate(map: MutableMap<FilterGroupBean, Set<FilterBean>>) {
                mSelectMap = map
                if (mSelectMap.isEmpty()) {
                    filterTv.text = context?.getString(R.string.filter)
                } else {
                    // Counts selected items across all groups; for example, groups with 1 and 3
                    // selections give the label text followed by "(4)".
                    var filterCount = 0
                    for (set in mSelectMap.values) {
                        filterCount += set.size
                    }
                    filterTv.text = "${context?.getString(R.string.filter)}($filterCount)"
                }
                updateDate()
            }

            override fun onPayment(filterBean: FilterBean?) {
                // Project lists are loaded only for the receipts report and arrive through
                // getFilterProject; a null bean or code sends an empty string.
                if (mFilterBean?.code == IReportType.receiptsReport) {
                    presenter.getFilterProject(filterBean?.code ?: "")
                }
            }
        })
        // After the groups have been loaded once, the dialog opens directly without a new request.
        if (isRequestFilter) {
            mFilterDialog?.showView()
        } else {
            // Filter type for the request: 2 for the consumer report, 1 otherwise
            val type: Int = if (mFilterBean?.code == IReportType.consumerReport) {
                2
            } else {
                1
            }
            presenter.getFilterReport(mReportActivity.mStartTime, mReportActivity.mEndTime, type)
        }
    }

    /**
     * Rebuilds the request map from scratch out of mSelectMap, then reloads the report.
     */
    private fun updateDate() {
        mBusinessMap.clear()
        mSelectMap.forEach {
            when (it.key.code) {
                "shiftId" -> {
                    // A shift filter sends only the id of the first selected item, under the
                    // group's own code.
                    mBusinessMap[it.key.code!!] = it.value.first().id
                }
                "operator" -> {
                    // Operator ids are joined, each followed by a comma, under "operators"; ids 5
                    // and 9 give "5,9,".
                    var ids = ""
                    it.value.forEach {filterBean ->
                        ids += "${filterBean.id},"
                    }
                    mBusinessMap["operators"] = ids
                }
                else -> {
                    // Other groups send the code of their first selected item; first() throws on
                    // an empty set, and the !! calls throw on a null code.
                    mBusinessMap[it.key.code!!] = it.value.first().code!!
                }
            }
        }
        doBusiness()
    }

    override fun getFilterGroup(groupList: MutableList<FilterGroupBean>) {
        dismissProgressHUD(2)
        // Marks the groups as loaded so that later taps skip the request.
        isRequestFilter = true
        mFilterDialog?.setData(groupList)
        mFilterDialog?.showView()
    }

    override fun getFilterProject(filterGroupBean: FilterGroupBean) {
        mFilterDialog?.updateProject(filterGroupBean)
    }

    /**
     * Ends the refresh, clears isRefresh and shows the consumer total. It fills the fixed header
     * row and the left and content columns from hotelPaymentResults. The empty notice is shown
     * when that list is null or empty.
     */
    override fun getConsumerReport(handoverBean: HandoverBean) {
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()
        bottomTotalTv.text = resources.getString(R.string.consumer_money_total)
        bottomMoneyTv.text = CommonUtils.changeMoney(handoverBean.totalPrice)
        mTopAdapter.setDataList(instance.getConsumerTop())
        mLeftAdapter.setDataList(instance.getConsumerLeft(handoverBean.hotelPaymentResults))
        mContentAdapter.setDataList(instance.getConsumerRight(handoverBean.hotelPaymentResults))
        if (handoverBean.hotelPaymentResults.isNullOrEmpty()) {
            emptyTypeTv.visibility = View.VISIBLE
        } else {
            emptyTypeTv.visibility = View.GONE
        }
    }

    /**
     * Does the same as getConsumerReport, but uses the receipts headings and the receipts total
     * label.
     */
    override fun getReceiptsReport(handoverBean: HandoverBean) {
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()
        bottomTotalTv.text = resources.getString(R.string.gather_money_total)
        bottomMoneyTv.text = CommonUtils.changeMoney(handoverBean.totalPrice)
        mTopAdapter.setDataList(instance.getReceiptsTop())
        mLeftAdapter.setDataList(instance.getReceiptsLeft(handoverBean.hotelPaymentResults))
        mContentAdapter.setDataList(instance.getReceiptsRight(handoverBean.hotelPaymentResults))
        if (handoverBean.hotelPaymentResults.isNullOrEmpty()) {
            emptyTypeTv.visibility = View.VISIBLE
        } else {
            emptyTypeTv.visibility = View.GONE
        }
    }
}
