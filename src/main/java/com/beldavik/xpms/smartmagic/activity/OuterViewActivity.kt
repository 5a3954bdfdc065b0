/*
 * Shows a paged list of comment records for a date range and filter choices, with pull-to-refresh,
 * load-more and in-place updates of single items. initView wires the views and the two filter
 * popups, and doBusiness issues the first filter-options and comment requests. The presenter
 * answers through getFilter, getCommentInfoResults, showProgress, onCompleted and onError. Those
 * callbacks share the page number, the gesture flag and the dates with the request code.
 * requestMap reads that state at call time, so each handler sets pn and the dates before calling
 * getCommentInfo.
 */
package com.beldavik.xpms.smartmagic.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.smartmagic.HotelCommentInfoBean
import com.ixdarex.common.bean.smartmagic.OperateCommentBean
import com.ixdarex.common.bean.smartmagic.OutViewFilterListBean
import com.ixdarex.common.customview.CommonFilterView
import com.ixdarex.common.customview.SelectTimeView
import com.ixdarex.common.customview.TimePop
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.smartmagic.R
import com.beldavik.xpms.smartmagic.adapter.OuterViewAdapter
import com.beldavik.xpms.smartmagic.presenter.OuterViewPresenter
import com.beldavik.xpms.smartmagic.view.IOuterView
import com.beldavik.xpms.smartmagic.widget.FilterCommentPop
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

import org.greenrobot.eventbus.Subscribe

class OuterViewActivity : MvpBaseActivity<IOuterView, OuterViewPresenter>(), IOuterView, SelectTimeView.ITimeClickListener, CommonFilterView.IFilterListener {
    private var mFilterView: CommonFilterView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mNoDataLayout: View? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mOuterViewAdapter: OuterViewAdapter? = null
    private var mCommentFilterPop: FilterCommentPop? = null
    /**
     * True only while a request started by a pull gesture is running. It makes progress and
     * completion go through the refresh layout instead of the full-screen loader, and onCompleted
     * and onError reset it.
     */
    private var isRefreshOrLoadMore = false
    /**
     * One-based page number sent as "pn". Load-more raises it before the request, and onError
     * lowers it again if that request fails.
     */
    private var pn = 1
    private var mCommentInfoList: MutableList<HotelCommentInfoBean> = ArrayList()

    /**
     * Set once the presenter has delivered non-null filter options. After that, pull-to-refresh
     * stops requesting them again.
     */
    private var isFilterData = false
    private var mLeftPopupWindow: TimePop? = null
    private var mSelectTimeView: SelectTimeView? = null
    private var mStartTime: String = ""
    private var mEndTime: String = ""
    override fun bindLayout(): Int {
        return R.layout.outer_view_layout
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Registered here so receiveComment gets events; onDestroy unregisters it.
        EventBusUtils.register(this)
        mCommonTitleBar.setCenterTextView(getString(R.string.smartmagic_out_view_info))
        mEndTime = UserCenter.getInstance(mActivity).jobBusinessDate
        // Going back 29 days makes the default range 30 days counting both ends: if the end is day
        // 30, the start is day 1.
        mStartTime = TimeUtils.getDifferentDay(mEndTime, -29)
        mFilterView = findView(R.id.filter_view)
        mRecyclerView = findView(R.id.recyclerview)
        mRefreshLayout = findView(R.id.refresh_layout)
        mNoDataLayout = findView(R.id.no_data_ll)
        mFilterView!!.setFilterListener(this)
        mFilterView!!.setSameMerge(false)
        mFilterView!!.setLeftTv(mStartTime, mEndTime)
        mFilterView!!.setRightTv(getString(R.string.smartmagic_comment_filter))
        // requestMap dereferences this popup, so it must exist before any getCommentInfo call.
        mCommentFilterPop = FilterCommentPop(mFilterView!!)
        mCommentFilterPop!!.setCommentListener(object : FilterCommentPop.ICommentPopListener {
            override fun onSelect() {
                // A new comment filter restarts at page 1. The gesture flag stays false, so the
                // full-screen loader is used.
                pn = 1
                presenter.getCommentInfo(requestMap)
            }

            override fun onDismiss() {
                mFilterView!!.setRightUnSelect()
            }
        })
        mRecyclerView!!.layoutManager = LinearLayoutManager(mActivity)
        mOuterViewAdapter = OuterViewAdapter()
        mRecyclerView!!.adapter = mOuterViewAdapter
        mRefreshLayout!!.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                isRefreshOrLoadMore = true
                // The page is raised before requestMap is built, so the request asks for the next
                // page.
                pn = pn + 1
                presenter!!.getCommentInfo(requestMap)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefreshOrLoadMore = true
                pn = 1
                // Filter options are fetched again only if no earlier response produced them.
                if (!isFilterData) {
                    presenter!!.getOutViewFilter()
                }
                presenter!!.getCommentInfo(requestMap)
            }
        })
    }

    override fun doBusiness() {
        presenter!!.getOutViewFilter()
        presenter!!.getCommentInfo(requestMap)
    }

    override fun createPresenter(): OuterViewPresenter {
        return OuterViewPresenter(mActivity)
    }

    override fun getFilter(bean: OutViewFilterListBean?) {
        if (bean != null) {
            // A null bean leaves isFilterData false so the next refresh retries, but the popup
            // still receives the null.
            isFilterData = true
        }
        mCommentFilterPop!!.setData(bean)
    }

    override fun getCommentInfoResults(hotelCommentInfoResults: MutableList<HotelCommentInfoBean>?) {
        // Page 1 replaces the list. An empty page 1 shows the no-data view and returns before the
        // load-more flag or the adapter is touched.
        if (pn == 1) {
            if (hotelCommentInfoResults == null || hotelCommentInfoResults.isEmpty()) {
                mRefreshLayout!!.visibility = View.GONE
                mNoDataLayout!!.visibility = View.VISIBLE
                return
            } else {
                // The list becomes the result object itself, and later pages are appended into it.
                mCommentInfoList = hotelCommentInfoResults
            }
        } else {
            if (hotelCommentInfoResults != null && !hotelCommentInfoResults.isEmpty()) {
                mCommentInfoList.addAll(hotelCommentInfoResults)
            }
        }
        // Brings the list back if an earlier empty page 1 had hidden it.
        if (mRefreshLayout!!.visibility == View.GONE) {
            mRefreshLayout!!.visibility = View.VISIBLE
            mNoDataLayout!!.visibility = View.GONE
        }
        // Load-more stays on only while every page so far came back full. On page 2, 40 items keep
        // it on, while 35 items (35 < 40) turn it off. The 20 must match "ps" in requestMap.
        mRefreshLayout!!.setEnableLoadmore(mCommentInfoList.size >= pn * 20)
        mOuterViewAdapter!!.setDataList(mCommentInfoList)
    }

    override fun showProgress(type: Int) {
        if (isRefreshOrLoadMore) {
            // The pull indicator is already showing and stays until the request ends.
        } else {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        if (isRefreshOrLoadMore) {
            // Both are finished because the flag does not record whether the gesture was a refresh
            // or a load-more.
            mRefreshLayout!!.finishRefresh()
            mRefreshLayout!!.finishLoadmore()
        } else {
            loadComplete()
        }
        isRefreshOrLoadMore = false
    }

    override fun onError(errorThrowable: Throwable?, type: Int) {
        if (isRefreshOrLoadMore) {
            mRefreshLayout!!.finishRefresh()
            mRefreshLayout!!.finishLoadmore()
            // The page is stepped back so a retry asks for the same page again; page 1 is never
            // lowered.
            if (pn > 1) {
                pn = pn - 1
            }
            ToastUtils.showShort(errorThrowable?.message)
        } else {
            // Failures of requests not started by a gesture go to the base class's error handling.
            loadError(errorThrowable)
        }
        isRefreshOrLoadMore = false
    }

    override fun onWidgetClick(view: View) {}
    override fun onCloseClick() {
        mLeftPopupWindow?.dismiss()
    }

    override fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int) {
        // Ranges more than 365 days apart, in either order, are rejected. The popup stays open and
        // the stored dates are left unchanged.
        if (Math.abs(TimeUtils.daysBetween(startTime, endTime)) > 365) {
            ToastUtils.showShort(getString(R.string.select_time_not_over_year))
            return
        }
        mStartTime = startTime
        mEndTime = endTime
        mFilterView!!.setLeftTv(mStartTime, mEndTime)
        mLeftPopupWindow?.dismiss()
        // A new range reloads from page 1.
        pn = 1
        presenter!!.getCommentInfo(requestMap)
    }

    override fun onSingleConfirmClick(startTime: String) {}

    /**
     * Built lazily on the first click of the time tab, then reused.
     */
    private fun initLeftPopupWindow(filterView: View) {
        mLeftPopupWindow = TimePop(filterView)
        val inflate = LayoutInflater.from(mActivity).inflate(R.layout.common_popup_left, null)
        inflate.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val mPickerCloseView = inflate.findViewById<View>(R.id.left_shadow_view)
        mPickerCloseView.setOnClickListener {
            mLeftPopupWindow?.dismiss()
        }
        mSelectTimeView = inflate.findViewById(R.id.select_time_view)
        mSelectTimeView?.setTimeListener(this@OuterViewActivity)
        val endCalendar = Calendar.getInstance()
        val startCalendar = Calendar.getInstance()
        val limit = 10
        // Calendar's operator set here is set(year, month, day) with a zero-based month, giving a
        // fixed lower bound for the picker. The upper bound is ten years after today.
        startCalendar[2013, 0] = 23
        endCalendar[Calendar.YEAR] = endCalendar[Calendar.YEAR] + limit
        val startDate = TimeUtils.getYYMMDD(startCalendar.time)
        val endDate = TimeUtils.getYYMMDD(endCalendar.time)
        mSelectTimeView?.setShowStoreTime()
        mSelectTimeView?.setRange(startDate!!, endDate)
        mLeftPopupWindow!!.contentView = inflate
        mLeftPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Closing the popup by any route clears the highlight on the time tab.
        mLeftPopupWindow!!.setOnDismissListener {
            mFilterView!!.setLeftUnSelect()
        }
    }

    @Subscribe
    fun receiveComment(operateCommentBean: OperateCommentBean) {
        // i follows the position in mCommentInfoList. The adapter was given that same list, so i
        // is the row to refresh.
        var i = 0
        for (commentInfo in mCommentInfoList) {
            // A match needs both commentId and channelCode. Only the first match is updated.
            if (commentInfo.commentId == operateCommentBean.commentId && commentInfo.channelCode == operateCommentBean.channelCode) {
                val operateList: MutableList<Int> = ArrayList()
                // When opearteComment is 1, replyStatus becomes 1 and operations become [2], plus
                // 4 when showDelReply is 1. When it is 2, replyStatus becomes 0 and operations
                // become [3]. Any other value changes nothing, but the row is still refreshed.
                if (operateCommentBean.opearteComment == 1) {
                    commentInfo.replyStatus = 1
                    operateList.add(2)
                    if (commentInfo.showDelReply == 1) {
                        operateList.add(4)
                    }
                    commentInfo.operations = operateList
                } else if (operateCommentBean.opearteComment == 2) {
                    commentInfo.replyStatus = 0
                    operateList.add(3)
                    commentInfo.operations = operateList
                }
                mOuterViewAdapter!!.notifyItemChanged(i)
                break
            }
            i++
        }
    }

    override fun onFilterClick(position: Int) {
        // Position 0 is the time tab and any other position is the comment filter. Opening either
        // one first closes the other popup.
        if (position == 0) {
            //时间回调
            mCommentFilterPop!!.dismiss()
            if (mLeftPopupWindow == null) {
                initLeftPopupWindow(mFilterView!!)
            }
            if (mLeftPopupWindow!!.isShowing) {
                mLeftPopupWindow!!.dismiss()
            } else {
                mLeftPopupWindow!!.showDropDownFromUpNoTouch(0, 0)
            }
            // The picker is reset to the current range on every click, including clicks that close
            // the popup.
            mSelectTimeView?.initTimePicker(mStartTime, mEndTime)
        } else {
            //筛选
            mLeftPopupWindow?.dismiss()
            if (mCommentFilterPop!!.isShowing) {
                mCommentFilterPop!!.dismiss()
            } else {
                mCommentFilterPop!!.showPopupWindow()
            }
        }
    }

    /**
     * Rebuilt on each access, so it always carries the current page, dates and popup selections.
     * LinkedHashMap keeps the keys in insertion order.
     */
    val requestMap: Map<String, Any>
        get() {
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
            params["startDate"] = mStartTime
            params["endDate"] = mEndTime
            params["pn"] = pn
            params["ps"] = 20
            params["channels"] = mCommentFilterPop!!.getChannels()
            params["commentLevel"] = mCommentFilterPop!!.getCommentLevel()
            params["replyComment"] = mCommentFilterPop!!.getReplyComment()
            params["replyStatus"] = mCommentFilterPop!!.getReplyStatus()
            return params
        }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    companion object {
        /**
         * Starts this screen with no extras; everything is loaded from UserCenter and the
         * presenter.
         */
        fun start(context: Context) {
            val starter = Intent(context, OuterViewActivity::class.java)
            context.startActivity(starter)
        }
    }
}
