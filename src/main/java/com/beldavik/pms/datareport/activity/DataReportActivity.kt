/*
 * Runs a data-report screen: it asks the presenter for a menu of report entries, picks one, and
 * puts a fragment into the report container chosen by which code group the entry's code falls in.
 * A filter bar has two tabs with drop-down popups, one for dates (range or single-date picker plus
 * quick "near" buttons) and one for the report menu list. The chosen dates live in this activity's
 * fields (mStartTime, mEndTime, mSingleTime, mDateType). After each change, the fragment found
 * under mFragmentTag is told to reInitData and doBusiness again. The first report appears only
 * when the presenter answers through getReportMenu, and that path reads mJobBusinessDate, so
 * initView must have run before it.
 */
package com.beldavik.pms.datareport.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdarex.common.activity.NoPermissionActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.customview.SelectTimeView
import com.ixdarex.common.customview.TimePop
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.utils.UIsUtils
import com.ixdarex.common.utils.WaterMarkUtil
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.ReportDetailAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.fragment.BaseReportFragment
import com.beldavik.pms.datareport.fragment.DataManagerFragment
import com.beldavik.pms.datareport.fragment.DataReportFragment
import com.beldavik.pms.datareport.fragment.RefreshReportFragment
import com.beldavik.pms.datareport.fragment.ReportFilterFragment
import com.beldavik.pms.datareport.fragment.ReportFilterTypeFragment
import com.beldavik.pms.datareport.fragment.ReportStatisticsFragment
import com.beldavik.pms.datareport.fragment.ReportTaxFragment
import com.beldavik.pms.datareport.fragment.SourceRoomCollectFragment
import com.beldavik.pms.datareport.fragment.SummaryFragment
import com.beldavik.pms.datareport.fragment.TeamReportFragment
import com.beldavik.pms.datareport.presenter.ReportDataPresenter
import com.beldavik.pms.datareport.view.IDataReportView
import com.beldavik.pms.datareport.view.IReportType
import com.beldavik.pms.datareport.widget.FilterView
import com.ixdarex.common.customview.MaxHeightRecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Calendar
import kotlin.math.abs

/**
 * Serves as the presenter's view (progress, errors, menu), the filter bar's tab listener and the
 * date picker's listener, so the popups report back into the methods below.
 */
class DataReportActivity : MvpBaseActivity<IDataReportView, ReportDataPresenter>(), IDataReportView, FilterView.IFilterListener, SelectTimeView.ITimeClickListener {
    private lateinit var filterView: FilterView
    private lateinit var reportFragment: FrameLayout
    /**
     * Built lazily on the first date-tab click, so before that it and mSelectTimeView are null and
     * the ?. calls on them do nothing.
     */
    private var mLeftPopupWindow: TimePop? = null
    private lateinit var mRightPopupWindow: CustomPopupWindow
    private var mDetailAdapter: ReportDetailAdapter? = null
    private var mSelectTimeView: SelectTimeView? = null

    /**
     * Entry currently shown; null until the first menu arrives. Its code drives default dates,
     * picker mode, the near buttons and the day-count limit on confirm.
     */
    private var mFilterBean: FilterBean? = null

    /**
     * Range used by range-picker reports; both default to today until updateTime or a picker
     * replaces them. These fields are public, so code outside this class can read and set them.
     */
    var mStartTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    var mEndTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    /**
     * Bounds handed to the picker; recomputed on every date-tab click.
     */
    var mRangeStartTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    var mRangeEndTime: String = TimeUtils.getYYMMDD(Calendar.getInstance().time)
    /**
     * Date used by single-date reports (manager, resident, breakfast), shown as both ends of the
     * bar label.
     */
    var mSingleTime: String = TimeUtils.getYestDay()

    /**
     * Each of these arrays maps codes to one fragment class in showRealFragment. A code can sit in
     * more than one array: incomeReport and memberDevelopReport are also in mSevenDayArr, which
     * only sets default dates and does not pick a fragment.
     */
    private val mReportArr = arrayOf(
            IReportType.residentReport,
            IReportType.memberDevelopReport, IReportType.guestBreakfastReport
    )

    private val mTaxArr = arrayOf(
            IReportType.financialReport
    )

    private val mRefreshArr = arrayOf(
            IReportType.incomeReport,
            IReportType.operateReport, IReportType.sourceRoomDetailReport
    )

    /**
     * Codes whose default range is the seven days ending the day before the business date, and
     * whose near buttons end on that day too.
     */
    private val mSevenDayArr = arrayOf(IReportType.incomeReport,
            IReportType.operateReport, IReportType.sourceRoomCollectReport,
            IReportType.sourceRoomDetailReport, IReportType.memberDevelopReport)


    private val mFilterArr = arrayOf(
            IReportType.closeReport
    )

    private val mFilterTypeArr = arrayOf(
            IReportType.receiptsReport,
            IReportType.consumerReport
    )

    private val mBusinessViewArr = arrayOf(
            IReportType.businessOverView
    )

    private val mTeamArr = arrayOf(
            IReportType.teamDetailReport,
            IReportType.teamReport,
            IReportType.unSettleTeamReport
    )

    /**
     * Tag of the fragment now in the container. updateFragment removes the old fragment by it, and
     * reInitFragment and onSingleConfirmClick look the fragment up by it, so it must always be set
     * together with showFragment.
     */
    private var mFragmentTag = "report"

    private lateinit var mTimeNearLayout: LinearLayout
    /**
     * Day before mJobBusinessDate; upper bound of the picker for the manager report and most range
     * reports.
     */
    private lateinit var mBusinessTime: String
    /**
     * Business date from UserCenter, or today when that is empty; all default and near-button
     * dates are offsets from it.
     */
    private lateinit var mJobBusinessDate: String
    private lateinit var mThreeDayTv: TextView
    private lateinit var mOneWeekTv: TextView
    private lateinit var mOneMonthTv: TextView
    private lateinit var mThreeMonthTv: TextView
    /**
     * 3 for unSettleTeamReport and 1 for other codes when a report is shown; replaced by the
     * picker's storeDayType on confirm.
     */
    var mDateType: Int = 0
    /**
     * mModule and mResParentCode go to the presenter's menu request. mSourceCode marks the one
     * report code whose start date updateTime moves to TimeUtils.getFirstDay of the end date.
     */
    private var mModule: String = ""
    private var mResParentCode: String = ""
    private var mSourceCode: String = ""

    companion object {
        fun start(context: Context) {
            // Starts the screen with a plain Intent carrying no extras.
            context.startActivity(Intent(context, DataReportActivity::class.java))
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A null bundle or a missing key leaves each value as an empty string.
        mModule = bundle?.getString("module") ?: ""
        mResParentCode = bundle?.getString("resParentCode") ?: ""
        mSourceCode =  bundle?.getString("dataCode") ?: ""
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        filterView = findViewById(R.id.filter_view)
        reportFragment = findViewById(R.id.report_fragment)

        // Draws a watermark over the report container.
        WaterMarkUtil.showWatermarkView(this,reportFragment)

        mCommonTitleBar.setCenterTextView(getString(R.string.data_report_name))
        filterView.setFilterListener(this)
        // The right popup is built at once because mRightPopupWindow is lateinit and onFilterClick
        // dismisses it on either tab. The left popup is built later, on demand.
        initRightPopupWindow(filterView)
        // Must run before the left popup is built, since initLeftPopupWindow hands mTimeNearLayout
        // to the SelectTimeView.
        initNearView()

        mJobBusinessDate = UserCenter.getInstance(mActivity).jobBusinessDate
        if (mJobBusinessDate.isEmpty()) {
            mJobBusinessDate = TimeUtils.getYYMMDD(Calendar.getInstance().time)
        }
        // With business date J, mBusinessTime becomes J-1.
        mBusinessTime = TimeUtils.getDifferentDay(mJobBusinessDate, -1)
    }

    private fun initNearView() {
        // Inflated without a parent; it is attached later through SelectTimeView.setNearView. The
        // activity itself is the click listener, and onWidgetClick below tests these four ids.
        mTimeNearLayout = LayoutInflater.from(mActivity).inflate(R.layout.time_near_select_layout, null) as LinearLayout
        mThreeDayTv = mTimeNearLayout.findViewById(R.id.near_three_day_tv)
        mOneWeekTv = mTimeNearLayout.findViewById(R.id.near_one_week_tv)
        mOneMonthTv = mTimeNearLayout.findViewById(R.id.near_one_month_tv)
        mThreeMonthTv = mTimeNearLayout.findViewById(R.id.near_three_month_tv)
        mThreeDayTv.setOnClickListener(this)
        mOneWeekTv.setOnClickListener(this)
        mOneMonthTv.setOnClickListener(this)
        mThreeMonthTv.setOnClickListener(this)
    }

    override fun createPresenter(): ReportDataPresenter = ReportDataPresenter(mActivity)

    /**
     * The type argument is ignored; every request shares the base class's single loading, done and
     * error display.
     */
    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun bindLayout(): Int = R.layout.activity_data_report

    /**
     * Fills the menu list, then shows the entry whose code is non-empty, else the first entry of
     * the first group. In that fallback, dataList must be non-empty and its first group must have
     * a non-null, non-empty filterList, or the index or !! throws.
     */
    override fun getReportMenu(dataList: MutableList<FilterGroupBean>, filter: FilterBean) {
        mDetailAdapter?.setDataList(dataList)
        if (!TextUtils.isEmpty(filter.code)) {
            showRealFragment(filter)
        } else {
            showRealFragment(dataList[0].filterList?.get(0)!!)
        }
    }

    /**
     * Stores the entry, titles the right tab and resets default dates before the left label is
     * set, so the label shows the new defaults. Then it shows the fragment of the first branch
     * that matches. A code matching no branch only updates dates and labels and adds no fragment.
     */
    private fun showRealFragment(filterBean: FilterBean) {
        val filterCode = filterBean.code
        mFilterBean = filterBean
        filterView.setRightTv(mFilterBean?.name ?: "")
        updateTime(filterCode)
        // Single-date reports show mSingleTime as both start and end.
        if (filterCode == IReportType.managerReport ||
                filterCode == IReportType.residentReport ||
                filterCode == IReportType.guestBreakfastReport){
            filterView.setLeftTv(mSingleTime, mSingleTime)
        } else {
            filterView.setLeftTv(mStartTime, mEndTime)
        }
        mDateType = if (IReportType.unSettleTeamReport == filterCode) 3 else 1
        // Branch order matters: the explicit code checks run before the array checks. For example,
        // memberDevelopReport is in mReportArr and so gets DataReportFragment.
        if (IReportType.managerReport == filterCode) {
            //店长详情
            mFragmentTag = "dataManager"
            showFragment(R.id.report_fragment, DataManagerFragment.getInstance(filterBean), mFragmentTag)
        } else if (IReportType.sourceRoomCollectReport == filterCode) {
            mFragmentTag =  "sourceRoomCollect"
            showFragment(R.id.report_fragment, SourceRoomCollectFragment.getInstance(filterBean), mFragmentTag)
        } else if (IReportType.caterSummaryReport == filterCode || IReportType.salesSummaryReport == filterCode) {
            //餐饮汇总表，销售汇总表
            mFragmentTag =  "summaryReport"
            showFragment(R.id.report_fragment, SummaryFragment.getInstance(filterBean), mFragmentTag)
        } else if (mReportArr.contains(filterCode)) {
            //住店客人
            mFragmentTag =  "stayGuest"
            showFragment(R.id.report_fragment, DataReportFragment.getInstance(filterBean), mFragmentTag)
        } else if (mRefreshArr.contains(filterCode)) {
            mFragmentTag =  "refresh"
            showFragment(R.id.report_fragment, RefreshReportFragment.getInstance(filterBean), mFragmentTag)
        } else if (mTaxArr.contains(filterCode)) {
            mFragmentTag =  "tax"
            showFragment(R.id.report_fragment, ReportTaxFragment.getInstance(filterBean), mFragmentTag)
        } else if (mFilterArr.contains(filterCode)) {
            mFragmentTag =  "filter"
            showFragment(R.id.report_fragment, ReportFilterFragment.getInstance(filterBean), mFragmentTag)
        } else if (mFilterTypeArr.contains(filterCode)) {
            mFragmentTag =  "filterType"
            showFragment(R.id.report_fragment, ReportFilterTypeFragment.getInstance(filterBean), mFragmentTag)
        } else if (mBusinessViewArr.contains(filterCode)) {
            mFragmentTag =  "businessView"
            // This fragment is created without the entry, unlike the others.
            showFragment(R.id.report_fragment, ReportStatisticsFragment.getInstance(), mFragmentTag)
        } else if (mTeamArr.contains(filterCode)) {
            mFragmentTag =  "team"
            showFragment(R.id.report_fragment, TeamReportFragment.getInstance(filterBean), mFragmentTag)
        }
    }

    override fun doBusiness() {
        // The answer comes back through getReportMenu, which shows the first report.
        presenter.getMenuReport(mModule,mResParentCode)
    }

    /**
     * Each near button highlights itself, clears the other three, sets an analytics label and
     * passes its day count (3, 7, 30 or 90) to nearClick.
     */
    override fun onWidgetClick(view: View) {
        if (view.id == R.id.near_three_day_tv) {
            SensorsUtils.setViewNameProperties(view, "近三天")
            updateTv(mThreeDayTv, true)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, false)
            nearClick(3)
        } else if (view.id == R.id.near_one_week_tv) {
            SensorsUtils.setViewNameProperties(view, "近1周")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, true)
            updateTv(mThreeMonthTv, false)
            nearClick(7)
        } else if (view.id == R.id.near_one_month_tv) {
            SensorsUtils.setViewNameProperties(view, "近1月")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, true)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, false)
            nearClick(30)
        }else if (view.id == R.id.near_three_month_tv) {
            SensorsUtils.setViewNameProperties(view, "近3月")
            updateTv(mThreeDayTv, false)
            updateTv(mOneMonthTv, false)
            updateTv(mOneWeekTv, false)
            updateTv(mThreeMonthTv, true)
            nearClick(90)
        }
    }

    /**
     * Position 0 is the date tab; any other position is the menu tab. Each tab first dismisses the
     * other popup, then toggles its own, so at most one popup is open.
     */
    override fun onFilterClick(position: Int) {
        if (position == 0) {
            //选择时间
            mRightPopupWindow.dismiss()
            if (mLeftPopupWindow == null) {
                initLeftPopupWindow(filterView)
            }
            if (mLeftPopupWindow!!.isShowing) {
                mLeftPopupWindow!!.dismiss()
            } else {
                mLeftPopupWindow!!.showDropDownFromUpNoTouch(0, 0)
            }
            // Picker bounds are rebuilt on every click: a fixed earliest day up to the same day
            // and month ten years after the current year.
            val calender = Calendar.getInstance()
            //获取当前年份
            val mYear = calender.get(Calendar.YEAR)

            val startCalendar = Calendar.getInstance()
            startCalendar.set(2013, 0, 23)

            val endCalendar = Calendar.getInstance()
            endCalendar.set(Calendar.YEAR, mYear + 10)
            mRangeStartTime = TimeUtils.getYYMMDD(startCalendar.time)
            mRangeEndTime = TimeUtils.getYYMMDD(endCalendar.time)
            // Manager report: a single-date picker with no near buttons, capped at the day before
            // the business date.
            if (mFilterBean?.code == IReportType.managerReport) {
                mSelectTimeView?.setClickNearView(false)
                SensorsUtils.setViewNameProperties(filterView, "选择时间")
                mSelectTimeView?.setRange(mRangeStartTime, mBusinessTime)
                mSelectTimeView?.initTimeSinglePicker(mSingleTime)
            } else if (mFilterBean?.code == IReportType.residentReport ||
                    mFilterBean?.code == IReportType.guestBreakfastReport) {
                //住店客人时间
                mSelectTimeView?.setClickNearView(false)
                SensorsUtils.setViewNameProperties(filterView, "选择时间")
                mSelectTimeView?.setRange(mRangeStartTime, mRangeEndTime)
                mSelectTimeView?.initTimeSinglePicker(mSingleTime)
            } else if (mFilterBean?.code == IReportType.businessOverView ||
                    mFilterBean?.code == IReportType.incomeReport ||
                    mFilterBean?.code == IReportType.operateReport ||
                    mFilterBean?.code == IReportType.financialReport ||
                    mFilterBean?.code == IReportType.sourceRoomCollectReport ||
                    mFilterBean?.code == IReportType.sourceRoomDetailReport ||
                    mFilterBean?.code == IReportType.salesSummaryReport ||
                    mFilterBean?.code == IReportType.caterSummaryReport ||
                    mFilterBean?.code == IReportType.memberDevelopReport) {
                // mSelectTimeView is non-null here because initLeftPopupWindow ran above when the
                // popup was still null.
                mSelectTimeView?.setClickNearView(true)
                mSelectTimeView?.setShowStoreTime()
                updateNearView()
                mSelectTimeView?.setRange(mRangeStartTime, mBusinessTime)
                if (mFilterBean?.code == IReportType.salesSummaryReport ||
                        mFilterBean?.code == IReportType.caterSummaryReport ||
                        mFilterBean?.code == IReportType.memberDevelopReport) {
                    //销售汇总表和餐饮汇总表，会员发展表 结束时间必须为当前的营业时间
                    mSelectTimeView?.setRange(mRangeStartTime, mJobBusinessDate)
                }
                mSelectTimeView?.initTimePicker(mStartTime, mEndTime)
            } else if (mTeamArr.contains(mFilterBean?.code)) {
                mSelectTimeView?.setClickNearView(false)
                if (IReportType.unSettleTeamReport == mFilterBean?.code) {
                    mSelectTimeView?.setShowStoreTime(3)
                } else {
                    mSelectTimeView?.setShowStoreTime(1)
                }
                mSelectTimeView?.setRange(mRangeStartTime, mRangeEndTime)
                mSelectTimeView?.initTimePicker(mStartTime, mEndTime)
            } else {
                mSelectTimeView?.setShowStoreTime()
                mSelectTimeView?.setClickNearView(true)
                updateNearView()
                mSelectTimeView?.setRange(mRangeStartTime, mRangeEndTime)
                mSelectTimeView?.initTimePicker(mStartTime, mEndTime)
            }
        } else {
            //选择分类
            mLeftPopupWindow?.dismiss()
            if (mRightPopupWindow.isShowing) {
                mRightPopupWindow.dismiss()
            } else {
                // The adapter is given the current entry before the list opens, so it can mark the
                // current selection.
                mDetailAdapter?.setSelectFilter(mFilterBean)
                mRightPopupWindow.showDropDownFromUpNoTouch(0, 0)
            }
        }
    }

    /**
     * Applies selected or unselected text colour, weight and background; a null view is ignored.
     */
    private fun updateTv(tv: TextView?, isSelect: Boolean) {
        if (tv != null) {
            if (isSelect) {
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite))
                tv.typeface = Typeface.DEFAULT_BOLD
                tv.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_3a6dc4_14000000_corner_4)
            } else {
                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff5d6572))
                tv.typeface = Typeface.DEFAULT
                tv.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_new_ffffff_14000000_corner_4)
            }
        }
    }

    /**
     * Hides the three-month button for codes that onConfirmClick limits to 30 days.
     */
    private fun updateNearView() {
        if (mFilterTypeArr.contains(mFilterBean?.code) ||
                mFilterArr.contains(mFilterBean?.code)) {
            mThreeMonthTv.visibility = View.GONE
        } else {
            mThreeMonthTv.visibility = View.VISIBLE
        }
    }


    /**
     * Builds the menu popup: a transparent background, a shadow area that closes the popup on tap,
     * and a list capped at the screen height minus 210dp. Picking an entry calls updateFragment,
     * and any dismissal unselects the right tab.
     */
    private fun initRightPopupWindow(view: View) {
        mRightPopupWindow = CustomPopupWindow(view)
        val itemView: View = LayoutInflater.from(mActivity).inflate(R.layout.datareport_popup_right, null)
        itemView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.findViewById<View>(R.id.right_shadow_view).setOnClickListener { clickedView ->
            mRightPopupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        val detailRecyclerView = itemView.findViewById<MaxHeightRecyclerView>(R.id.recyclerview)
        mDetailAdapter = ReportDetailAdapter(mActivity)
        detailRecyclerView.maxHeight = UIsUtils.getScreenHeight() - SizeUtils.dp2px(210f)
        detailRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        detailRecyclerView.adapter = mDetailAdapter
        mDetailAdapter!!.setFilterListener(object : ReportDetailAdapter.OperateFilterListener {
            override fun onOperate(filter: FilterBean?) {
                updateFragment(filter)
            }
        })
        mRightPopupWindow.contentView = itemView
        mRightPopupWindow.setBackgroundDrawable(ColorDrawable(0))
        mRightPopupWindow.setOnDismissListener { filterView.setRightUnSelect() }
    }

    /**
     * Always closes the menu first; a null entry changes nothing. With permission, a redirect
     * entry opens a web page and keeps the current fragment. Otherwise the near highlights are
     * cleared, the old fragment is removed and the new one is shown. Without permission, needJump
     * decides between the no-permission screen and a toast.
     */
    private fun updateFragment(filter: FilterBean?) {
        mRightPopupWindow.dismiss()

        //默认不选择指定日报，则直接更换对应view
        if (null != filter) {
            if (filter.hasPermission()) {
                if (openRedirectReport(filter)) {
                    return
                }
                updateTv(mThreeDayTv, false)
                updateTv(mOneMonthTv, false)
                updateTv(mOneWeekTv, false)
                updateTv(mThreeMonthTv, false)

                // The old fragment is looked up before showRealFragment overwrites mFragmentTag.
                val codeFragment = supportFragmentManager.findFragmentByTag(mFragmentTag)
                removeFragment(codeFragment)
                showRealFragment(filter)
            } else {
                if (filter.needJump()) {
                    NoPermissionActivity.start(mActivity)
                } else {
                    ToastUtils.showLong(mActivity.getString(com.ixdarex.common.R.string.no_permission))
                }
            }
        }
    }

    /**
     * 跳转到H5页面的日报，附带当前酒店id
     */
    private fun openRedirectReport(filter: FilterBean): Boolean {
        // Only applies to appRedirectType 2 with a non-empty URL, and returns true so
        // updateFragment stops there. The query is rebuilt in its original order, with each
        // hotelId replaced by the current hotel id and hotelId appended when absent. For example,
        // a=1&hotelId=9 becomes a=1&hotelId=<current id>, and a=1 becomes a=1&hotelId=<current
        // id>.
        if (filter.appRedirectType ==  2 && !filter.appRedirectUrl.isNullOrEmpty()) {
            val hotelId = UserCenter.getInstance(mActivity).loginHotelBean.id.toString()
            val urlBuilder = Uri.parse(filter.appRedirectUrl).buildUpon().clearQuery()
            val uri = Uri.parse(filter.appRedirectUrl)
            val params = uri.queryParameterNames
            if (params.isEmpty()) {
                urlBuilder.appendQueryParameter("hotelId", hotelId)
            } else {
                params.forEach { key ->
                    if (key == "hotelId") {
                        urlBuilder.appendQueryParameter(key, hotelId)
                    } else {
                        uri.getQueryParameters(key).forEach { value ->
                            urlBuilder.appendQueryParameter(key, value)
                        }
                    }
                }
                if (!params.contains("hotelId")) {
                    urlBuilder.appendQueryParameter("hotelId", hotelId)
                }
            }

            val url = urlBuilder.build().toString()
            // Page name and title both prefer nameCn, then name, then an empty string.
            val pageName: String = filter.nameCn ?: filter.name ?: ""
            val pageTitle: String = filter.nameCn ?: filter.name ?: ""
            PopProtocolActivity.startActivity(mActivity, url, pageName, pageTitle)
            return true
        }

        return false
    }

    /**
     * Created on the first date-tab click. The SelectTimeView inside reports to this activity and
     * hosts the near-button row. Dismissal unselects the left tab.
     */
    private fun initLeftPopupWindow(view: View) {
        mLeftPopupWindow = TimePop(view)
        val itemView: View = LayoutInflater.from(mActivity).inflate(R.layout.datareport_popup_left, null)
        itemView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.findViewById<View>(R.id.left_shadow_view).setOnClickListener { clickedView ->
            mLeftPopupWindow?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
        mSelectTimeView = itemView.findViewById(R.id.select_time_view)
        mSelectTimeView?.let {
            it.setTimeListener(this)
            it.setNearView(mTimeNearLayout)
        }
        mLeftPopupWindow!!.contentView = itemView
        mLeftPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        mLeftPopupWindow!!.setOnDismissListener { filterView.setLeftUnSelect() }
    }

    override fun onCloseClick() {
        mLeftPopupWindow?.dismiss()
    }

    /**
     * Rejects ranges longer than 30 days for the filter, filter-type and unsettled-team codes, and
     * longer than 365 days for all others. Since abs is used, the order of the two dates does not
     * matter. On rejection only a toast shows, and the popup and stored dates stay as they were.
     * On success, the near highlights are cleared and the range and storeDayType are stored before
     * the label and fragment are refreshed.
     */
    override fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int) {
        if (mFilterTypeArr.contains(mFilterBean?.code)
                || mFilterArr.contains(mFilterBean?.code)
                || IReportType.unSettleTeamReport == mFilterBean?.code) {
            val dayNum = abs(TimeUtils.daysBetween(startTime, endTime))
            if (dayNum > 30) {
                ToastUtils.showShort(getString(R.string.select_time_not_over_thirty))
                return
            }
        } else {
            val dayNum = abs(TimeUtils.daysBetween(startTime, endTime))
            if (dayNum > 365) {
                ToastUtils.showShort(getString(R.string.select_time_not_over_year))
                return
            }
        }

        updateTv(mThreeDayTv, false)
        updateTv(mOneMonthTv, false)
        updateTv(mOneWeekTv, false)
        updateTv(mThreeMonthTv, false)

        mStartTime = startTime
        mEndTime = endTime
        mDateType = storeDayType
        filterView.setLeftTv(mStartTime, mEndTime)
        mLeftPopupWindow?.dismiss()
        reInitFragment()
    }

    /**
     * A BaseReportFragment gets reInitData before doBusiness. A ReportStatisticsFragment only
     * reloads. A fragment of any other type, or none, is left alone.
     */
    private fun reInitFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(mFragmentTag)
        if (fragment is BaseReportFragment) {
            fragment.reInitData()
            fragment.doBusiness()
        } else if (fragment is ReportStatisticsFragment) {
            fragment.doBusiness()
        }
    }

    /**
     * Recomputes the range from the business date, then relabels, closes and reloads. Codes not
     * covered by updateDayTime keep their old dates but still reload.
     */
    private fun nearClick(num: Int) {
        updateDayTime(mFilterBean?.code, num)
        filterView.setLeftTv(mStartTime, mEndTime)
        mLeftPopupWindow?.dismiss()
        reInitFragment()
    }

    /**
     * Stores the single date and reloads. The unchecked cast requires the fragment under
     * mFragmentTag to be a BaseReportFragment; if it is null or another type, the cast throws.
     */
    override fun onSingleConfirmClick(startTime: String) {
        mSingleTime = startTime
        filterView.setLeftTv(mSingleTime, mSingleTime)
        mLeftPopupWindow?.dismiss()
        val fragment = supportFragmentManager.findFragmentByTag(mFragmentTag) as BaseReportFragment
        fragment.reInitData()
        fragment.doBusiness()
    }

    /**
     * Default dates per code, with business date J: seven-day codes get J-7..J-1; sales and
     * catering summaries get J-6..J; the manager report gets a single date of J-1; financial and
     * overview get J-1 for both ends. The close, consumer, receipts and team codes get J for both
     * ends, and resident and breakfast get a single date of J. Other codes keep their previous
     * dates.
     */
    private fun updateTime(code: String?) {
        if (mSevenDayArr.contains(code)) {
            mStartTime = TimeUtils.getDifferentDay(mJobBusinessDate, -7)
            mEndTime = TimeUtils.getDifferentDay(mJobBusinessDate, -1)
        } else if (code == IReportType.salesSummaryReport || code == IReportType.caterSummaryReport) {
            mStartTime = TimeUtils.getDifferentDay(mJobBusinessDate, -6)
            mEndTime = mJobBusinessDate
        } else if (code == IReportType.managerReport) {
            mSingleTime = TimeUtils.getDifferentDay(mJobBusinessDate, -1)
        } else if (code == IReportType.financialReport || code == IReportType.businessOverView) {
            mStartTime = TimeUtils.getDifferentDay(mJobBusinessDate, -1)
            mEndTime = TimeUtils.getDifferentDay(mJobBusinessDate, -1)
        } else if (code == IReportType.closeReport ||
                code == IReportType.consumerReport ||
                code == IReportType.receiptsReport ||
                code == IReportType.teamReport ||
                code == IReportType.teamDetailReport ||
                code == IReportType.unSettleTeamReport) {
            mStartTime = mJobBusinessDate
            mEndTime = mJobBusinessDate
        }else if (code == IReportType.residentReport ||
                code == IReportType.guestBreakfastReport) {
            mSingleTime = mJobBusinessDate
        }

        // Runs after the defaults above, so for this code the start becomes getFirstDay of the
        // default end date.
        if (code == mSourceCode){
            mStartTime = TimeUtils.getFirstDay(mEndTime)
        }
    }

    private fun updateDayTime(code: String?, num: Int) {
        // Counts both ends of the range: num 7 with end E gives a start of E-6, seven days
        // inclusive.
        val dayNum = num  - 1
        // These codes end on J-1. The summaries and the close, consumer and receipts codes end on
        // J. Any other code keeps its dates unchanged.
        val isChange = code == IReportType.financialReport
                || code == IReportType.businessOverView
                || mSevenDayArr.contains(code)
        if (isChange) {
            mEndTime = TimeUtils.getDifferentDay(mJobBusinessDate, -1)
            mStartTime = TimeUtils.getDifferentDay(mEndTime, -dayNum)
        } else if (code == IReportType.salesSummaryReport ||
                code == IReportType.caterSummaryReport) {
            mEndTime = mJobBusinessDate
            mStartTime = TimeUtils.getDifferentDay(mJobBusinessDate, -dayNum)
        } else if (code == IReportType.closeReport ||
                code == IReportType.consumerReport ||
                code == IReportType.receiptsReport) {
            mEndTime = mJobBusinessDate
            mStartTime = TimeUtils.getDifferentDay(mJobBusinessDate, -dayNum)
        }
    }
}
