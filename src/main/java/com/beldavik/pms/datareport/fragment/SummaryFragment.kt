/*
 * Shows a catering or small-ware sales summary as a three-part table: column headers on top, a row
 * label column on the left and a content grid, chosen by the FilterBean passed in the arguments.
 * initView wires the table adapters and pull-to-refresh. doBusiness turns the current filter
 * strings into request parameters for the presenter, and the presenter's callbacks fill the
 * adapters. The filter dialog loads its second-department groups from the presenter the first time
 * it opens. Choosing departments there fetches the groups that depend on them, and confirming
 * rebuilds the comma-joined code strings and requests the report again.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.extensions.dp
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.TableContentAdapter
import com.beldavik.pms.datareport.adapter.TableLeftAdapter
import com.beldavik.pms.datareport.adapter.TableTopAdapter
import com.beldavik.pms.datareport.bean.CateringSummaryBean
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.bean.WareSummaryBean
import com.beldavik.pms.datareport.view.IReportType
import com.beldavik.pms.datareport.widget.FilterRightDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SummaryFragment : BaseReportFragment() {

    private lateinit var lineTv: TextView
    private lateinit var singleTotalLl: View
    private lateinit var filterTv: TextView
    private lateinit var consumeTableView: CustomTableView
    private lateinit var reportSrl: SmartRefreshLayout
    private lateinit var emptyTypeTv: TextView

    /**
     * Read from the "TYPE_FILTER" argument in initData. Its code picks the catering or sales
     * branch throughout, and doBusiness force-unwraps it, so the fragment must be created through
     * getInstance.
     */
    private var mFilterBean: FilterBean? = null

    private lateinit var mTopAdapter: TableTopAdapter
    private lateinit var mContentAdapter: TableContentAdapter
    private lateinit var mLeftAdapter: TableLeftAdapter

    private var mFilterDialog: FilterRightDialog? = null

    /**
     * Holds the last confirmed dialog selection, mapping each group to its chosen filters.
     * onOperate replaces it as a whole, and updateDate reads it to rebuild the code strings.
     */
    var mSelectMap: MutableMap<FilterGroupBean, Set<FilterBean>> = mutableMapOf()

    /**
     * Reused for every request and cleared only in reInitData. Each doBusiness call overwrites its
     * keys in place.
     */
    private val mBusinessMap = HashMap<String, Any>()
    //二级科目
    private var mSecondSubjectCodes = ""
    //二级部门
    private var mSecondDepartmentCodes = ""
    //餐饮类型
    private var mCateringTypes = ""

    /**
     * Becomes true once getSecondDept has delivered the dialog groups. While it is true,
     * showFilterPop reopens the existing dialog instead of asking the presenter again.
     */
    private var isRequestFilter = false

    override fun initData(bundle: Bundle?) {
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_filter_type_report
    }

    /**
     * Returning here leaves every lateinit view and adapter unset, so any later method that
     * touches them relies on a non-null view.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null) {
            return
        }
        lineTv = view.findViewById(R.id.line_tv)
        singleTotalLl = view.findViewById(R.id.single_total_ll)
        filterTv = view.findViewById(R.id.filter_tv)
        consumeTableView = view.findViewById(R.id.consume_table_view)
        reportSrl = view.findViewById(R.id.report_srl)
        emptyTypeTv = view.findViewById(R.id.empty_type_tv)

        lineTv.visibility = View.GONE
        singleTotalLl.visibility = View.GONE

        filterTv.setOnClickListener(this)

        // Sizes the corner title cell at 76dp by 40dp.
        consumeTableView.setTitleSize(76f.dp, 40f.dp)
        val mTitleTv = consumeTableView.mTitleTv
        mTitleTv.text = mTitleTv.context.resources.getString(R.string.dataReport_department)
        mTitleTv.textSize = 12f
        mTitleTv.setTextColor(ContextCompat.getColor(mTitleTv.context, R.color.cFF949DA1))
        mTitleTv.background = ContextCompat.getDrawable(mTitleTv.context, R.color.cFFFBFDFF)
        mTopAdapter = TableTopAdapter(requireContext())
        mContentAdapter = TableContentAdapter(context)
        mLeftAdapter = TableLeftAdapter(requireContext())

        consumeTableView.mLeftRlv.adapter = mLeftAdapter
        consumeTableView.mTopRlv.adapter = mTopAdapter
        consumeTableView.mContentRlv.adapter = mContentAdapter

        // Passes the refresh layout to the inherited mReportRsl field.
        mReportRsl = reportSrl
        reportSrl.setEnableFooterTranslationContent(false)
        reportSrl.setEnableLoadmore(false)
        // isRefresh is set before requesting, and each result callback clears it again after
        // finishRefresh.
        reportSrl.setOnRefreshListener {
            isRefresh = true
            doBusiness()
        }

    }

    /**
     * Drops all filter state and resets the label. Because isRequestFilter becomes false, the next
     * filter tap requests the department groups again.
     */
    override fun reInitData() {
        super.reInitData()
        mSelectMap.clear()
        mSecondSubjectCodes = ""
        mSecondDepartmentCodes = ""
        mCateringTypes = ""
        isRequestFilter = false
        filterTv.text = context?.getString(R.string.filter)
        mBusinessMap.clear()
    }

    override fun doBusiness() {
        super.doBusiness()

        mBusinessMap["hotelId"] = mHotelId
        mBusinessMap["startDate"] = mReportActivity.mStartTime
        mBusinessMap["endDate"] = mReportActivity.mEndTime
        mBusinessMap["secondSubjectCodes"] = mSecondSubjectCodes

        // The catering report sends the plural key "secondDepartmentCodes" together with
        // cateringTypes. The other report sends the same comma-joined value under the singular
        // "secondDepartmentCode". For example, departments A and B give "A,B".
        if (mFilterBean?.code == IReportType.caterSummaryReport) {
            mBusinessMap["cateringTypes"] = mCateringTypes
            mBusinessMap["secondDepartmentCodes"] = mSecondDepartmentCodes
        } else {
            mBusinessMap["secondDepartmentCode"] = mSecondDepartmentCodes
        }

        presenter.getReport(mFilterBean!!, mBusinessMap)
    }

    override fun onWidgetClick(v: View?) {
        if (v?.id == R.id.filter_tv) {
            showFilterPop()
        }
    }

    private fun showFilterPop() {

        if (mFilterDialog == null) {
            mFilterDialog = FilterRightDialog(requireContext())
        }
        // The listener is set again on every open, replacing the previous one on the cached
        // dialog.
        mFilterDialog?.setOperateListener(object : FilterRightDialog.OperateListener {
            override fun onPayment(filterBean: FilterBean?) {

            }

            override fun onOperateUpdate(filterMap: MutableMap<FilterGroupBean, Set<FilterBean>>) {
                updateFastView(filterMap)
            }

            // The label shows the total number of chosen filters across all groups. For example,
            // two departments and one catering type give the filter text followed by "(3)".
            // updateDate then rebuilds the parameters and requests again.
            override fun onOperate(map: MutableMap<FilterGroupBean, Set<FilterBean>>) {
                //处理筛选后的逻辑
                mSelectMap = map
                if (mSelectMap.isEmpty()) {
                    filterTv.text = context?.getString(R.string.filter)
                } else {
                    var count = 0
                    for (value in mSelectMap.values) {
                        count += value.size
                    }
                    filterTv.text = "${context?.getString(R.string.filter)}($count)"

                }
                updateDate()
            }

        })

        // Sales reports ask for the "smallware_query" group set, and every other code asks for
        // "catering". The dialog is shown only after getSecondDept answers.
        if (!isRequestFilter) {
            val groupCode = if (mFilterBean?.code == IReportType.salesSummaryReport) {
                "smallware_query"
            } else {
                "catering"
            }
            presenter.getSecondDeptFilter(mFilterBean?.code, groupCode)
        } else {
            mFilterDialog?.showView()
        }
    }

    /**
     * 二级部门筛选后更新筛选页面
     */
    private fun updateFastView(filterMap: MutableMap<FilterGroupBean, Set<FilterBean>>) {

        // Only the "secondDept" group matters here. A non-empty selection asks the presenter for
        // the dependent groups, which arrive in getCaterFilter or getSmallWareFilter. An empty
        // selection removes those dependent groups from the dialog.
        filterMap.forEach { (group, filters) ->
            if (group.code == "secondDept") {
                var secondDeptCodes = ""
                for (item in filters) {
                    secondDeptCodes += "${item.code},"
                }
                if (secondDeptCodes.isNotEmpty()) {
                    // Drops the trailing comma, so "D1,D2," becomes "D1,D2".
                    secondDeptCodes = secondDeptCodes.take(secondDeptCodes.length - 1)

                    if (mFilterBean?.code == IReportType.salesSummaryReport) {
                        //小商品销售
                        presenter.getSmallWareFilter(secondDeptCodes)
                    } else {
                        presenter.getCaterFilter(secondDeptCodes)
                    }

                } else {
                    if (mFilterBean?.code == IReportType.salesSummaryReport) {
                        //小商品销售
                        mFilterDialog?.removeGroupList(mutableListOf("smallWare"))
                    } else {
                        //餐饮
                        mFilterDialog?.removeGroupList(mutableListOf("cateringCategoryFilter", "cateringTypeFilter"))
                    }
                }
            }
        }
    }

    /**
     * The three strings are cleared first so that any group missing from the selection is sent as
     * an empty string. "smallWare" and "cateringCategoryFilter" both write mSecondSubjectCodes, so
     * if both are present, the one iterated last wins.
     */
    private fun updateDate() {
        mSecondSubjectCodes = ""
        mSecondDepartmentCodes = ""
        mCateringTypes = ""
        mSelectMap.forEach { (group, filters) ->
            //二级部门、餐饮分类、餐饮类别、小商品分类
            when (group.code) {
                "smallWare", "cateringCategoryFilter" -> {
                    mSecondSubjectCodes = updateBusinessInfo(filters)
                }

                "cateringTypeFilter" -> {
                    mCateringTypes = updateBusinessInfo(filters)
                }

                "secondDept" -> {
                    mSecondDepartmentCodes = updateBusinessInfo(filters)
                }

            }
        }
        doBusiness()
    }

    /**
     * Joins the filter codes with commas in the set's iteration order. {A, B} gives "A,B", and an
     * empty set gives "".
     */
    private fun updateBusinessInfo(filters: Set<FilterBean>): String {
        var code = ""
        for (item in filters) {
            code += "${item.code},"
        }
        if (code.isNotEmpty()) {
            code = code.take(code.length - 1)
        }
        return code
    }

    /**
     * Even when the list is empty, the header row is still built from getCaterSummaryTop and the
     * empty label is shown over the table.
     */
    override fun getCateringSummaryData(cateringSummaryList: List<CateringSummaryBean>) {
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()
        mTopAdapter.setDataList(instance.getCaterSummaryTop())
        mLeftAdapter.setDataList(instance.getCaterSummaryLeft(cateringSummaryList))
        mContentAdapter.setDataList(instance.getCaterSummaryRight(cateringSummaryList))

        if (cateringSummaryList.isEmpty()) {
            emptyTypeTv.visibility = View.VISIBLE
        } else {
            emptyTypeTv.visibility = View.GONE
        }
    }

    /**
     * Fills the adapters from empty lists so the table keeps the headers that match the report
     * type, then always shows the empty label.
     */
    override fun showEmpty() {
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()
        if (mFilterBean?.code == IReportType.caterSummaryReport) {
            //餐饮汇总
            val caterData = ArrayList<CateringSummaryBean>()
            mTopAdapter.setDataList(instance.getCaterSummaryTop())
            mLeftAdapter.setDataList(instance.getCaterSummaryLeft(caterData))
            mContentAdapter.setDataList(instance.getCaterSummaryRight(caterData))
        } else {
            //销售汇总
            val wareData = ArrayList<WareSummaryBean>()
            mTopAdapter.setDataList(instance.getSalesSummaryTop())
            mLeftAdapter.setDataList(instance.getWareSummaryLeft(wareData))
            mContentAdapter.setDataList(instance.getWareSummaryRight(wareData))
        }
        emptyTypeTv.visibility = View.VISIBLE
    }

    /**
     * Mirrors getCateringSummaryData but uses the sales header and the ware row builders.
     */
    override fun getWareSummaryData(wareSummaryList: List<WareSummaryBean>) {
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()
        mTopAdapter.setDataList(instance.getSalesSummaryTop())
        mLeftAdapter.setDataList(instance.getWareSummaryLeft(wareSummaryList))
        mContentAdapter.setDataList(instance.getWareSummaryRight(wareSummaryList))

        if (wareSummaryList.isEmpty()) {
            emptyTypeTv.visibility = View.VISIBLE
        } else {
            emptyTypeTv.visibility = View.GONE
        }

    }

    /**
     * Marks the groups as loaded so later taps only reopen the dialog. It then loads the groups
     * into the dialog and shows it.
     */
    override fun getSecondDept(groupList: List<FilterGroupBean>) {
        isRequestFilter = true
        dismissProgressHUD(2)
        mFilterDialog?.setData(groupList as MutableList<FilterGroupBean>)
        mFilterDialog?.showView()
    }

    /**
     * The old catering groups are removed before the new ones are added, so changing departments
     * several times never stacks duplicate groups.
     */
    override fun getCaterFilter(groupList: List<FilterGroupBean>) {
        mFilterDialog?.removeGroupList(mutableListOf("cateringCategoryFilter", "cateringTypeFilter"))
        mFilterDialog?.updateGroupList(groupList)
    }

    /**
     * Same pattern as getCaterFilter, but for the single "smallWare" group.
     */
    override fun getSmallWareFilter(groupList: List<FilterGroupBean>) {
        mFilterDialog?.removeGroupList(mutableListOf("smallWare"))
        mFilterDialog?.updateGroupList(groupList)
    }

    companion object {

        /**
         * Stores filterBean under "TYPE_FILTER", the key that initData reads back.
         */
        fun getInstance(filterBean: FilterBean): Fragment {
            val reportDayFragment = SummaryFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER", filterBean)
            reportDayFragment.arguments = bundle
            return reportDayFragment
        }
    }
}
