/*
 * Shows one report as a scrollable table: the CustomTableView gets a left column, a top header row
 * and a content grid, each driven by its own adapter. A FilterBean travels through the fragment
 * arguments and is read back in initData. doBusiness builds a query map from the hotel id and the
 * report's dates, then hands it with the filter to the presenter. Each get*Data override stops the
 * refresh, sizes the title cell, and fills all three adapters through the instance converters.
 * Pull-to-refresh calls doBusiness again, and the summary popup is created lazily and toggled from
 * seeMoreTv.
 */
package com.beldavik.pms.datareport.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.TableContentAdapter
import com.beldavik.pms.datareport.adapter.TableLeftAdapter
import com.beldavik.pms.datareport.adapter.TableTopAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.GuestBreakfastAttachBean
import com.beldavik.pms.datareport.bean.GuestBreakfastBean
import com.beldavik.pms.datareport.bean.MemberDevelopBean
import com.beldavik.pms.datareport.bean.StayGuestAttachBean
import com.beldavik.pms.datareport.bean.StayGuestBean
import com.beldavik.pms.datareport.view.IReportType
import com.beldavik.pms.datareport.widget.TotalPop
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.textColor

/**
 * Renders three report layouts in one table: stay guests, guest breakfast and member development.
 */
class DataReportFragment : BaseReportFragment() {

    private lateinit var customTable: CustomTableView
    private lateinit var bottomLl: LinearLayout
    /**
     * Stays null until initData runs; doBusiness dereferences it with !!, so the fragment must
     * come from getInstance.
     */
    private var mFilterBean: FilterBean? = null

    private lateinit var mContentAdapter: TableContentAdapter
    private lateinit var mLeftAdapter: TableLeftAdapter
    private lateinit var mTopAdapter: TableTopAdapter
    private lateinit var lineTv: TextView
    private lateinit var seeMoreTv: TextView
    private lateinit var reportSrl: SmartRefreshLayout
    /**
     * Null until the first stay-guest or breakfast result arrives; after that one instance is
     * reused.
     */
    private var mTotalPop: TotalPop? = null

    companion object {
        fun getInstance(filterBean: FilterBean): Fragment {
            val fragment = DataReportFragment()
            val bundle = Bundle()
            // This key must match the one read in initData, or the filter comes back null.
            bundle.putParcelable("TYPE_FILTER", filterBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(bundle: Bundle?) {
        // A missing bundle or key leaves the filter null, and the later !! in doBusiness then
        // throws.
        mFilterBean = bundle?.getParcelable("TYPE_FILTER")
    }

    override fun bindLayout(): Int = R.layout.fragment_data_report

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // With no view, none of the lateinit fields are assigned, so any later access throws
        // UninitializedPropertyAccessException.
        if (null == view) return
        customTable = view.findViewById(R.id.custom_table)
        bottomLl = view.findViewById(R.id.bottom_ll)
        lineTv = view.findViewById(R.id.line_tv)
        seeMoreTv = view.findViewById(R.id.see_more_tv)
        reportSrl = view.findViewById(R.id.report_srl)
        // Default title cell is 70dp by 40dp; each result callback replaces the width for its own
        // layout.
        customTable.setTitleSize(SizeUtils.dp2px(70f), SizeUtils.dp2px(40f))
        customTable.mTitleTv.apply {
            textSize = 12f
            textColor = ContextCompat.getColor(context, R.color.cFF949DA1)
            background = ContextCompat.getDrawable(context, R.color.cFFFBFDFF)
        }
        // The bottom bar stays hidden until a stay-guest or breakfast result makes it visible.
        bottomLl.visibility = View.GONE
        lineTv.visibility = View.GONE
        initAdapter()
        registerListener()
    }

    override fun doBusiness() {
        super.doBusiness()
        val map = hashMapOf<String, Any>()
        map["hotelId"] = mHotelId
        getMapOf(map)
        // Also runs on pull-to-refresh with the same filter, re-querying with whatever dates the
        // activity holds at that moment.
        presenter.getReport(mFilterBean!!, map)
    }

    /**
     * Chooses the date keys by report code: manager and resident reports send one date, breakfast
     * sends mSingleTime as both startDate and endDate, and every other code sends the activity's
     * start and end range.
     */
    private fun getMapOf(mapOf: HashMap<String, Any>) {
        val code = mFilterBean?.code
        if (code == IReportType.managerReport || code == IReportType.residentReport) {
            mapOf["date"] = mReportActivity.mSingleTime
        } else if (code == IReportType.guestBreakfastReport) {
            mapOf["startDate"] = mReportActivity.mSingleTime
            mapOf["endDate"] = mReportActivity.mSingleTime
        } else {
            mapOf["startDate"] = mReportActivity.mStartTime
            mapOf["endDate"] = mReportActivity.mEndTime
        }
    }

    /**
     * 展示汇总pop
     */
    private fun showTotalPop() {
        // Set on every call, so the text returns to grey whenever the popup closes, including when
        // this method dismisses it.
        mTotalPop?.setOnDismissListener {
            seeMoreTv.textColor = ContextCompat.getColor(requireContext(), R.color.cFF5D6572)
        }
        // Acts as a toggle: a visible popup is dismissed, otherwise the text is highlighted blue
        // and the popup shown.
        if (mTotalPop!!.isShowing) {
            mTotalPop?.dismiss()
        } else {
            seeMoreTv.textColor = ContextCompat.getColor(requireContext(), R.color.cFF3A6DC4)
            mTotalPop?.showPop()
        }
    }

    override fun getReportMoreData(
        stayGuestList: List<StayGuestBean>,
        stayGuestAttach: StayGuestAttachBean
    ) {
        // Every result callback ends the refresh and clears isRefresh before filling adapters, so
        // a new pull can start.
        mReportRsl.finishRefresh()
        isRefresh = false
        loadComplete()
        bottomLl.visibility = View.VISIBLE
        lineTv.visibility = View.VISIBLE
        seeMoreTv.visibility = View.VISIBLE
        // Anchored to bottomLl and built once; later results only replace its data.
        if (null == mTotalPop) {
            mTotalPop = TotalPop(mActivity, bottomLl)
        }
        // Title cell and left adapter width are both set to 54dp so the room-number column lines
        // up with its header.
        customTable.setTitleSize(SizeUtils.dp2px(54f), SizeUtils.dp2px(40f))
        mLeftAdapter.mWidth = SizeUtils.dp2px(54f)
        customTable.mTitleTv.text = resources.getString(R.string.guest_room_num)
        mTotalPop?.setData(instance.getGuestPopData(stayGuestAttach))
        mLeftAdapter.setDataList(instance.getGuestLeft(stayGuestList))
        mContentAdapter.setDataList(instance.getGuestRight(stayGuestList))
        mTopAdapter.setDataList(instance.getGuestTop())
    }

    override fun getGuestBreakfastData(
        breakfastList: List<GuestBreakfastBean>,
        breakfastAttach: GuestBreakfastAttachBean
    ) {
        mReportRsl.finishRefresh()
        isRefresh = false
        loadComplete()
        bottomLl.visibility = View.VISIBLE
        lineTv.visibility = View.VISIBLE
        seeMoreTv.visibility = View.VISIBLE
        if (null == mTotalPop) {
            mTotalPop = TotalPop(mActivity, bottomLl)
        }
        customTable.setTitleSize(SizeUtils.dp2px(54f), SizeUtils.dp2px(40f))
        mLeftAdapter.mWidth = SizeUtils.dp2px(54f)
        customTable.mTitleTv.text = resources.getString(R.string.guest_room_num)

        mTotalPop?.setData(instance.getGuestBreakfastListPop(breakfastAttach))
        // Only the breakfast path sets the popup title.
        mTotalPop?.setTitle(resources.getString(R.string.breakfast_customer_title))
        mLeftAdapter.setDataList(instance.getGuestBreakfastListLeft(breakfastList))
        mContentAdapter.setDataList(instance.getGuestBreakfastListContent(breakfastList))
        mTopAdapter.setDataList(instance.getGuestBreakfastListTop())
    }

    /**
     * Leaves the bottom bar and popup untouched and uses a wider 104dp column.
     */
    override fun getMemberDevelopData(memberDevelopBean: MemberDevelopBean?) {
        mReportRsl.finishRefresh()
        isRefresh = false
        loadComplete()
        customTable.setTitleSize(SizeUtils.dp2px(104f), SizeUtils.dp2px(40f))
        customTable.mTitleTv.text = resources.getString(R.string.dataReport_extensionist)
        mLeftAdapter.mWidth = SizeUtils.dp2px(104f)
        // Top and left use setTableBeanList here, while content still uses setDataList like the
        // other layouts.
        mTopAdapter.setTableBeanList(instance.getMemberDevelopTop())
        mLeftAdapter.setTableBeanList(instance.getMemberDevelopLeft(memberDevelopBean))
        mContentAdapter.setDataList(instance.getMemberDevelopRight(memberDevelopBean))
    }

    private fun initAdapter() {
        mContentAdapter = TableContentAdapter(context)
        mLeftAdapter = TableLeftAdapter(requireContext())
        mTopAdapter = TableTopAdapter(requireContext())
        customTable.mLeftRlv.adapter = mLeftAdapter
        customTable.mTopRlv.adapter = mTopAdapter
        customTable.mContentRlv.adapter = mContentAdapter
    }

    private fun registerListener() {
        seeMoreTv.setOnClickListener { showTotalPop() }
        reportSrl.apply {
            // Stores the layout in mReportRsl, which every result callback uses for finishRefresh.
            mReportRsl = this
            setEnableLoadmore(false)
            setEnableFooterTranslationContent(false)
            // Marks the refresh before querying again; the result callbacks set the flag back to
            // false.
            setOnRefreshListener {
                isRefresh = true
                doBusiness()
            }
        }
    }

    /**
     * Clicks are handled only by the seeMoreTv listener set in registerListener.
     */
    override fun onWidgetClick(view: View?) = Unit
}
