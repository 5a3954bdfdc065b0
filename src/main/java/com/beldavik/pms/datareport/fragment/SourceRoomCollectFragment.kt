/*
 * Shows a room-source summary report as a table with a left column, a top header and a scrollable
 * content grid. initView wires up the views, the three adapters and pull-to-refresh. doBusiness
 * puts the hotel id and date range into mBusinessMap and asks the presenter for the report.
 * getRoomSourceSumData caches the response, fills the left column, rebuilds the content grid and
 * passes room-type filter groups to the right-side dialog. When the user picks a filter,
 * mSelectMap changes and updateDate recomputes mId, which re-renders the content from the cached
 * data without a new request.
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
import com.beldavik.pms.datareport.adapter.SourceRoomCollectTopAdapter
import com.beldavik.pms.datareport.adapter.TableContentAdapter
import com.beldavik.pms.datareport.adapter.TableLeftAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.bean.RoomSourceSumAttachBean
import com.beldavik.pms.datareport.bean.RoomSourceSumBean
import com.beldavik.pms.datareport.widget.FilterRightDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.textColor

/**
 * 来源房间汇总报表
 */
class SourceRoomCollectFragment : BaseReportFragment() {
    /**
     * Read from the "TYPE_FILTER" argument in initData. doBusiness asserts it non-null, so the
     * fragment must be built through getInstance or with that argument set.
     */
    private var mFilterBean: FilterBean? = null
    private lateinit var lineTv: TextView
    private lateinit var singleTotalLl: View
    private lateinit var emptyTypeTv: TextView
    private lateinit var consumeTableView: CustomTableView
    private lateinit var reportSrl: SmartRefreshLayout
    private lateinit var filterTv: TextView
    private var mFilterDialog: FilterRightDialog? = null

    /**
     * The last response is cached here so updateInfo can re-render after a filter change. Both
     * fields are null until the first response arrives.
     */
    private var mRoomSourceList: List<RoomSourceSumBean>? = null
    private var mRoomSourceAttachBean: RoomSourceSumAttachBean? = null
    // 筛选选中的项目
    var mSelectMap: MutableMap<FilterGroupBean, Set<FilterBean>> = mutableMapOf()

    private lateinit var mLeftAdapter: TableLeftAdapter
    private lateinit var mTopAdapter: SourceRoomCollectTopAdapter
    private lateinit var mContentAdapter: TableContentAdapter

    companion object {
        /**
         * Stores filterBean under the same "TYPE_FILTER" key that initData reads back.
         */
        fun getInstance(filterBean: FilterBean): Fragment {
            val fragment = SourceRoomCollectFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE_FILTER", filterBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Request parameters reused across calls. doBusiness overwrites its three keys each time, and
     * reInitData empties the map.
     */
    private val mBusinessMap = HashMap<String, Any>()
    /**
     * Code of the selected room type, defaulting to "1". It goes to getRoomSourceRight and is also
     * passed to the dialog as the preselected id.
     */
    private var mId: String = "1"

    override fun initData(bundle: Bundle?) {
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_filter_type_report
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        if (view == null){
            return
        }
        lineTv = view.findViewById(R.id.line_tv)
        singleTotalLl = view.findViewById(R.id.single_total_ll)
        filterTv = view.findViewById(R.id.filter_tv)
        consumeTableView = view.findViewById(R.id.consume_table_view)
        reportSrl = view.findViewById(R.id.report_srl)
        emptyTypeTv = view.findViewById(R.id.empty_type_tv)
        // The line text and the single-total row are hidden in this report.
        lineTv.visibility = View.GONE
        singleTotalLl.visibility = View.GONE
        filterTv.setOnClickListener(this)
        consumeTableView.setTitleSize(60f.dp, 65f.dp)
        consumeTableView.mTitleTv.run {
            text = context.resources.getString(R.string.income_date)
            textSize = 12f
            textColor = ContextCompat.getColor(context, R.color.cFF949DA1)
            background = ContextCompat.getDrawable(context, R.color.cFFFBFDFF)
        }

        // Created once per view and kept for later showFilterPop calls. Its clear button is
        // hidden.
        mFilterDialog = FilterRightDialog(requireContext())
        mFilterDialog?.updateClearVisible(View.GONE)

        mContentAdapter = TableContentAdapter(context)
        mLeftAdapter = TableLeftAdapter(requireContext())
        mTopAdapter = SourceRoomCollectTopAdapter(context)
        consumeTableView.mLeftRlv.adapter = mLeftAdapter
        consumeTableView.mTopRlv.adapter = mTopAdapter
        consumeTableView.mContentRlv.adapter = mContentAdapter

        // Exposes the refresh layout through the inherited mReportRsl field.
        mReportRsl = reportSrl
        reportSrl.setEnableFooterTranslationContent(false)
        reportSrl.setEnableLoadmore(false)
        // Setting isRefresh before refetching makes showProgress skip its own indicator, because
        // the refresh header is already visible.
        reportSrl.setOnRefreshListener {
            isRefresh = true
            doBusiness()
        }
    }

    override fun reInitData() {
        super.reInitData()
        // Clearing the selection and calling updateDate resets mId and the header name to the
        // default.
        mSelectMap.clear()
        updateDate()
        filterTv.text = context?.getString(R.string.filter)
        // Dropping every parameter here is fine because doBusiness adds hotelId, startDate and
        // endDate back before each request.
        mBusinessMap.clear()
    }

    override fun doBusiness() {
        super.doBusiness()
        mBusinessMap["hotelId"] = mHotelId
        mBusinessMap["startDate"] = mReportActivity.mStartTime
        mBusinessMap["endDate"] = mReportActivity.mEndTime
        // Throws NullPointerException if the fragment was created without a "TYPE_FILTER"
        // argument.
        presenter.getReport(mFilterBean!!, mBusinessMap)
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            // 筛选按钮
            R.id.filter_tv -> {
                showFilterPop()
            }
        }
    }

    private fun showFilterPop() {
        mFilterDialog?.run {
            setOperateListener(object : FilterRightDialog.OperateListener {
                override fun onOperate(FilterList: MutableMap<FilterGroupBean, Set<FilterBean>>) {
                    // The dialog's map replaces the whole selection, so earlier choices are not
                    // merged in.
                    mSelectMap = FilterList
                    updateDate()
                }

                override fun onPayment(bean: FilterBean?) {

                }
            })
        }
        mFilterDialog?.showView()
    }

    // 取房型筛选中选中的第一项，未选时恢复默认
    private fun updateDate() {
        // Example: with the entry {"operator-type" → {code 3, name "A"}}, mId becomes "3" and the
        // header shows "A". Groups with other codes are ignored. An empty map leaves "1" and "".
        // return@run stops the forEach at the first matching group. next() takes whichever item
        // the set yields first, and it requires that group's set to be non-empty.
        mId = "1"
        var name = ""
        run {
            mSelectMap.forEach {
                val key = it.key
                val value = it.value
                if ("operator-type" == key.code) {
                    val filterBean = value.iterator().next()
                    mId = filterBean.code.toString()
                    name = filterBean.name.toString()
                    return@run
                }
            }
        }
        mTopAdapter.updateName(name)
        updateInfo()
    }

    /**
     * Type 2 pairs with showProgressHUD in showProgress. Every other type pairs with the page
     * loading state.
     */
    override fun onCompleted(type: Int) {
        reportSrl.finishRefresh()
        isRefresh = false
        if (type == 2){
            dismissProgressHUD(type)
        }else {
            loadComplete()
        }
    }

    override fun onError(e: Throwable?, type: Int) {
        reportSrl.finishRefresh()
        isRefresh = false
        if (type == 2){
            dismissProgressHUD(type)
        }else {
            loadError(e)
        }
    }

    /**
     * Nothing is shown while isRefresh is true, because pull-to-refresh already shows its own
     * header.
     */
    override fun showProgress(type: Int) {
        if (!isRefresh){
            if (type == 2){
                showProgressHUD(type)
            }else {
                loading()
            }
        }
    }

    override fun getRoomSourceSumData(roomSourceList: List<RoomSourceSumBean>, roomSourceAttachBean: RoomSourceSumAttachBean) {
        reportSrl.finishRefresh()
        isRefresh = false
        loadComplete()
        // The fields must be stored before updateInfo runs, because updateInfo reads them instead
        // of taking parameters.
        mRoomSourceList = roomSourceList
        mRoomSourceAttachBean = roomSourceAttachBean
        mLeftAdapter.setDataList(instance.getRoomSourceLeft(mRoomSourceList, mRoomSourceAttachBean))
        updateInfo()
        // Passing the current mId keeps the dialog's selection in step with what the grid is
        // showing.
        mFilterDialog?.setData(getFilterGroupList(roomSourceAttachBean), mutableListOf(mId))
        if (roomSourceList.isEmpty()) {
            emptyTypeTv.visibility = View.VISIBLE
        } else {
            emptyTypeTv.visibility = View.GONE
        }
    }

    private fun updateInfo() {
        // A call made before any response arrives passes nulls into getRoomSourceRight.
        mContentAdapter.setDataList(instance.getRoomSourceRight(mRoomSourceList, mRoomSourceAttachBean, mId))
    }

    /**
     * Builds at most one group, coded "operator-type" to match the code that updateDate searches
     * for. A null bean or an empty roomPriceTypeFilter yields an empty list. Each filter item
     * copies the room type's id into code, so the chosen code becomes mId.
     */
    private fun getFilterGroupList(roomSourceAttachBean: RoomSourceSumAttachBean?): MutableList<FilterGroupBean> {
        val list = ArrayList<FilterGroupBean>()
        roomSourceAttachBean?.run {
            if (!roomPriceTypeFilter.isNullOrEmpty()) {
                val filterGroupBean = FilterGroupBean()
                filterGroupBean.code = "operator-type"
                filterGroupBean.name = getString(R.string.dataReport_select_room_type)
                val filterBeanList = ArrayList<FilterBean>()
                roomPriceTypeFilter!!.forEach {
                    val filterBean = FilterBean()
                    filterBean.code = it.id
                    filterBean.name = it.name
                    filterBeanList.add(filterBean)
                }
                filterGroupBean.filterList = filterBeanList
                list.add(filterGroupBean)
            }
        }
        return list
    }
}
