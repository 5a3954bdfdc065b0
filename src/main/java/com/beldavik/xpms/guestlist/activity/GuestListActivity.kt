/*
 * Shows a guest list that is filtered by date range, room state, several option groups and a name
 * search. A GuestListFragment holds the request object. initData reads the launch extras, and
 * initView relies on them being set first. initView fills in default dates, builds both filter
 * popups, creates the fragment and copies the dates, order number and store-day type into its
 * request. doBusiness then asks the presenter for data, and showFilter turns the returned filter
 * options into groups for the right popup and room states for the left popup's head view. Every
 * user action writes into the fragment's request and calls reLoadData. Each popup's dismiss
 * listener then sets the filter bar's left or right tab to selected or unselected, based on the
 * request.
 */
package com.beldavik.xpms.guestlist.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.ixdarex.common.bean.order.AttachmentFilterBean
import com.ixdarex.common.bean.order.GuestListBean
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.customview.SelectTimeView2
import com.ixdarex.common.customview.TimePop
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.guestlist.R
import com.beldavik.xpms.guestlist.bean.FilterBean
import com.beldavik.xpms.guestlist.fragment.GuestListFragment
import com.beldavik.xpms.guestlist.presenter.GuestListPresenter
import com.beldavik.xpms.guestlist.view.IGuestListView
import com.beldavik.xpms.guestlist.widget.GuestFilterView
import com.beldavik.xpms.guestlist.widget.GuestRightFilterView
import com.beldavik.xpms.guestlist.widget.SelectTimeHeadView
import com.beldavik.xpms.guestlistr.bean.FilterGroupBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlin.math.abs

class GuestListActivity : MvpBaseActivity<IGuestListView, GuestListPresenter>(), GuestFilterView.IFilterListener,
    SelectTimeView2.ITimeClickListener, IGuestListView, SelectTimeHeadView.IClickListener {

    private lateinit var mSearchEt: ClearEditText

    private lateinit var mSearchBgRl: RelativeLayout

    private lateinit var mSearchTv: TextView

    private lateinit var mGuestFilterBar: GuestFilterView

    /**
     * Left popup holding the room-state head view and the date picker. It is built in initView,
     * and onFilterClick rebuilds it if it is null.
     */
    private var mLeftPopupWindow: TimePop? = null

    private var mRightPopupWindow: CustomPopupWindow? = null

    /**
     * Filter view inside the right popup. It is found in initRightPopupWindow and receives its
     * option groups from showFilter.
     */
    private var mGuestFilterView: GuestRightFilterView? = null

    /**
     * Scroll container of the left popup. It is scrolled back to the top each time that popup
     * opens.
     */
    private var scrollView: NestedScrollView? = null

    /**
     * Room-state selector at the top of the left popup. showFilter either fills it or fills it and
     * preselects a value.
     */
    private var headView: SelectTimeHeadView? = null

    private lateinit var mGuestListFragment: GuestListFragment;

    /**
     * Start of the date range. It comes from the "startTime" extra or a default chosen in
     * initView, and is replaced only by an accepted onConfirmClick.
     */
    var mStartTime = "";

    var mEndTime = "";

    /**
     * Passed both to the picker's setShowStoreTime and to the request. It keeps 3 until
     * onConfirmClick supplies the picker's storeDayType.
     */
    var mStoreDayType = 3;

    /**
     * Taken from the "orderNo" extra and written into the request before the fragment is shown.
     */
    private var orderNo: String? = null

    /**
     * Room-state value to preselect in the head view. It is used only on the first showFilter of a
     * quick jump.
     */
    private var mOrderStatus = ""

    /**
     * Passed to GuestListFragment.getInstance, and true at most until the first showFilter that
     * has a room-state list, which clears it so later refreshes only fill data.
     */
    private var isQuickOrder: Boolean = false

    /**
     * Confirm button of the left popup. onSelectTime switches whether it is clickable and what
     * background it shows.
     */
    private var mConfirm: TextView? = null

    private var mSelectTimeView: SelectTimeView2? = null

    /**
     * The progress, completion and error callbacks ignore type and all go to the base activity's
     * loading, loadComplete and loadError.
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

    /**
     * Missing string extras become "", so in initView an absent extra and an empty one are treated
     * the same; quickOrder defaults to false.
     */
    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        this.orderNo = bundle.getString("orderNo")
        this.isQuickOrder = bundle.getBoolean("quickOrder", false)
        this.mOrderStatus = bundle.getString("orderStatus") ?: ""
        this.mStartTime = bundle.getString("startTime") ?: ""
        this.mEndTime = bundle.getString("endTime") ?: ""
    }

    override fun bindLayout(): Int {
        return R.layout.activity_guest_list
    }

    override fun onResume() {
        super.onResume()
        // Clears focus from the search field each time the screen returns to the foreground.
        mSearchEt.clearFocus()
    }

    /**
     * The search runs only on this button, not while typing. The name is written into the existing
     * request and the other filters stay, so search and filters combine. Empty text sets
     * contactorName to "".
     */
    override fun onWidgetClick(view: View) {
        if (R.id.search_tv == view.id) {
            SensorsUtils.setViewNameProperties(view, "搜索")
            // Makes the background layout focusable so the search field has somewhere to hand its
            // focus when clearFocus runs next.
            this.mSearchBgRl.isFocusable = true
            this.mSearchBgRl.isFocusableInTouchMode = true
            mSearchEt.clearFocus()
            val requstBean = mGuestListFragment.getRequstData()
            requstBean.contactorName = mSearchEt.text.toString()
            mGuestListFragment.reLoadData()
        }
    }

    override fun createPresenter(): GuestListPresenter {
        return GuestListPresenter(this)
    }

    /**
     * Wires the views, settles the date range, builds both popups and shows the fragment.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        this.mSearchEt = findViewById(R.id.search_et)
        this.mSearchBgRl = findViewById(R.id.search_bg_rl)
        this.mSearchTv = findViewById(R.id.search_tv)
        this.mGuestFilterBar = findViewById(R.id.guest_filter_view)
        mSearchTv.setOnClickListener(this)
        this.mGuestFilterBar.setFilterListener(this)
        // If either date is missing, both are replaced. For example, startTime "A" with no endTime
        // gives start equal to jobBusinessDate, or to today if that is empty, and end equal to
        // start.
        if (mStartTime.isEmpty() || mEndTime.isEmpty()) {
            this.mStartTime = UserCenter.getInstance(this).jobBusinessDate
            if (mStartTime.isEmpty()) {
                this.mStartTime = TimeUtils.getCurrentDay()
            }
            this.mEndTime = mStartTime
        }
        this.mGuestFilterBar.setLeftTv(mStartTime, mEndTime)
        this.mGuestFilterBar.setRightTv(getString(R.string.order_filter))
        // Both popups are created here, so the non-null assertions in onFilterClick and
        // onBackPressed hold after initView.
        this.initRightPopupWindow(this.mGuestFilterBar)
        this.initLeftPopupWindow(this.mGuestFilterBar)
        this.mGuestListFragment = GuestListFragment.getInstance(isQuickOrder)
        // orderNo is set before showFragment, while the dates and store-day type are copied into
        // request after it.
        this.mGuestListFragment.getRequstData().orderNo = this.orderNo
        showFragment(R.id.guest_list_fragment, this.mGuestListFragment, "GustList")
        mGuestListFragment.request.mStartTime = mStartTime
        mGuestListFragment.request.mEndTime = mEndTime
        mGuestListFragment.request.mStoreDayType = mStoreDayType
        SensorsUtils.setViewNameProperties(mSearchEt, "姓名")
        // Nothing happens on text change. Only gaining focus is reported to SensorsUtils as a
        // click.
        mSearchEt.setOnTextChangedListener(object: ClearEditText.OnTextChangedListener{
            override fun onTextChanged(text: String) {
            }

            override fun onFocusChange(hasFocus: Boolean) {
                if(hasFocus){
                    SensorsUtils.setViewAppClick(mSearchEt)
                }
            }

        })
    }

    /**
     * Without a logged-in hotel the screen closes and no request is sent. Otherwise the request
     * map is built from the fragment request that initView prepared.
     */
    override fun doBusiness() {
        val userCenter = UserCenter.getInstance(this)
        if (null == userCenter.loginHotelBean) {
            finish()
            return
        }
        getPresenter().getGuestList(mGuestListFragment.request.getRequestMap(this))
    }

    /**
     * Builds the right popup's option groups in a fixed order: order type, order status, pay type,
     * room type, checked-in type, channel. A group is left out when its source list is null or
     * empty. For example, if only paymentTypeList and layoutList have items, the popup shows
     * exactly two groups, pay type then room type. Order status, room type and channel allow
     * multiple selection.
     */
    override fun showFilter(filterBean: AttachmentFilterBean) {
        val filterList = arrayListOf<FilterGroupBean>()
        if (!filterBean.searchOrderTypeList.isNullOrEmpty()) {
            val filter = FilterGroupBean()
            filter.name = resources.getString(R.string.order_type)
            // code names the group; the label comes from string resources.
            filter.code = "orderType"
            filter.filterList = arrayListOf()
            for (type in filterBean.searchOrderTypeList) {
                val filterType = FilterBean()
                filterType.id = type.id
                filterType.name = type.name
                filter.filterList.add(filterType)
            }
            filterList.add(filter)
        }

        if (!filterBean.orderStatusList.isNullOrEmpty()) {
            val filter = FilterGroupBean()
            filter.name = resources.getString(R.string.order_status)
            filter.isMultipleSelection = true
            filter.code = "orderState"
            filter.filterList = arrayListOf()
            for (status in filterBean.orderStatusList) {
                val filterStatus = FilterBean()
                filterStatus.id = status.id
                filterStatus.name = status.name
                filter.filterList.add(filterStatus)
            }
            filterList.add(filter)
        }

        if (!filterBean.paymentTypeList.isNullOrEmpty()) {
            val filter = FilterGroupBean()
            filter.name = resources.getString(R.string.payway_ment)
            filter.code = "payType"
            filter.filterList = arrayListOf()
            for (payment in filterBean.paymentTypeList) {
                val paymentType = FilterBean()
                paymentType.id = payment.id
                paymentType.name = payment.name
                filter.filterList.add(paymentType)
            }
            filterList.add(filter)
        }

        if (!filterBean.layoutList.isNullOrEmpty()) {
            val filter = FilterGroupBean()
            filter.isMultipleSelection = true
            filter.name = resources.getString(R.string.room_type_filter)
            filter.code = "roomType"
            filter.filterList = arrayListOf()
            for (type in filterBean.layoutList) {
                val filterType = FilterBean()
                filterType.id = type.id
                filterType.name = type.name
                filter.filterList.add(filterType)
            }
            filterList.add(filter)
        }

        if (!filterBean.checkedInTypeList.isNullOrEmpty()) {
            val filter = FilterGroupBean()
            filter.name = resources.getString(R.string.checked_in_type)
            filter.code = "checkedInType"
            filter.filterList = arrayListOf()
            for (type in filterBean.checkedInTypeList) {
                val filterType = FilterBean()
                filterType.id = type.id
                filterType.name = type.name
                filter.filterList.add(filterType)
            }
            filterList.add(filter)
        }

        if (!filterBean.channelSources.isNullOrEmpty()) {
            val filter = FilterGroupBean()
            filter.isMultipleSelection = true
            filter.name = resources.getString(R.string.channel_type)
            filter.code = "channelType"
            filter.filterList = arrayListOf()
            for (type in filterBean.channelSources) {
                val filterType = FilterBean()
                // Channel items copy code, where every other group copies id.
                filterType.code = type.code
                filterType.name = type.name
                filter.filterList.add(filterType)
            }
            filterList.add(filter)
        }
        // 快捷跳转时按传入的订单状态选中，否则只填充数据
        if (filterBean.roomStateTypeList != null) {
            if (this.isQuickOrder) {
                // Cleared before selecting, so the preselection from mOrderStatus happens only
                // once.
                this.isQuickOrder = false
                this.headView?.selectFromDatas(this.mOrderStatus,filterBean.roomStateTypeList)
            } else {
                this.headView?.addDatas(filterBean.roomStateTypeList)
            }

        }
        // The groups reach the view only if the right popup has been built, which initView does.
        this.mGuestFilterView?.let {
            it.setData(filterList)
        }
    }


    override fun showData(data: List<GuestListBean>) {
    }

    override fun addData(data: List<GuestListBean>) {
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.guest_list_title))
    }

    /**
     * Position 0 toggles the left popup and any other value toggles the right one. Opening either
     * first dismisses the other, so at most one is visible.
     */
    override fun onFilterClick(position: Int) {
        if (position == 0) {
            //左侧筛选菜单,判断右侧菜单是否展示
            if (mRightPopupWindow != null) {
                mRightPopupWindow!!.dismiss()
            }
            if (mLeftPopupWindow == null) {
                initLeftPopupWindow(mGuestFilterBar)
            }
            mSelectTimeView?.let {
                // The picker is reset to the committed range each time, so changes left
                // unconfirmed when the popup closed are discarded.
                it.initTimePicker(mStartTime, mEndTime)
            }
            if (mLeftPopupWindow!!.isShowing) {
                mLeftPopupWindow?.let { it.dismiss() }
            } else {
                mLeftPopupWindow?.let { it.showDropDownFromUpNoTouch(0, 0) }
                // Posted so the scroll runs after the newly shown popup has been laid out.
                this.scrollView?.post { this.scrollView?.fullScroll(View.FOCUS_UP) }

            }

        } else {
            //右侧筛选菜单，判断左侧菜单是否展示
            if (mLeftPopupWindow != null) {
                mLeftPopupWindow!!.dismiss()
            }
            if (mRightPopupWindow == null) {
                //右侧菜单没有初始化，执行初始化
                initRightPopupWindow(mGuestFilterBar)
            }
            if (mRightPopupWindow!!.isShowing) {
                mRightPopupWindow!!.dismiss()
            } else {
                mRightPopupWindow?.let { it.showDropDownFromUpNoTouch(0, 0) }
            }

        }
    }

    /**
     * 初始化右侧的菜单
     */
    private fun initRightPopupWindow(view: View) {
        // Builds the right popup anchored on the filter bar. A tap on its shadow area closes it.
        this.mRightPopupWindow = CustomPopupWindow(view)
        val popupView = LayoutInflater.from(mActivity).inflate(R.layout.guest_popup_right, null)
        popupView.measure(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        val shadowView = popupView.findViewById<View>(R.id.right_shadow_view)
        shadowView.setOnClickListener { v: View? ->
            if (mRightPopupWindow != null) {
                mRightPopupWindow!!.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        this.mGuestFilterView = popupView.findViewById<View>(R.id.channel_filter_view) as GuestRightFilterView
        this.mGuestFilterView?.let {
            it.setOperateListener(object : GuestRightFilterView.OperateListener {
                // Overwrites all six right-side request fields at once, with null turned into ""
                // so that filter is cleared. It then reloads and closes the popup.
                override fun onOperate(roomStates: String?, payType: String?, layoutIds: String?, channelCodes: String?, orderType: String?, checkedInType: String?) {
                    val requstData = mGuestListFragment.getRequstData()
                    requstData.roomStates = roomStates ?: ""
                    requstData.payType = payType ?: ""
                    requstData.layoutIds = layoutIds ?: ""
                    requstData.channelCodes = channelCodes ?: ""
                    requstData.mOrderType = orderType ?: ""
                    requstData.checkedInType = checkedInType ?: ""
                    mGuestListFragment.reLoadData()
                    if (mRightPopupWindow != null) {
                        mRightPopupWindow!!.dismiss()
                    }
                }
            })
        }
        this.mRightPopupWindow!!.contentView = popupView
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        this.mRightPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        // hashRightData on the request decides whether the right tab shows as selected after every
        // close, however the popup was closed.
        this.mRightPopupWindow!!.setOnDismissListener { // 关闭时根据筛选条件设置右侧状态
            if (mGuestListFragment.getRequstData().hashRightData()) {
                mGuestFilterBar.setRightSelect()
            } else {
                mGuestFilterBar.setRightUnSelect()
            }
        }

    }

    /**
     * 初始化左侧popupwindow
     */
    private fun initLeftPopupWindow(view: View) {
        // Builds the left popup. The shadow, the content background and the close icon each
        // dismiss it, and the activity is registered as listener of both the head view and the
        // picker.
        this.mLeftPopupWindow = TimePop(view)
        val popupView = LayoutInflater.from(mActivity).inflate(R.layout.guest_popup_left, null)
        popupView.measure(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        val shadowView = popupView.findViewById<View>(R.id.left_shadow_view)
        shadowView.setOnClickListener { v: View? ->
            if (mLeftPopupWindow != null) {
                mLeftPopupWindow!!.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val contain = popupView.findViewById<View>(R.id.contain_bg)
        contain.setOnClickListener { v: View? ->
            if (mLeftPopupWindow != null) {
                mLeftPopupWindow!!.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        val closeView = popupView.findViewById<ImageView>(R.id.time_close_iv)
        closeView.setOnClickListener { v: View? ->
            if (mLeftPopupWindow != null) {
                mLeftPopupWindow!!.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        this.scrollView = popupView.findViewById(R.id.contain)
        this.mConfirm = popupView.findViewById<TextView>(R.id.confirm_tv_all)

        val headTime = popupView.findViewById<SelectTimeHeadView>(R.id.select_time_head)
        this.headView = headTime
        this.headView?.let { it.setClickListener(this) }

        this.mSelectTimeView = popupView.findViewById<SelectTimeView2>(R.id.select_time_view)
        // The confirm button only forwards to the picker's onConfirm, and the picker's results
        // reach this activity through its listener callbacks.
        mConfirm?.let {
            it.setOnClickListener { v: View? ->
                mSelectTimeView?.let {
                    it.onConfirm()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        mSelectTimeView?.let {
            it.setTimeTitle(getString(R.string.select_time_type))
        }
        mSelectTimeView?.let {
            // Uses mStoreDayType as it is when the popup is built; later changes are not pushed to
            // the picker here.
            it.setShowStoreTime(mStoreDayType)
        }
        mSelectTimeView?.let {
            it.setTimeListener(this)
        }
        mSelectTimeView?.let {
            it.setNoHeadAndBottom()
        }

        mLeftPopupWindow?.let {
            it.contentView = popupView
        }

        mLeftPopupWindow?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
        }

        mLeftPopupWindow?.let {
            // After any close, hashLeftData on the request decides the left tab's selected state.
            it.setOnDismissListener { // 关闭时根据筛选条件修改左侧显示
                if (mGuestListFragment.getRequstData().hashLeftData()) {
                    mGuestFilterBar.setLeftSelect()
                } else {
                    mGuestFilterBar.setLeftUnSelect()
                }

            }
        }

    }

    /**
     * Closing only dismisses the popup; the dismiss listener still refreshes the left tab.
     */
    override fun onCloseClick() {
        if (this.mLeftPopupWindow != null) {
            this.mLeftPopupWindow!!.dismiss()
        }
    }

    /**
     * A confirmed range is checked, stored, shown on the left tab and sent. Because abs is
     * applied, a reversed range is measured the same way: a 366-day span is rejected with a toast
     * and nothing changes, while 365 days passes.
     */
    override fun onConfirmClick(startTime: String, endTime: String, storeDayType: Int) {
        if (abs(TimeUtils.daysBetween(startTime, endTime)) > 365) {
            ToastUtils.showShort(getString(R.string.select_time_not_over_year))
            return
        }
        this.mStartTime = startTime
        this.mEndTime = endTime
        this.mStoreDayType = storeDayType
        // 手动选中日期之后走的点确定的回调，显示新的日期
        this.mGuestFilterBar.setLeftTv(mStartTime, mEndTime)
        if (this.mLeftPopupWindow != null) {
            this.mLeftPopupWindow!!.dismiss()
        }
        val requstBean = mGuestListFragment.getRequstData()
        // Setting roomState to 0L drops any room state picked in the head view, so dates and room
        // state do not apply together from here.
        requstBean.roomState = 0L
        requstBean.mStartTime = startTime
        requstBean.mEndTime = endTime
        requstBean.mStoreDayType = storeDayType
        mGuestListFragment.reLoadData()
    }

    override fun onSingleConfirmClick(startTime: String) {
    }

    /**
     * Enables or disables confirm and swaps its background to match, then passes the same flag to
     * the picker's setClickAction.
     */
    override fun onSelectTime(isOk: Boolean) {
        if (isOk) {
            mConfirm?.let { it.setClickable(true) }
            mConfirm?.let {
                it.setBackground(ContextCompat.getDrawable(this,
                        R.drawable.shape_a000000_3a6dc4_corner_4))
            }
        } else {
            mConfirm?.let { it.setClickable(false) }
            mConfirm?.let {
                it.setBackground(ContextCompat.getDrawable(this,
                        R.drawable.shape_ffd9dee8_4))
            }
        }
        mSelectTimeView?.let { it.setClickAction(isOk) }
    }

    /**
     * A room state picked in the head view closes the popup and replaces the date label with desc.
     * It then sets roomState to code and reloads. The request's dates are left as they were.
     */
    override fun onRequestData(code: Long, desc: String) {
        if (mLeftPopupWindow != null) {
            mLeftPopupWindow!!.dismiss()
        }
        this.mGuestFilterBar.setLeftTv(desc)
        this.mGuestListFragment.getRequstData().roomState = code
        mGuestListFragment.reLoadData()
    }

    /**
     * Back closes the right popup first, then the left one, and only leaves the screen when
     * neither is showing.
     */
    override fun onBackPressed() {
        when {
            mRightPopupWindow!!.isShowing -> {
                mRightPopupWindow!!.dismiss()
            }
            mLeftPopupWindow!!.isShowing -> {
                mLeftPopupWindow!!.dismiss()

            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
