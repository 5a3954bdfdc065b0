/*
 * Hosts one channel-order fragment in R.id.channel_fragment and holds the search, date-range and
 * filter state that applies to it. A filter bar opens either a date-picker dropdown
 * (mLeftPopupWindow) or a filter-group dropdown (mRightPopupWindow), and the title bar's right
 * view opens ChannelFilterPop, which swaps the hosted fragment between the list and booking
 * variants. Each confirmed choice is stored in the activity's fields and then
 * mChannelFragment.reInit() is called. getRequestMap packs the current fields into one request
 * map. Switching fragments resets all of this state to its defaults first.
 */
package com.beldavik.xpms.lychannelorder.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.customview.SelectTimeView
import com.ixdarex.common.customview.TimePop
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.bean.FilterBean
import com.beldavik.xpms.lychannelorder.bean.FilterGroupBean
import com.beldavik.xpms.lychannelorder.fragment.ChannelBaseFragment
import com.beldavik.xpms.lychannelorder.fragment.ChannelBookingFragment
import com.beldavik.xpms.lychannelorder.fragment.ChannelListFragment
import com.beldavik.xpms.lychannelorder.presenter.ChannelFilterPresenter
import com.beldavik.xpms.lychannelorder.view.IChannelFilterView
import com.beldavik.xpms.lychannelorder.widget.ChannelFilterPop
import com.beldavik.xpms.lychannelorder.widget.ChannelFilterView
import com.beldavik.xpms.lychannelorder.widget.FilterView
import kotlin.math.abs

class ChannelOrderListActivity :
    MvpBaseActivity<IChannelFilterView, ChannelFilterPresenter>(),
    FilterView.IFilterListener, SelectTimeView.ITimeClickListener, IChannelFilterView {

    /**
     * Assigned only inside initRightPopupWindow and null before that. It receives the filter
     * groups from getChannelFilter, and reInitData clears its selection map.
     */
    private var mChannelFilterView: ChannelFilterView? = null


    private lateinit var channel_filter_view: FilterView
    private var mRightPopupWindow: CustomPopupWindow? = null
    /**
     * Created lazily on the first tap on the time tab. reInitData sets it back to null, so the
     * next tap rebuilds it with the picker mode that suits the current fragment.
     */
    private var mLeftPopupWindow: TimePop? = null
    private lateinit var search_et: ClearEditText
    private lateinit var channel_tv: TextView
    private lateinit var search_tv: TextView
    private lateinit var right_rl: RelativeLayout
    private lateinit var mChannelFilterPop: ChannelFilterPop

    //-------------------------------------------datePicker控件----------------------------------------------------------
    private var mSelectTimeView: SelectTimeView? = null
    private lateinit var mChannelFragment: ChannelBaseFragment
    /**
     * mStartTime and mEndTime are the range in use. The mInit pair is the default that dealTime
     * restores. All four start as today's date.
     */
    var mStartTime: String = TimeUtils.getCurrentDay()
    var mEndTime: String = TimeUtils.getCurrentDay()
    var mInitStartTime: String = TimeUtils.getCurrentDay()
    var mInitEndTime: String = TimeUtils.getCurrentDay()

    /**
     * Passed to setShowStoreTime when the time popup is built, replaced by each confirmed picker
     * choice, and reset to 2 by reInitData.
     */
    var mStoreDayType: Int = 2

    /**
     * This and the next three fields hold the confirmed filter values. clearFilter sets the
     * numeric ones to 0 and the channel code to an empty string.
     */
    var mCheckedInType: Int = 0
    var mOrderState: Int = 0
    var mPayType: Int = 0
    var mChannelCode: String = ""
    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.channel_order))
        // channel_filter_view must be assigned before dealTime runs, because dealTime writes the
        // range into it.
        channel_filter_view = findViewById(R.id.channel_filter_view)
        search_et = findViewById(R.id.search_et)
        search_tv = findViewById(R.id.search_tv)
        channel_filter_view.setFilterListener(this)
        dealTime()
        channel_filter_view.setRightTv(getString(R.string.order_filter))
        val rightView = View.inflate(this, R.layout.channel_view_right_title, null)
        right_rl = rightView.findViewById(R.id.right_rl)
        channel_tv = rightView.findViewById(R.id.channel_tv)
        mChannelFilterPop = ChannelFilterPop(mCommonTitleBar)
        mChannelFilterPop.setOperateListener(object : ChannelFilterPop.OperateListener {
            override fun onOperate(type: Int) {
                mChannelFilterPop.dismiss()
                updateFragment(type)
            }
        })
        mCommonTitleBar.setRightView(rightView)

        // The right popup is built eagerly here, while the left one waits for its first use.
        initRightPopupWindow(channel_filter_view)
        mChannelFragment = ChannelListFragment.getInstance() as ChannelBaseFragment


        showFragment(R.id.channel_fragment, mChannelFragment, "channelList")
        search_tv.setOnClickListener(this)
        right_rl.setOnClickListener(this)
    }

    /**
     * Any type other than 1 selects the booking fragment. The old fragment is removed by its tag
     * and the new one is shown under the same tag, so the next switch finds it again. Defaults are
     * restored first, so the new fragment never inherits the previous filters.
     */
    private fun updateFragment(type: Int) {
        reInitData()
        removeFragment(supportFragmentManager.findFragmentByTag("channelList"))
        if(type == 1){
            channel_tv.text = resources.getString(R.string.channel_ows)
            mChannelFragment = ChannelListFragment.getInstance() as ChannelBaseFragment
        }
        else {
            channel_tv.text = resources.getString(R.string.booking)
            mChannelFragment = ChannelBookingFragment.getInstance() as ChannelBaseFragment
        }
        showFragment(R.id.channel_fragment, mChannelFragment, "channelList")
    }

    /**
     * The left popup is dropped rather than reconfigured, because its picker mode is fixed when it
     * is created. The right popup is kept, but its selections are cleared.
     */
    private fun reInitData() {
        clearFilter()
        dealTime()
        mStoreDayType = 2
        mLeftPopupWindow = null
        search_et.setText("")
        mChannelFilterView?.mSelectMap?.clear()
    }

    /**
     * Falls back to yesterday only when an initial date is empty. With the default fields, both
     * ends of the range stay at today.
     */
    private fun dealTime() {
        if (mInitStartTime.isEmpty()) {
            mInitStartTime = TimeUtils.getYestDay()
        }
        if (mInitEndTime.isEmpty()) {
            mInitEndTime = TimeUtils.getYestDay()
        }
        mStartTime = mInitStartTime
        mEndTime = mInitEndTime
        channel_filter_view.setLeftTv(mStartTime, mEndTime)
    }

    override fun createPresenter(): ChannelFilterPresenter {
        return ChannelFilterPresenter(mActivity)
    }

    /**
     * If the right popup has not been built yet, the groups are dropped.
     */
    override fun getChannelFilter(dataList: List<FilterGroupBean>) {
        mChannelFilterView?.setData(dataList)
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_channel_order_list
    }

    override fun onResume() {
        super.onResume()
        search_et.clearFocus()
    }

    override fun doBusiness() {
        presenter.getChannelFilter()
    }

    override fun onWidgetClick(view: View) {
        // Search does not touch the filter fields. It only reloads the fragment, and getRequestMap
        // reads the search text at that moment.
        if (R.id.search_tv == view.id) {
            mChannelFragment.reInit()
        }else if (R.id.right_rl == view.id) {
            // Both dropdowns are closed first, so they never overlap the channel-type pop.
            mRightPopupWindow?.dismiss()
            mLeftPopupWindow?.dismiss()
            mChannelFilterPop.showPopupWindow()
        }
    }

    /**
     * Position 0 is the time tab and any other position is the filter tab. Tapping an open tab
     * closes it, and opening either tab closes the other one.
     */
    override fun onFilterClick(position: Int) {
        if (position == 0) {
            mRightPopupWindow?.dismiss()
            if (mLeftPopupWindow == null) {
                initLeftPopupWindow(channel_filter_view)
            }
            // Runs on every tap, before the toggle, so the picker always shows the currently
            // applied range.
            mSelectTimeView?.initTimePicker(mStartTime, mEndTime)
            if (mLeftPopupWindow!!.isShowing) {
                mLeftPopupWindow!!.dismiss()
            } else {
                mLeftPopupWindow!!.showDropDownFromUpNoTouch(0, 0)
            }
        } else {
            mLeftPopupWindow?.dismiss()
            if (mRightPopupWindow == null) {
                initRightPopupWindow(channel_filter_view)
            }
            if (mRightPopupWindow!!.isShowing) {
                mRightPopupWindow!!.dismiss()
            } else {
                // Refreshes the filter view before it becomes visible.
                mChannelFilterView?.notifyFilter()
                mRightPopupWindow?.showDropDownFromUpNoTouch(0, 0)
            }
        }
    }

    /**
     * Anchored on the filter bar with a transparent background. Tapping the shadow area or
     * dismissing the popup in any way clears the selected state of the bar's right tab.
     */
    private fun initRightPopupWindow(view: View) {
        mRightPopupWindow = CustomPopupWindow(view)
        val contentView =
            LayoutInflater.from(mActivity).inflate(R.layout.channel_popup_right, null)
        contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView.findViewById<View>(R.id.right_shadow_view).setOnClickListener {
            mRightPopupWindow?.dismiss()
        }
        mChannelFilterView = contentView.findViewById<View>(R.id.channel_filter_view) as ChannelFilterView
        mChannelFilterView?.setOperateListener(object : ChannelFilterView.OperateListener {
            // Only the four known group codes are read and any others are ignored. A group missing
            // from a non-empty map keeps its previous value. An empty map resets order state, pay
            // type, channel code and mCheckedInType.
            override fun onOperate(map: Map<FilterGroupBean, FilterBean>) {
                if (map.isEmpty()) {
                    clearFilter()
                } else {
                    val entries = map.entries
                    for ((key, value) in entries) {
                        when (key.code) {
                            "payType" -> {
                                mPayType = value.id
                            }
                            "checkedInType" -> {
                                mCheckedInType = value.id
                            }
                            "channelCode" -> {
                                mChannelCode = value.code?:""
                            }

                            "orderState" -> {
                                mOrderState = value.id
                            }
                        }
                    }
                }
                // Both the empty and the non-empty case end here, so every confirm reloads the
                // fragment.
                mRightPopupWindow?.dismiss()
                mChannelFragment.reInit()
            }
        })
        mRightPopupWindow!!.contentView = contentView
        mRightPopupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        mRightPopupWindow!!.setOnDismissListener {
            channel_filter_view.setRightUnSelect()
        }
    }

    private fun clearFilter() {
        mCheckedInType = 0
        mOrderState = 0
        mPayType = 0
        mChannelCode = ""
    }

    /**
     * The booking fragment gets a day-only picker. The list fragment gets a titled picker that
     * shows mStoreDayType as it stood when the popup was built.
     */
    private fun initLeftPopupWindow(view: View) {
        mLeftPopupWindow = TimePop(view)
        val contentView = LayoutInflater.from(mActivity)
            .inflate(R.layout.channel_popup_left, null)
        contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView.findViewById<View>(R.id.left_shadow_view).setOnClickListener {
            mLeftPopupWindow?.dismiss()
        }
        mSelectTimeView = contentView.findViewById(R.id.select_time_view)
        if (mChannelFragment is ChannelBookingFragment) {
            mSelectTimeView?.setOnlyDay()
        } else {
            mSelectTimeView?.setTimeTitle(getString(R.string.select_time_type))
            mSelectTimeView?.setShowStoreTime(mStoreDayType)
        }

        mSelectTimeView?.setTimeListener(this)
        mLeftPopupWindow!!.contentView = contentView
        mLeftPopupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        // Any dismissal, whether by close, shadow tap or confirm, clears the selected state of the
        // bar's left tab.
        mLeftPopupWindow!!.setOnDismissListener {
            channel_filter_view.setLeftUnSelect()
        }
    }

    override fun onSingleConfirmClick(startTime: String) {
    }

    override fun onCloseClick() {
        mLeftPopupWindow?.dismiss()
    }

    override fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int) {
        // abs makes the check independent of the order of the dates. Ranges more than 365 days
        // apart are rejected, and a 365-day gap is accepted. On rejection nothing is stored and
        // the popup stays open.
        if (abs(TimeUtils.daysBetween(startTime, endTime)) > 365) {
            ToastUtils.showShort(getString(R.string.select_time_not_over_year))
            return
        }
        mStartTime = startTime
        mEndTime = endTime
        // The store day type from the picker is kept, but the popup built earlier is not
        // reconfigured with it.
        mStoreDayType = storeDayType
        channel_filter_view.setLeftTv(mStartTime, mEndTime)
        mLeftPopupWindow?.dismiss()
        mChannelFragment.reInit()
    }

    /**
     * A LinkedHashMap keeps the keys in the order they are inserted. hotelId comes from the
     * logged-in hotel.
     */
    fun getRequestMap(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["hotelId"] = UserCenter.getInstance(mActivity).getLoginHotelBean().id
        map["startDate"] = mStartTime
        map["endDate"] = mEndTime
        map["orderState"] = mOrderState
        map["payType"] = mPayType
        map["channelCode"] = mChannelCode
        // The search text is trimmed, so "  abc " is sent as "abc". An empty field is sent as an
        // empty string.
        map["contactorName"] = search_et.text.toString().trim()
        // The checked-in type filter is sent under the key hourRoomFlag.
        map["hourRoomFlag"] = mCheckedInType

        return map
    }

}
