/*
 * Builds the top panel of a stay-extension screen for one order room: it shows the room, state
 * badge, arrival and new leave dates, price plan, breakfast type and a per-night price field, and
 * reports money changes to an IContinueTopListener. The host calls setData after inflation. That
 * reads the OrderRoomBean, builds the date picker, and sends an over-stay check and a price-plan
 * request through ContinueTopPresenter. Presenter callbacks chain onward: checkOverStay triggers
 * getPrice, onGetRoomPriceSuccess fills mPriceList, and dateChange carries the total. mPriceList,
 * mPricePlanId and mEndTime are shared by the pickers, the price field and the requests, so each
 * picker selection rewrites them before the next request is sent.
 */
package com.beldavik.xpms.order.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.realroom.HotelLayout
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.constant.ActivityCode
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpView
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.RoomPriceActivity
import com.beldavik.xpms.order.presenter.ContinueTopPresenter
import com.beldavik.xpms.order.util.BusinessUtil
import com.beldavik.xpms.order.view.IContinueTopView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * 续住顶部状态
 **/
class ContinueTopView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle), View.OnClickListener, IContinueTopView {

    /**
     * Views are looked up lazily on first access, so none of these may be touched before the
     * layout is inflated into this view.
     */
    private val llRoomPlan: LinearLayout by lazy { findViewById(R.id.ll_room_plan) }
    private val llBreakfastType: LinearLayout by lazy { findViewById(R.id.ll_breakfast_type) }
    private val tvRoomPriceDetail: TextView by lazy { findViewById(R.id.tv_room_price_detail) }
    private val tvLeaveTime: TextView by lazy { findViewById(R.id.tv_leave_time) }
    private val etItemPrice: MoneyEditText by lazy { findViewById(R.id.et_item_price) }
    private val tvBreakfastType: TextView by lazy { findViewById(R.id.tv_breakfast_type) }
    private val tvRoomPlan: TextView by lazy { findViewById(R.id.tv_room_plan) }
    private val ivRoomPlan: ImageView by lazy { findViewById(R.id.iv_room_plan) }
    private val tvRoom: TextView by lazy { findViewById(R.id.tv_room) }
    private val tvArriveTime: TextView by lazy { findViewById(R.id.tv_arrive_time) }
    private val tvState: TextView by lazy { findViewById(R.id.tv_state) }
    private val llRoomFees: LinearLayout by lazy { findViewById(R.id.ll_room_fees) }
    private val ivBreakfastType: ImageView by lazy { findViewById(R.id.iv_breakfast_type) }

    /**
     * Receives totals, tip flags and progress or error events; each call is skipped while no
     * listener has been set.
     */
    private var mListener: IContinueTopListener? = null

    /**
     * Currency prefix plus a space, set in onFinishInflate; every price shown in etItemPrice is
     * written as this prefix followed by the amount.
     */
    private lateinit var mSymbol: String

    /**
     * Built by initTimePicker, which setData calls, so it stays null until setData has run.
     */
    private var mTimePickerView: TimePickerView? = null

    var mBreakFastType: Int = 0 // 当前选择的早餐类型
    private var mInitBreakFastType: Int = 0 // 初始化订单的早餐类型

    private var mEndTime: String = ""
    var mPricePlanId: String = ""  //当前选择的价格计划ID
    private var mPricePlanCategory: String = ""  //当前选择的价格计划类型

    /**
     * Nightly prices in cents; may be replaced by a presenter result or by updatePriceList, or
     * rebuilt from the order's stored prices in getChangeMoney.
     */
    var mPriceList: MutableList<SpecificRoomPrice> = mutableListOf()  //房价列表

    /**
     * Earliest check-in date (yyyy-MM-dd part of comeDateStr); the picker's upper bound is 60 days
     * after it.
     */
    private var mEnterRoomTime: String = "" //获取最早入住时间

    private var mOrderRoom: OrderRoomBean? = null  //订单房间信息
    private var mRoomPricePlanList: MutableList<RoomPricePlan>? = null  //可用的价格列表
    /**
     * Created in onFinishInflate, so setData and any request must run after inflation.
     */
    private lateinit var mPresenter: ContinueTopPresenter
    private var isStrongControl: Boolean = false //是否商品价格强控

    /**
     * Tracks the price field's focus so that only edits made while it is focused recompute the
     * total; setText calls from code while unfocused leave mPriceList untouched.
     */
    private var isHasFocus: Boolean = false
    private var isFree = false

    /**
     * Filled in setData; the breakfast picker reads it, so tapping breakfast before setData fails
     * on the uninitialized lateinit.
     */
    private lateinit var mBreakFastList: ArrayList<SingleTextPickerView.CardBean>

    /**
     * Creates the presenter, wires click handlers and captures the currency symbol, then hooks the
     * price field so user edits flow into calculateTotal.
     */
    override fun onFinishInflate() {
        mPresenter = ContinueTopPresenter(context)
        llRoomPlan.setOnClickListener(this)
        llBreakfastType.setOnClickListener(this)
        tvRoomPriceDetail.setOnClickListener(this)
        tvLeaveTime.setOnClickListener(this)
        mSymbol = SymbolUtils.getPriceSymbol(context) + " "

        // Sets up the price field, then routes focus and text changes into isHasFocus and
        // calculateTotal.
        etItemPrice.updateLimit(true)
        SensorsUtils.setViewNameProperties(etItemPrice, "房价")
        etItemPrice.setOnTextChangedListener(object : MoneyEditText.OnTextChangedListener {
            override fun onFocusChange(hasFocus: Boolean) {
                isHasFocus = hasFocus
            }

            override fun onTextChanged(s: String) {
                if (isHasFocus) {
                    calculateTotal()
                    SensorsUtils.setViewAppClick(etItemPrice)
                }
            }
        })
        super.onFinishInflate()
    }

    // 当修改房价时重新计算房费
    private fun calculateTotal() {
        var singleAmount = 0.0
        val itemPrice = etItemPrice.moneyText
        if (itemPrice != null && itemPrice.isNotEmpty()) {
            // mul store cents
            singleAmount = DoubleUtil.mul(itemPrice.toDouble(), 100.0)
        }
        var totalPrice = 0.0
        var isShowTip = false
        // Each night gets the same price, so the total is simply singleAmount times the number of
        // nights; an empty list yields 0.
        for (price in mPriceList) {
            price.price = singleAmount
            // A range is only enforced when min and max differ and max is positive; e.g. min
            // 10000, max 20000, entered 25000 sets the tip.
            if (price.minPrice != price.maxPrice && price.maxPrice > 0 && (price.price < price.minPrice || price.price > price.maxPrice)) {
                isShowTip = true
            }
            totalPrice += singleAmount
        }
        // The first argument is false because manual price edits are only possible after the
        // extension date, when the field is enabled.
        mListener?.dateChange(false, totalPrice)
        mListener?.isShowPriceTip(isShowTip)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_room_plan -> {
                SensorsUtils.setViewNameProperties(v, "房价计划")
                // Plans are fetched lazily: with no cached list the tap only sends a request, and
                // the picker opens on a later tap once onGetRoomPricePlanSuccess has stored
                // results.
                if (mRoomPricePlanList.isNullOrEmpty()) {
                    getPricePlan()
                } else {
                    showPlan()
                }
            }
            R.id.ll_breakfast_type -> {
                SensorsUtils.setViewNameProperties(v, "早餐")
                // Picker opens on the entry matching the current breakfast text; choosing stores
                // the index as the breakfast type and relabels it.
                SingleTextPickerView(
                    context,
                    context.getString(R.string.select_breakfast_type),
                    mBreakFastList,
                    object : SingleTextPickerView.ISingleTextSelectedListener {
                        override fun onSelectItem(date: String, index: Int) {
                            mBreakFastType = index
                            tvBreakfastType.text =
                                CommonUtils.getBreakFastName(context, mBreakFastType)
                        }
                    },
                    BusinessUtil.getSelectedPosition(
                        tvBreakfastType.text.toString(),
                        mBreakFastList
                    )
                ).showTimePicker()
            }
            R.id.tv_room_price_detail -> {
                SensorsUtils.setViewNameProperties(v, "房价明细")
                // 打开房价明细页面
                RoomPriceActivity.startActivity(
                    context as Activity,
                    mPriceList as ArrayList<SpecificRoomPrice>,
                    tvBreakfastType.text.toString(),
                    !isBeforeOperate(),
                    isFree,
                    isStrongControl,
                    ActivityCode.REQUEST_PRICE_LIST
                )
            }
            R.id.tv_leave_time -> {
                SensorsUtils.setViewNameProperties(v, "结束时间")
                // Opens the date picker only if it is not already visible.
                if (!mTimePickerView?.isShowing!!) {
                    mTimePickerView?.show()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setContinueTopListener(listener: IContinueTopListener) {
        mListener = listener
    }

    /**
     * Stores the plans; when the order has no plan name, the first plan becomes the current one
     * and its prices are requested at once.
     */
    override fun onGetRoomPricePlanSuccess(roomPricePlanList: MutableList<RoomPricePlan>) {
        mRoomPricePlanList = roomPricePlanList
        if (mOrderRoom?.getPricePlanName(context).isNullOrEmpty() &&
            !mRoomPricePlanList.isNullOrEmpty()
        ) {
            mPricePlanId = mRoomPricePlanList!![0].id.toString()
            mPricePlanCategory = mRoomPricePlanList!![0].category
            tvRoomPlan.text = mRoomPricePlanList!![0].name
            getPrice()
        }
    }

    /**
     * Offers the cached plans by name; picking one switches plan id and category, sets breakfast
     * editability from breakfastCanUpdate, and re-runs the over-stay check, which in turn
     * refetches prices.
     */
    private fun showPlan() {
        val cardList = getRoomPricePlanListPick()
        SingleTextPickerView(
            context,
            context.getString(R.string.select_room_price_plan),
            cardList,
            object : SingleTextPickerView.ISingleTextSelectedListener {
                override fun onSelectItem(date: String, index: Int) {
                    tvRoomPlan.text = date
                    // index comes from getRoomPricePlanListPick, which numbers entries by their
                    // position in mRoomPricePlanList, so it maps straight back.
                    val pricePlan = mRoomPricePlanList!![index]
                    mPricePlanId = pricePlan.id
                    mPricePlanCategory = pricePlan.category
                    updateBreakFastEnable(pricePlan.breakfastCanUpdate == 0)
                    requestOverStay()
                }
            },
            BusinessUtil.getSelectedPosition(
                tvRoomPlan.text.toString(),
                cardList
            )
        ).showTimePicker()
    }

    /**
     * Strong price control always wins: breakfast stays disabled regardless of isEnable.
     */
    private fun updateBreakFastEnable(isEnable: Boolean) {
        if (isStrongControl) {
            disableBreakfast()
        } else if (isEnable) {
            enableBreakfast()
        } else {
            disableBreakfast()
        }
    }

    /**
     * Price editing needs every condition: no strong control, not free, the stored
     * IS_CAN_ORDER_UPDATE_PRICE permission set (default false), and isEnable.
     */
    private fun updateEtPriceEnable(isEnable: Boolean) {
        //房价强控 开启则禁止改价
        //房价可以修改的情况下 房价有权限的情况下
        if (isStrongControl || isFree || !SPUtils.getInstance().getBoolean("IS_CAN_ORDER_UPDATE_PRICE", false)) {
            disableEtPrice()
        } else {
            if (isEnable) {
                enableEtPrice()
            } else {
                disableEtPrice()
            }
        }
    }

    /**
     * Switches the plan, breakfast and price controls together between editable and read-only,
     * greying text and hiding the arrow when read-only.
     */
    private fun updateOperate(isEnable: Boolean) {
        updateBreakFastEnable(isEnable)
        updateEtPriceEnable(isEnable)
        llRoomPlan.isEnabled = isEnable
        if (isEnable) {
            tvRoomPlan.setTextColor(context.resources.getColor(R.color.cff666666))
            ivRoomPlan.visibility = View.VISIBLE
        } else {
            tvRoomPlan.setTextColor(context.resources.getColor(R.color.cFFC5CBCE))
            ivRoomPlan.visibility = View.GONE
        }
    }

    /**
     * Replaces the nightly list with the fetched prices, shows the first night's price, and
     * reports the sum.
     */
    override fun onGetRoomPriceSuccess(roomPriceList: MutableList<SpecificRoomPrice>) {
        // The current list is emptied first, so an empty result leaves no stale nights behind and
        // shows a zero price and total.
        mPriceList.clear()
        if (roomPriceList.isEmpty()) {
            etItemPrice.setText(mSymbol + 0)
            mListener?.dateChange(false, 0.0)
            return
        }
        mPriceList = roomPriceList
        // Prices arrive in cents; 12800 is shown as the symbol plus 128 via the #.## pattern.
        etItemPrice.setText(
            mSymbol + CommonUtils.doubleToString(
                mPriceList[0].price / 100,
                "#.##"
            )
        )
        var totalPrice = 0.0
        for (price in mPriceList) {
            totalPrice += price.price
        }
        mListener?.dateChange(false, totalPrice)
    }

    /**
     * Handles the over-stay check: shows any server tip in a dialog and lets the listener toggle
     * its confirm view.
     */
    override fun checkOverStay(isOverStay: Boolean, tip: String) {
        //展示提示
        if (tip.isNotEmpty()) {
            showMessage(tip)
        }
        mListener?.updateConfirmView(isOverStay)

        // Prices are fetched here for orders that already have a plan, or once plans are loaded.
        // Orders without one get their first prices after plans load in onGetRoomPricePlanSuccess.
        if (!mOrderRoom?.getPricePlanName(context).isNullOrEmpty() || !mRoomPricePlanList.isNullOrEmpty()) {
            getPrice()
        }
    }

    /**
     * One-button dialog that only dismisses itself.
     */
    fun showMessage( tip: String) {
        val dialog = ConfirmDialog(context)
        dialog.setTitle(resources.getString(R.string.forward_use_title))
        dialog.setMessage(tip)
        dialog.setNoColor(R.color.cFF3A6DC4)
        dialog.setNoOnclickListener(resources.getString(R.string.forward_use_know)) { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Presenter lifecycle callbacks are forwarded unchanged to the listener, which does the actual
     * progress and error display.
     */
    override fun onError(e: Throwable, type: Int) {
        mListener?.onError(e, type)
    }

    override fun showProgress(type: Int) {
        mListener?.showProgress(type)
    }

    override fun onCompleted(type: Int) {
        mListener?.onCompleted(type)
    }

    /**
     * Entry point after inflation: fills every field from the order room, then builds the date
     * picker and starts the over-stay and plan requests; a null order leaves the dates and plan
     * empty but still sends both requests.
     */
    fun setData(orderRoom: OrderRoomBean?) {
        mOrderRoom = orderRoom
        tvRoom.text = mOrderRoom?.roomName + " " + mOrderRoom?.layoutName
        updateStatusTv()
        if (orderRoom != null) {
            // Dates are cut to their first 10 characters, so both strings must be at least that
            // long.
            mEnterRoomTime = orderRoom.comeDateStr?.substring(0, 10).toString()
            // The extension starts where the current stay ends, so the order's leave date is shown
            // as the arrival date.
            tvArriveTime.text = orderRoom.leaveDateStr?.substring(0, 10)
            // The new leave date defaults to one day after that, and mEndTime mirrors it for the
            // requests.
            tvLeaveTime.text = TimeUtils.getDifferentDay(tvArriveTime.text.toString(), 1)
            mEndTime = tvLeaveTime.text.toString()
            tvRoomPlan.text = orderRoom.getPricePlanName(context)
            mInitBreakFastType = orderRoom.getBreakFastTypeInt(context)
            mBreakFastType = mInitBreakFastType
            tvBreakfastType.text = CommonUtils.getBreakFastName(context, mBreakFastType)
            mPricePlanId = orderRoom.pricePlanId.toString()
            mPricePlanCategory = orderRoom.pricePlanCategory.toString()
        }
        mBreakFastList = CommonUtils.getBreakFastList(context)
        // Must follow the date assignments above, since the picker reads mEnterRoomTime and the
        // leave text for its range and initial date.
        initTimePicker()
        requestOverStay()
        getPricePlan()
    }

    /**
     * Re-evaluates the price field and forces breakfast off when strong control is on; turning it
     * off does not re-enable breakfast here.
     */
    fun setStrongControl(isStrongControl: Boolean) {
        this.isStrongControl = isStrongControl
        updateEtItemPriceUIState()
        if (this.isStrongControl) {
            disableBreakfast()
        }
    }

    /**
     * 是否是续住之前
     */
    fun isBeforeOperate(): Boolean {
        // True when daysBetween returns a negative value for the shown arrival and leave dates;
        // price editing and the detail page both depend on it.
        return TimeUtils.daysBetween(tvArriveTime.text.toString(), tvLeaveTime.text.toString()) < 0
    }

    /**
     * Runs after a new leave date is chosen and switches between read-only and editable modes.
     */
    private fun afterSelectEndTime() {
        if (isBeforeOperate()) {
            updateOperate(false)
            //续住之前并且从当前日期NextDay开始续住，从本地读取NextDay的价格来展示房价
            val orderRoom = mOrderRoom
            if (orderRoom != null) {
                val roomPrices: List<OrderRoomBean.RoomPrice>? = orderRoom.roomPrices
                if (roomPrices != null) {
                    val roomPrice = roomPrices.firstOrNull { tvLeaveTime.text.toString() == it.scdate }
                    roomPrice?.apply {
                        tvRoomPlan.text = this.pricePlanName
                        etItemPrice.setText(mSymbol + CommonUtils.doubleToString(this.price / 100, "#.##"))
                    }
                }
            }
            mListener?.dateChange(true, getChangeMoney())
        } else {
            // Editable mode: restores the order's plan, or the first loaded plan when the order
            // has none, and re-runs the over-stay check, which fetches fresh prices.
            updateOperate(true)
            tvRoomPlan.text = (mOrderRoom?.getPricePlanName(context))
            if (mOrderRoom?.getPricePlanName(context).isNullOrEmpty() &&
                !mRoomPricePlanList.isNullOrEmpty()
            ) {
                mPricePlanId = mRoomPricePlanList!![0].id
                mPricePlanCategory = mRoomPricePlanList!![0].category
                tvRoomPlan.text = mRoomPricePlanList!![0].name
            } else {
                mPricePlanId = mOrderRoom?.pricePlanId.toString()
                mPricePlanCategory = mOrderRoom?.pricePlanCategory.toString()
            }
            requestOverStay()
        }
    }

    /**
     * Rebuilds mPriceList from the order's stored nightly prices, keeping only nights where
     * daysBetween(scdate, leave date) is zero or negative, and returns their summed cents.
     */
    private fun getChangeMoney(): Double {
        var totalPrice = 0.0
        mPriceList.clear()
        val orderRoom = mOrderRoom
        if (orderRoom != null) {
            val roomPrices: List<OrderRoomBean.RoomPrice>? = orderRoom.roomPrices
            if (roomPrices != null) {
                for (roomPrice in roomPrices) {
                    if (TimeUtils.daysBetween(roomPrice.scdate, tvLeaveTime.text.toString()) <= 0) {
                        addPriceList(roomPrice)
                        totalPrice += roomPrice.price
                    }
                }
            }
        }
        return totalPrice
    }

    /**
     * Converts a stored night into a SpecificRoomPrice with only date and price set, so it has no
     * min or max range to check.
     */
    private fun addPriceList(roomPrice: OrderRoomBean.RoomPrice?) {
        if (roomPrice != null) {
            val price = SpecificRoomPrice()
            price.date = roomPrice.scdate
            price.price = roomPrice.price
            mPriceList.add(price)
        }
    }

    //时间滚轮风格pickerView的初始化
    private fun initTimePicker() {
        val currentYmd = TimeUtils.getDifferentDay(
            UserCenter.getInstance(context).jobBusinessDate,
            1
        )
        val minStartTimeCalendar = Calendar.getInstance(TimeUtils.getTimeZone())
        minStartTimeCalendar.time = Date(
            TimeUtils.string2Millis(
                currentYmd, TimeUtils.YMR_FORMAT
            )
        )
        val maxCalendar = Calendar.getInstance(TimeUtils.getTimeZone())
        maxCalendar.time = Date(
            TimeUtils.string2Millis(
                TimeUtils.getDifferentDay(mEnterRoomTime, 60), TimeUtils.YMR_FORMAT
            )
        )
        //给时间滚轮赋值 。设置时间范围
        val selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
        selectedDate.time = Date(
            TimeUtils.string2Millis(
                tvLeaveTime.text.toString(), TimeUtils.YMR_FORMAT
            )
        )
        mTimePickerView = TimePickerBuilder(
            context
        ) { date, v ->
            //选中事件回调
            if (TimeUtils.getYYMMDD(date) == tvArriveTime.text.toString()) {
                ToastUtils.showShort(R.string.forward_can_not_same)
            } else {
                mTimePickerView?.dismiss()
                // A valid pick updates mEndTime and the label together, notifies the listener,
                // then recomputes the mode and prices.
                mEndTime = TimeUtils.getYYMMDD(date)
                tvLeaveTime.text = mEndTime
                mListener?.operateTime()
                afterSelectEndTime()
            }
        }
            .setDate(selectedDate)
            .setRangDate(minStartTimeCalendar, maxCalendar)
            .setLayoutRes(
                R.layout.common_view_date_pick
            ) { v ->
                val tvConfirm = v.findViewById<TextView>(R.id.confirm_tv)
                val ivCancel = v.findViewById<ImageView>(
                    R.id.time_close_iv
                )
                tvConfirm.setOnClickListener {
                    // The custom confirm button calls returnData, which fires the selection
                    // callback above.
                    mTimePickerView?.returnData()
                }
                ivCancel.setOnClickListener {
                    mTimePickerView?.dismiss()
                }
            }
            .setContentTextSize(20)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2f)
            .isCenterLabel(false)
            .isCenterLabel(false)
            .setDividerColor(0x14000000)
            .isDialog(true)
            .setOutSideCancelable(true).build()
        // In dialog mode, the container is stretched full width and the window is anchored to the
        // bottom with a slide animation.
        val dialog = mTimePickerView?.dialog
        if (dialog != null) {
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            lp.leftMargin = 0
            lp.rightMargin = 0
            mTimePickerView?.dialogContainerLayout?.layoutParams = lp
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                dialogWindow.setGravity(Gravity.BOTTOM)
            }
        }
    }

    /**
     * Requests plans for the order's hotel, layout, channel and customer; results come back in
     * onGetRoomPricePlanSuccess.
     */
    private fun getPricePlan() {
        //获取价格计划
        val param: MutableMap<String, String?> = LinkedHashMap()
        param["hotelId"] = mOrderRoom?.hotelId.toString()
        param["hotelLayoutId"] = mOrderRoom?.layoutId.toString()
        param["channelCode"] = mOrderRoom?.channelCode
        param["channelType"] = mOrderRoom?.channelType.toString()
        param["arCustomerId"] = mOrderRoom?.arCustomerId.toString()
        param["orderNo"] = mOrderRoom?.orderNo

        mPresenter.requestRoomPricePlan(param, this)
    }

    /**
     * Requests nightly prices for one layout and the current plan, from the order's leave date to
     * mEndTime; the result arrives in onGetRoomPriceSuccess.
     */
    private fun getPrice() {
        //获取指定的房价
        val param: MutableMap<String, String?> = LinkedHashMap()
        param["hotelId"] = mOrderRoom?.hotelId.toString()
        param["channelCode"] = mOrderRoom?.channelCode
        param["arCustomerId"] = mOrderRoom?.arCustomerId.toString()
        param["orderNo"] = mOrderRoom?.orderNo

        val hotelLayouts: MutableList<HotelLayout> = mutableListOf()
        val hotelLayout = HotelLayout()
        hotelLayout.layoutId = mOrderRoom?.layoutId.toString()
        hotelLayout.pricePlanId = mPricePlanId
        hotelLayout.startDate = mOrderRoom?.leaveDateStr?.substring(0, 10)
        hotelLayout.endDate = mEndTime
        hotelLayouts.add(hotelLayout)
        // The date range is sent as a JSON array holding the single HotelLayout.
        param["priceCalendars"] = JsonUtils.toJson(hotelLayouts)

        mPresenter.requestSpecificRoomPrice(param, this)
    }

    /**
     * Asks the presenter whether the room is free from the shown arrival date to mEndTime; the
     * reply arrives in checkOverStay, which may then fetch prices.
     */
    fun requestOverStay() {
        // 续住有房间，需要检测是否超卖
        val param: MutableMap<String, Any?> = LinkedHashMap()
        param["hotelId"] = mOrderRoom?.hotelId
        param["roomIds"] = mOrderRoom?.roomId
        param["orderRoomIds"] = mOrderRoom?.id
        param["searchRoomStatus"] = 0
        param["startDate"] = tvArriveTime.text.toString()
        param["endDate"] = mEndTime
        param["orderType"] = 1
        mPresenter.getOverStay(param, this)
    }

    /**
     * Picker entries keep each plan's list position as their id, which showPlan relies on to map a
     * pick back to a plan.
     */
    private fun getRoomPricePlanListPick(): ArrayList<SingleTextPickerView.CardBean> {
        val roomtypeList: ArrayList<SingleTextPickerView.CardBean> = ArrayList()
        if (mRoomPricePlanList != null) {
            for (i in mRoomPricePlanList!!.indices) {
                roomtypeList.add(SingleTextPickerView.CardBean(i, mRoomPricePlanList!![i].name))
            }
        }
        return roomtypeList
    }

    /**
     * Sets badge text and background for the listed state codes only; any other state leaves the
     * badge as it was.
     */
    private fun updateStatusTv() {
        when (mOrderRoom?.state) {
            1 -> {
                tvState.text = context.resources.getString(R.string.in_state_dai)
                tvState.background = resources.getDrawable(R.drawable.shape_fcb016_corner_4)
            }
            2 -> {
                tvState.text = context.resources.getString(R.string.in_state_wei)
                tvState.background = resources.getDrawable(R.drawable.shape_f98f42_corner_4)
            }
            4 -> {
                tvState.text = context.resources.getString(R.string.in_state_zai)
                tvState.background = resources.getDrawable(R.drawable.shape_07a129_corner_4)
            }
            10 -> {
                tvState.text = context.resources.getString(R.string.in_state_li)
                tvState.background = resources.getDrawable(R.drawable.shape_666666_corner_4)
            }
            11 -> {
                tvState.text = context.resources.getString(R.string.in_state_quxiao)
                tvState.background = resources.getDrawable(R.drawable.shape_949dal_corner_4)
            }
            12 -> {
                tvState.text = context.resources.getString(R.string.in_state_shiyue)
                tvState.background = resources.getDrawable(R.drawable.shape_ff6543_corner_4)
            }
        }
        // A label containing FreeCommission overrides the state badge: two channel codes share one
        // text, every other channel gets another, plus a matching color and background.
        if (!mOrderRoom?.label.isNullOrEmpty() && mOrderRoom!!.label!!.contains("FreeCommission")) {
            tvState.text = if ("IxdarexIDS" == mOrderRoom?.channelCode) {
                context.resources.getString(R.string.forward_mian)
            } else if ("MICRO_OWS" == mOrderRoom?.channelCode) {
                context.resources.getString(R.string.forward_mian)
            } else {
                context.resources.getString(R.string.free_crs)
            }
            tvState.setTextColor(context.resources.getColor(R.color.cFF4EBAD1))
            tvState.background = resources.getDrawable(R.drawable.shape_ff4ebad1_corner_4)
        }
    }

    /**
     * Takes the nightly list returned from the price-detail page, shows its first price, and
     * reports the total and out-of-range tip; an empty or null list clears the nights and reports
     * zero.
     */
    fun updatePriceList(priceList: MutableList<SpecificRoomPrice>?) {
        if (!priceList.isNullOrEmpty()) {
            mPriceList = priceList
            etItemPrice.setText(
                mSymbol + CommonUtils.doubleToString(
                    mPriceList[0].price / 100,
                    "#.##"
                )
            )
        } else {
            mPriceList.clear()
        }
        var isShowTip = false
        var totalPrice = 0.0 //总价
        for (price in mPriceList) {
            // 价格超出最低/最高价范围时显示提示
            if (price.minPrice != price.maxPrice && price.maxPrice > 0 && (price.price < price.minPrice || price.price > price.maxPrice)) {
                isShowTip = true
            }
            totalPrice += price.price
        }
        // Unlike calculateTotal, this passes the current before-extension flag, since the detail
        // page can be opened in either mode.
        mListener?.dateChange(isBeforeOperate(), totalPrice)
        mListener?.isShowPriceTip(isShowTip)
    }

    fun getArriveData(): String {
        return tvArriveTime.text.toString()
    }

    fun getLeaveData(): String {
        return tvLeaveTime.text.toString()
    }

    /**
     * Makes the fee container focusable first so the price field's cleared focus has somewhere to
     * go.
     */
    fun clearAllFocus() {
        llRoomFees.isFocusableInTouchMode = true
        llRoomFees.isFocusable = true
        etItemPrice.clearFocus()
    }

    fun getFree(): Boolean {
        return isFree
    }

    /**
     * Changing the free flag immediately re-evaluates whether the price can be edited.
     */
    fun setFree(state: Boolean) {
        isFree = state
        updateEtItemPriceUIState()
    }


    /**
     * Strong control or free status locks the price; otherwise editing follows the date mode and
     * the stored permission.
     */
    private fun updateEtItemPriceUIState() {
        if (isStrongControl) {
            disableEtPrice()
        } else if (isFree) {
            disableEtPrice()
        } else {
            updateEtPriceEnable(!isBeforeOperate())
        }
    }

    private fun enableEtPrice() {
        etItemPrice.isEnabled = true
        etItemPrice.isFocusableInTouchMode = true
        etItemPrice.isFocusable = true
        etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
    }

    /*禁用房价更改功能*/
    private fun disableEtPrice() {
        etItemPrice.run {
            isEnabled = false
            isFocusableInTouchMode = false
            isFocusable = false
        }
        // Also removes any click listener from the field, so a disabled price field reacts to no
        // taps.
        etItemPrice.setOnClickListener(null)
        etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.cFFC5CBCE))
    }

    /*启用早餐设置*/
    private fun enableBreakfast() {
        llBreakfastType.isEnabled = true
        tvBreakfastType.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        ivBreakfastType.setVisible(true)
    }

    /*禁用早餐设置*/
    private fun disableBreakfast() {
        llBreakfastType.isEnabled = false
        tvBreakfastType.setTextColor(ContextCompat.getColor(context, R.color.cFFC5CBCE))
        ivBreakfastType.setVisible(false)
    }

    /**
     * Callbacks to the host: dateChange carries the mode flag and total in cents, isShowPriceTip
     * flags any out-of-range night, operateTime fires on each accepted date pick, and
     * updateConfirmView receives the over-stay result.
     */
    interface IContinueTopListener : MvpView {
        fun dateChange(isBefore: Boolean, money: Double)
        fun isShowPriceTip(isShow: Boolean)
        fun operateTime()
        fun updateConfirmView(disEnable: Boolean)
    }
}
