/*
 * A row view in a room-booking form that holds one room's stay dates, room type, room number,
 * price plan, breakfast type and nightly price, and reports user actions to its owner through
 * IItemOperationListener keyed by the view's Int tag. The owner must give it an Int tag before any
 * listener-firing method runs, since those handlers cast tag to Int. Dates live only as text in
 * the two date views and are read back to drive the per-night loops in getOrderRoomPrices and
 * getPrice. Per-day prices arrive through setRoomPrice and plans through setRoomPricePlan; once
 * the user edits the price field, the typed amount overrides the per-day prices for every night.
 * Price edits ask the enclosing BookRoomView, three parents up, to recalculate totals.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.realroom.OrderRoom
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BookRoomItemView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var tvRoomIndex: TextView
    private lateinit var tvArriveTime: TextView
    private lateinit var tvLeaveTime: TextView
    private lateinit var tvRoomType: TextView
    private lateinit var tvRoomNumber: TextView
    private lateinit var tvRoomPlan: TextView
    private lateinit var tvRemoveItem: ImageView

    private lateinit var tvBreakfastType: TextView
    private lateinit var llBreakfastType: LinearLayout
    private lateinit var ivBreakfastType: ImageView

    private lateinit var llRoomType: LinearLayout
    private lateinit var llRoomNumber: LinearLayout
    private lateinit var llRoomPlan: LinearLayout
    private lateinit var etItemPrice: MoneyEditText

    /**
     * Set by the price field's text listener and cleared by setRoomPrice; while true,
     * getOrderRoomPrices and getPrice use the typed amount for every night instead of the per-day
     * prices in mPriceList.
     */
    private var isPriceChange = false

    /**
     * Position in mRoomPricePlanList of the chosen plan; reset to 0 by setRoomPricePlan and moved
     * by setRoomPlan on a name match. The getters treat a position at or past the list size as no
     * plan.
     */
    private var mSelectRoomPrice = 0

    /**
     * Position in the breakfast_type string array; getBreakfastType returns it as text, so callers
     * receive a position such as "2", not the label.
     */
    private var mSelectBreakFastType = 0

    private var mOperationListener: IItemOperationListener? = null

    /**
     * Written only by setRoomNumber and setRoomNumberNoRequest; stays empty until one of them
     * runs, even if a number is already shown.
     */
    private var roomId = ""

    /**
     * clearInvalidRoom empties the id but leaves mHotelLayoutName as it was, so getHotelLayoutName
     * can still return the old name afterwards.
     */
    private var mHotelLayoutId = ""
    private var mHotelLayoutName = ""
    fun getRoomPricePlanList(): ArrayList<SingleTextPickerView.CardBean> {
        // Entry ids are list positions in mRoomPricePlanList, in the same order; the result is
        // empty when no plan list was set.
        val list = ArrayList<SingleTextPickerView.CardBean>()
        if(mRoomPricePlanList!=null){
            for(i in mRoomPricePlanList!!.indices){
                val title = mRoomPricePlanList!![i].name
                list.add(SingleTextPickerView.CardBean(i, title))
            }
        }
        return list
    }

    fun setOnItemClickListener(listener: IItemOperationListener) {
        mOperationListener = listener
    }

    private var mPriceListener: ICheckPriceListener? = null

    fun setPriceListener(listener: ICheckPriceListener) {
        mPriceListener = listener
    }

    /**
     * 设置Tag
     */
    override fun setTag(tag: Any) {
        // Every listener call in this class casts tag to Int, so a non-Int tag throws
        // ClassCastException here. The shown index is one-based: tag 0 is formatted with 1 into
        // book_room_index.
        super.setTag(tag)
        tvRoomIndex.text = context.getString(R.string.book_room_index, tag as Int + 1)
    }

    /**
     * 设置房型
     */

    fun setRoomLayout(hotelLayoutName: String, hotelLayoutId: String) {
        mHotelLayoutName = hotelLayoutName
        mHotelLayoutId = hotelLayoutId
        tvRoomType.text = mHotelLayoutName
        // The room number text is left unchanged; only the type fields change before the listener
        // is told.
        mOperationListener?.onRoomTypeChange(tag as Int)
    }

    /**
     * 设置房型和房间号
     */

    fun setRoomLayout(hotelLayoutName: String, hotelLayoutId: String, roomNum: String) {
        mHotelLayoutName = hotelLayoutName
        mHotelLayoutId = hotelLayoutId
        tvRoomType.text = mHotelLayoutName
        tvRoomNumber.text = roomNum
        // This overload reports onRoomNumberChange, not onRoomTypeChange, so handlers of type
        // changes are not called by it.
        mOperationListener?.onRoomNumberChange(tag as Int)
    }

    /**
     * 房型信息更新 不请求房态接口
     */
    fun setRoomLayoutInfoNoRequest(hotelLayoutName: String, hotelLayoutId: String) {
        // Same field updates as setRoomLayout, but no listener callback fires.
        mHotelLayoutName = hotelLayoutName
        mHotelLayoutId = hotelLayoutId
        tvRoomType.text = mHotelLayoutName
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        // Runs from the init block, which sits after every property initializer, so defaults such
        // as isStrongControl are already set. Inflating with attachToRoot true makes this
        // LinearLayout the parent that the findViewById lookups below search.
        LayoutInflater.from(mContext).inflate(R.layout.item_room_book_room, this, true)
        tvRoomIndex = findViewById(R.id.tv_room_index)
        tvRemoveItem = findViewById(R.id.tv_remove_item)
        tvArriveTime = findViewById(R.id.tv_arrive_time)
        tvLeaveTime = findViewById(R.id.tv_leave_time)
        llRoomType = findViewById(R.id.ll_room_type)
        tvRoomType = findViewById(R.id.tv_room_type)
        llRoomNumber = findViewById(R.id.ll_room_number)
        tvRoomNumber = findViewById(R.id.tv_room_number)
        llRoomPlan = findViewById(R.id.ll_room_plan)
        tvRoomPlan = findViewById(R.id.tv_room_plan)
        etItemPrice = findViewById(R.id.et_item_price)
        llBreakfastType = findViewById(R.id.ll_breakfast_type)
        tvBreakfastType = findViewById(R.id.tv_breakfast_type)
        ivBreakfastType = findViewById(R.id.iv_breakfast_type)

        //离店时间默认为营业日+1
        val businessDate = UserCenter.getInstance(context).jobBusinessDate
        // Departure defaults to one day after the business date: the string is parsed to millis,
        // moved one calendar day (month and year ends roll over) and formatted back in YMR_FORMAT,
        // the format the later day counts parse.
        val beginCalendar = Calendar.getInstance()
        beginCalendar.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
        beginCalendar.add(Calendar.DATE, 1)
        val endDate = TimeUtils.YMR_FORMAT.format(beginCalendar.time)

        tvArriveTime.text = businessDate
        tvLeaveTime.text = endDate

        llBreakfastType.setOnClickListener(this)
        tvArriveTime.setOnClickListener(this)
        tvLeaveTime.setOnClickListener(this)
        tvRemoveItem.setOnClickListener(this)
        llRoomType.setOnClickListener(this)
        llRoomNumber.setOnClickListener(this)
        llRoomPlan.setOnClickListener(this)
        // Starts at zero with the currency symbol and a space, the same shape setRoomPrice writes
        // and its text listener strips.
        etItemPrice.setText(SymbolUtils.getPriceSymbol(context) + " 0")
        etItemPrice.updateLimit(true)

        // A missing flag reads as false, so price editing stays off unless the flag was saved as
        // true; setFree can change this later.
        if(!SPUtils.getInstance().getBoolean("IS_CAN_ORDER_UPDATE_PRICE",false)) {
            setEtDisable(true)
        }
    }

    private fun setEtDisable(isDisable: Boolean) {
        // Disabling removes focusability and the click listener; enabling restores focusability
        // and color but sets no click listener back.
        if (isDisable) {
            etItemPrice.isFocusableInTouchMode = false
            etItemPrice.isFocusable = false
            etItemPrice.setOnClickListener(null)
            etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
        } else {
            etItemPrice.isFocusableInTouchMode = true
            etItemPrice.isFocusable = true
            etItemPrice.setTextColor(ContextCompat.getColor(context, R.color.c5D6572))
        }
    }

    fun setInitArriveDate(roomArriveDate: String) {
        // Same one-night default as initView, starting from the given arrival date; no listener is
        // notified.
        val beginCalendar = Calendar.getInstance()
        beginCalendar.time = Date(TimeUtils.string2Millis(roomArriveDate, TimeUtils.YMR_FORMAT))
        beginCalendar.add(Calendar.DATE, 1)
        val endDate = TimeUtils.YMR_FORMAT.format(beginCalendar.time)
        tvArriveTime.text = roomArriveDate
        tvLeaveTime.text = endDate
    }

    fun clearRoomNum() {
        // Only the text is cleared; roomId keeps its previous value.
        tvRoomNumber.text = ""
    }

    fun clearInvalidRoom() {
        mHotelLayoutId = ""
        tvRoomType.text = ""
        tvRoomNumber.text = ""
    }

    fun getRoomId(): String {
        return roomId
    }

    fun getRoomNumber(): String {
        // Returns the shown text as is; getRoomNumberWithoutRoomStatus cuts off the part after the
        // last hyphen.
        return tvRoomNumber.text.toString()
    }

    fun getRoomPricePlanId(): String {
        // Returns an empty string when no plan list is set, when mSelectRoomPrice is past its end,
        // or on any exception while reading.
        return try {
            if (mRoomPricePlanList == null) {
                ""
            } else if (mSelectRoomPrice >= mRoomPricePlanList!!.size) {
                ""
            } else mRoomPricePlanList!![mSelectRoomPrice].id
        } catch (e: Exception) {
            ""
        }

    }

    fun getRoomPricePlanCategory(): String {
        return try {
            if (mRoomPricePlanList == null) {
                ""
            } else if (mSelectRoomPrice >= mRoomPricePlanList!!.size) {
                ""
            } else mRoomPricePlanList!![mSelectRoomPrice].category
        } catch (e: Exception) {
            ""
        }
    }

    fun getHotelLayoutName(): String {
        return mHotelLayoutName
    }

    fun getHotelLayoutId(): String {
        return mHotelLayoutId
    }

    fun getStartDate(): String {
        return tvArriveTime.text.toString()
    }

    fun getEndDate(): String {
        return tvLeaveTime.text.toString()
    }

    fun setBreakfastType(breakFastType: String) {
        // Every label is compared, so with duplicate labels the last match wins; with no match the
        // index keeps its old value while the text still shows the given string.
        val mBreakFastTypeList = resources.getStringArray(R.array.breakfast_type)
        for (i in mBreakFastTypeList.indices) {
            if (breakFastType == mBreakFastTypeList[i]) {
                mSelectBreakFastType = i
            }
        }
        tvBreakfastType.text = breakFastType
    }

    fun getBreakfastTypeList(): ArrayList<SingleTextPickerView.CardBean> {
        val mBreakFastTypeList = resources.getStringArray(R.array.breakfast_type)
        val list = ArrayList<SingleTextPickerView.CardBean>()
        for (i in mBreakFastTypeList.indices) {
            val title = mBreakFastTypeList[i]
            list.add(SingleTextPickerView.CardBean(i, title))
        }
        return list
    }

    fun getBreakfastType(): String {
        return mSelectBreakFastType.toString()
    }

    fun getOrderRoomPrices(): ArrayList<OrderRoom.OrderRoomPrices> {
        val list = ArrayList<OrderRoom.OrderRoomPrices>()
        // One entry per night: daysBetween on the shown dates gives the count, so a three-night
        // stay yields entries dated arrival, arrival+1 and arrival+2 through calculateDate.
        val dateCount = TimeUtils.daysBetween(this.getStartDate(), this.getEndDate())

        val scdate = this.getStartDate()
        for (i in 0 until dateCount) {
            val orderRoomPrices = OrderRoom.OrderRoomPrices()
            orderRoomPrices.scdate = calculateDate(scdate, i)
            // Bounds are read by night index i, so mPriceList is treated as one element per night
            // in date order.
            if (mPriceList != null && mPriceList!!.isNotEmpty()) {
                orderRoomPrices.maxPrice = mPriceList!![i].maxPrice
                orderRoomPrices.minPrice = mPriceList!![i].minPrice
                orderRoomPrices.regulatedLowerPrice = mPriceList!![i].regulatedLowerPrice
            }
            // Untouched price: each night takes its own per-day price as a Long, or "0" with no
            // price list. Edited price: the typed amount times 100 is used for every night, e.g.
            // 128.5 becomes "12850", and unparsable text becomes "0".
            if (!isPriceChange) {
                if (mPriceList == null) {
                    orderRoomPrices.price = "0"
                } else {
                    orderRoomPrices.price = mPriceList!![i].price.toLong().toString()
                }
            } else {
                val price = etItemPrice.getMoneyText()
                val cents = DoubleUtil.mul(price.toDoubleOrNull() ?: 0.0, 100).toLong()
                orderRoomPrices.price = cents.toString()
            }

            list.add(orderRoomPrices)
        }

        return list
    }

    /**
     * Adds whole days through Calendar so month and year ends roll over; an offset of 0 returns
     * the date reformatted.
     */
    private fun calculateDate(date: String, add: Int): String {
        val calender = Calendar.getInstance()
        calender.time = TimeUtils.string2Date(date, TimeUtils.YMR_FORMAT)
        calender.add(Calendar.DATE, add)
        return TimeUtils.YMR_FORMAT.format(calender.time)
    }

    /**
     * Per-day price data from setRoomPrice, in hundredths of the shown amount as the /100 and *100
     * conversions here show; null until setRoomPrice runs.
     */
    private var mPriceList: List<SpecificRoomPrice>? = null

    /**
     * 获取价格
     */
    fun getPrice(): Double {
        // The sum is in hundredths. Edited: the typed amount times 100 is added once per night and
        // checked against that night's bounds, or 0 and 0 past the list end. Untouched: every
        // element of mPriceList is summed and checked, whatever the current night count. Empty or
        // unparsable text counts as 0.
        var price = 0.0
        if (isPriceChange) {
            val dateCount = TimeUtils.daysBetween(this.getStartDate(), this.getEndDate())
            val priceString = etItemPrice.getMoneyText()


            for (i in 0 until dateCount) {
                var maxPrice: Long = 0
                var minPrice: Long = 0
                if (mPriceList != null && i < mPriceList!!.size) {
                    maxPrice = mPriceList!![i].maxPrice
                    minPrice = mPriceList!![i].minPrice
                }
                var everyDayPrice = 0.0
                if (StringUtils.isEmpty(priceString)) {
                    checkPrice(maxPrice, minPrice, 0)
                    everyDayPrice = 0.0
                } else {
                    try {
                        val realPrice = DoubleUtil.mul(priceString.toDouble(), 100).toLong()
                        //检查价格是否合理
                        checkPrice(maxPrice, minPrice, realPrice)
                        everyDayPrice = realPrice.toDouble()
                    } catch (e: NumberFormatException) {
                        everyDayPrice = 0.0
                    }
                }
                price += everyDayPrice
            }
        } else if (mPriceList != null) {
            for (i in mPriceList!!.indices) {
                val everyDayPrice = mPriceList!![i]
                //检查价格是否合理
                checkPrice(everyDayPrice.maxPrice, everyDayPrice.minPrice, everyDayPrice.price.toLong())
                price += everyDayPrice.price
            }
        }

        return price
    }

    /**
     * 检查价格是否合理
     */
    private fun checkPrice(maxPrice: Long, minPrice: Long, price: Long) {
        // No check when max equals min or max is not positive. With min 20000 and max 50000, a
        // price of 60000 or 10000 raises the tip while 30000 does not. This method never sends
        // false.
        if (maxPrice != minPrice) {
            //最高价存在
            if (maxPrice > 0) {
                if (price < minPrice || price > maxPrice) {
                    mPriceListener?.needShowTip(true)
                }
            }
        }
    }

    /**
     * Records which date view opened the picker; setSelectDate(date) reads it to decide whether
     * the picked date is arrival or departure.
     */
    private var isArriveDate = true

    /**
     * Read only by setRoomNumberNoRequest; cleared by a non-empty number there, by its single-row
     * branch, or by setNotFirstVisit.
     */
    private var isFirstVisit = true

    /**
     * 设置选中的日期
     */
    fun setSelectDate(arriveDate: String, leaveDate: String) {
        // Writes both dates directly, with no adjustment, check or listener call.
        tvArriveTime.text = arriveDate
        tvLeaveTime.text = leaveDate
    }

    /**
     * 调用父类 计算房费
     */
    private fun askParentCalculateTotal() {
        // Needs this row to sit exactly three levels below a BookRoomView; any other nesting fails
        // on the cast or on a null parent.
        val parentView = this.parent.parent.parent as BookRoomView
        parentView.calculateTotal()
    }

    override fun onClick(v: View) {
        // The tapped date view turns blue and stays so until onSelectDateDismiss restores the gray
        // style; the listener gets both current dates and which one is being picked.
        if (v.id == R.id.tv_arrive_time) {
            SensorsUtils.setViewNameProperties(v, "开始时间")
            isArriveDate = true
            tvArriveTime.background = ContextCompat.getDrawable(context, R.drawable.shape_f1f6ff_corner_4_border_1)
            tvArriveTime.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            tvArriveTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_calendar_blue), null, null, null)
            mOperationListener?.onDateSelect(tag as Int, tvArriveTime.text.toString(), tvLeaveTime.text.toString(), isArriveDate)
        } else if (v.id == R.id.tv_leave_time) {
            SensorsUtils.setViewNameProperties(v, "结束时间")
            isArriveDate = false
            tvLeaveTime.background = ContextCompat.getDrawable(context, R.drawable.shape_f1f6ff_corner_4_border_1)
            tvLeaveTime.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            tvLeaveTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_calendar_blue), null, null, null)
            mOperationListener?.onDateSelect(tag as Int, tvArriveTime.text.toString(), tvLeaveTime.text.toString(), isArriveDate)
        } else if (v.id == R.id.tv_remove_item) {
            mOperationListener?.onRemoveItemByTag(tag as Int)
        } else if (v.id == R.id.ll_room_type) {
            // Type codes passed to onSelectRoomInfo: 1 room type, 2 room number, 3 price plan, 4
            // breakfast, each with that field's current text.
            mOperationListener?.onSelectRoomInfo(tag as Int, 1, tvRoomType.text.toString())
        } else if (v.id == R.id.ll_room_number) {
            mOperationListener?.onSelectRoomInfo(tag as Int, 2, tvRoomNumber.text.toString())
        } else if (v.id == R.id.ll_room_plan) {
            mOperationListener?.onSelectRoomInfo(tag as Int, 3, tvRoomPlan.text.toString())
        } else if (v.id == R.id.ll_breakfast_type) {
            //早餐类型
            SensorsUtils.setViewNameProperties(v, "早餐")
            mOperationListener?.onSelectRoomInfo(tag as Int, 4, tvBreakfastType.text.toString())
        }
        // Runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onSelectDateDismiss() {
        tvArriveTime.background = ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
        tvArriveTime.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        tvArriveTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_calendar_gray), null, null, null)
        tvLeaveTime.background = ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
        tvLeaveTime.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        tvLeaveTime.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_calendar_gray), null, null, null)
    }

    fun setSelectDate(date: String) {
        // An arrival on or after the current departure pushes departure to arrival plus one day. A
        // departure more than 30 days after arrival is rejected with a toast, and the early return
        // skips the listener.
        if (isArriveDate) {
            //选择入住时间的时候需要调整离店时间
            if (isNeedAdjustLeaveDate(date, tvLeaveTime.text.toString())) {

                val beginCalendar = Calendar.getInstance()
                beginCalendar.time = Date(TimeUtils.string2Millis(date, TimeUtils.YMR_FORMAT))
                beginCalendar.add(Calendar.DATE, 1)
                tvLeaveTime.text = TimeUtils.YMR_FORMAT.format(beginCalendar.time)
            }
            tvArriveTime.text = date
        } else {
            //选择离店时间
            if (TimeUtils.daysBetween(tvArriveTime.text.toString(), date) > 30) {
                ToastUtils.showLong(context.getString(R.string.days_more_than_thirty))
                return
            } else {
                tvLeaveTime.text = date
            }
        }
        mOperationListener?.onRoomDateChange(tag as Int, mHotelLayoutId)
    }

    private fun isNeedAdjustLeaveDate(date1: String, date2: String): Boolean {
        // Compares parsed millis, so an arrival equal to the departure also triggers the
        // adjustment.
        val date1Long = TimeUtils.string2Millis(date1, TimeUtils.YMR_FORMAT)
        val date2Long = TimeUtils.string2Millis(date2, TimeUtils.YMR_FORMAT)
        return date1Long >= date2Long
    }

    @Throws(ParseException::class)
    fun isDateRight(): Boolean {
        // Parses with its own yyyy-MM-dd pattern and lets ParseException reach the caller; the
        // result is false when arrival equals or follows departure.
        var isDateRight = true
        val dateDetailFormat = SimpleDateFormat("yyyy-MM-dd")
        val arriveTimeDate = dateDetailFormat.parse(tvArriveTime.text.toString())
        val leaveTimeDate = dateDetailFormat.parse(tvLeaveTime.text.toString())
        if (arriveTimeDate.after(leaveTimeDate) || arriveTimeDate.compareTo(leaveTimeDate) == 0) {
            isDateRight = false
        }
        return isDateRight
    }

    fun setRoomNumber(date: String, roomId: String) {
        // roomId and the text (passed as date) are always stored, but the listener is told only
        // when that text is non-empty.
        this.roomId = roomId
        tvRoomNumber.text = date
        if (!TextUtils.isEmpty(date)) {
            mOperationListener?.onRoomNumberChange(tag as Int)
        }
    }

    fun setNotFirstVisit() {
        this.isFirstVisit = false
    }

    /**
     * 设置房间号(不刷新房态接口）
     */
    fun setRoomNumberNoRequest(roomNum: String, roomId: String) {
        // A non-empty number is shown and ends the first visit. In every empty branch the field
        // ends up empty; the branches differ only in whether isFirstVisit is cleared, which
        // happens just when this row is its parent's only child.
        this.roomId = roomId
        val isRoomNumEmpty = TextUtils.isEmpty(roomNum)
        if (!isRoomNumEmpty) {
            tvRoomNumber.text = roomNum
            isFirstVisit = false
            return
        }
        if (this.isFirstVisit) {
            // The direct parent must be a LinearLayout, unlike askParentCalculateTotal, which goes
            // three levels up.
            val parentView = this.parent as LinearLayout
            if (parentView.childCount == 1) {
                if (tvRoomNumber.text != roomNum) {
                    tvRoomNumber.text = ""
                }
                isFirstVisit = false
            } else {
                tvRoomNumber.text = roomNum
            }
        } else {
            tvRoomNumber.text = roomNum
        }
    }

    /**
     * 房价方案
     */
    fun setRoomPlan(pricePlan: String) {
        // Matches plans by name. The first match selects that plan, takes its default breakfast,
        // locks or unlocks the picker and shows the label. With no match or no list only the text
        // changes; the listener is notified either way.
        tvRoomPlan.text = pricePlan
        if (mRoomPricePlanList != null) {
            for (index in mRoomPricePlanList!!.indices) {
                if (pricePlan == mRoomPricePlanList!![index].name) {
                    mSelectRoomPrice = index
                    mSelectBreakFastType = mRoomPricePlanList!![mSelectRoomPrice].breakfastType
                    // Strong control always locks breakfast; otherwise breakfastCanUpdate 0
                    // unlocks it and any other value locks it.
                    if (isStrongControl) {
                        disableBreakfast()
                    } else {
                        if (mRoomPricePlanList!![mSelectRoomPrice].breakfastCanUpdate == 0) {
                            enableBreakfast()
                        } else {
                            disableBreakfast()
                        }
                    }

                    val mBreakFastTypeList = resources.getStringArray(R.array.breakfast_type)
                    // Indices past the array are clamped to the last label, e.g. with four labels
                    // an index of 6 becomes 3.
                    if (mSelectBreakFastType <= mBreakFastTypeList.size - 1) {
                        tvBreakfastType.text = mBreakFastTypeList[mSelectBreakFastType]
                    } else {
                        mSelectBreakFastType = mBreakFastTypeList.size - 1
                        tvBreakfastType.text = mBreakFastTypeList[mBreakFastTypeList.size - 1]
                    }
                    break
                }
            }
        }
        mOperationListener?.onRoomPlanChange(tag as Int, mHotelLayoutId)
    }

    /**
     * Set by setRoomPricePlan or setRoomPricePlanListOnly; the getters treat null as no plan.
     */
    private var mRoomPricePlanList: List<RoomPricePlan>? = null

    /**
     * 设置房间的价格方案
     *
     * @param price 特定房型的原价
     */

    fun setRoomPrice(price: Double, model: List<SpecificRoomPrice>) {
        // Clears the edited flag and detaches the text listener before writing, so this setText
        // neither marks the price as edited nor triggers a recalculation. Prices are in
        // hundredths: 12850 shows as 128.5, and the floor warning uses the first day's floor only.
        isPriceChange = false
        mPriceList = model
        etItemPrice.setOnTextChangedListener(null)
        if (price < mPriceList!![0].regulatedLowerPrice) {
            etItemPrice.error = "低于当日地板价：${CommonUtils.changeMoney(mPriceList!![0].regulatedLowerPrice)}"
        } else {
            etItemPrice.error = null
        }
        etItemPrice.setText("${SymbolUtils.getPriceSymbol(context)} ${CommonUtils.doubleToString(price / 100, "#.##")}")
        SensorsUtils.setViewNameProperties(etItemPrice, "房费")

        etItemPrice.setOnTextChangedListener(object : MoneyEditText.OnTextChangedListener {
            override fun onTextChanged(s: String?) {
                // Any change, even back to the original amount, switches to edited-price mode
                // until setRoomPrice runs again.
                isPriceChange = true
                askParentCalculateTotal()
                // The currency symbol and spaces are stripped before parsing; empty or unparsable
                // text counts as 0, which is below any positive floor.
                val price = if (!StringUtils.isEmpty(s)) s?.trim().toString().replace(SymbolUtils.getPriceSymbol(mContext), "").replace(" ", "").toDoubleOrNull() ?: 0.0 else 0.0
                if (price * 100 < mPriceList!![0].regulatedLowerPrice) {
                    etItemPrice.error = "低于当日地板价：${CommonUtils.changeMoney(mPriceList!![0].regulatedLowerPrice)}"
                } else {
                    etItemPrice.error = null
                }
            }

            override fun onFocusChange(hasFocus: Boolean) {
                if (hasFocus) SensorsUtils.setViewAppClick(etItemPrice)
            }
        })
        //设置好价格后重新计算总房费+总价格
        askParentCalculateTotal()
    }

    /**
     * 设置房型方案
     */
    fun setRoomPricePlanListOnly(model: List<RoomPricePlan>) {
        // Stores the plans without touching the selection index, shown text or breakfast state.
        mRoomPricePlanList = model
    }

    fun setRoomPricePlan(pricePlan: String, model: List<RoomPricePlan>) {
        // Always selects the first plan, whatever pricePlan text is shown. With an empty list the
        // breakfast index and lock keep their state, but the label is still refreshed and clamped.
        tvRoomPlan.text = pricePlan
        mSelectRoomPrice = 0
        mRoomPricePlanList = model
        if (model.isNotEmpty()) {
            mSelectBreakFastType = model[0].breakfastType
            if (isStrongControl) {
                disableBreakfast()
            } else {
                if (model[0].breakfastCanUpdate == 0) {
                    enableBreakfast()
                } else {
                    disableBreakfast()
                }
            }
        }

        val mBreakFastTypeList = resources.getStringArray(R.array.breakfast_type)
        if (mSelectBreakFastType <= mBreakFastTypeList.size - 1) {
            tvBreakfastType.text = mBreakFastTypeList[mSelectBreakFastType]
        } else {
            mSelectBreakFastType = mBreakFastTypeList.size - 1
            tvBreakfastType.text = mBreakFastTypeList[mBreakFastTypeList.size - 1]
        }
    }


    /**
     * 设置右边x为true 可以删除
     */
    fun setCanDelete() {
        // Only the icon changes; the remove click listener stays attached, so onRemoveItemByTag
        // fires either way.
        tvRemoveItem.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_trash_can))
    }

    /**
     * 设置右边x为false 不能删除
     */
    fun setCanNotDeleteIcon() {
        tvRemoveItem.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_trash_can_not))
    }

    /**
     * 显示隐藏tip
     */
    interface ICheckPriceListener {
        fun needShowTip(isShow: Boolean)
    }

    /**
     * item逻辑处理
     */
    interface IItemOperationListener {
        fun onRemoveItemByTag(tag: Int)
        fun onRoomCountChange(roomCount: Int)
        fun onDateSelect(tag: Int, arriveDate: String, leaveDate: String, isSelectArrive: Boolean)
        fun onSelectRoomInfo(tag: Int, type: Int, date: String)
        fun onRoomPriceChange(roomPrice: String)
        fun onRoomNumberChange(tag: Int)
        fun onRoomPlanChange(tag: Int, layoutId: String)
        fun onRoomDateChange(tag: Int, layoutId: String)
        fun onRoomTypeChange(tag: Int)
    }

    fun getPriceEditText(): EditText {

        return etItemPrice
    }

    /**
     * 获取纯房号 （不带房态)
     */
    fun getRoomNumberWithoutRoomStatus(): String {
        // Cuts at the last hyphen when it is past the first character: "A-101-X" gives "A-101",
        // while "-X" is returned unchanged.
        var number = tvRoomNumber.text.toString()
        val index = number.lastIndexOf('-')
        if (index > 0) {
            number = number.substring(0, index)
        }
        return number
    }

    private var isStrongControl = false

    fun setFree(free: Boolean, strongControl: Boolean) {
        // Strong control locks the price field whatever free is; otherwise free decides. Breakfast
        // locking from isStrongControl takes effect on the next setRoomPlan or setRoomPricePlan
        // call, not here.
        isStrongControl = strongControl
        if (strongControl) {
            setEtDisable(true)
        } else {
            setEtDisable(free)
        }
        mOperationListener?.onRoomNumberChange(tag as Int)
    }

    init {
        initView()
    }

    /**
     * room 状态
     */
    fun refresh() {
        // Only re-sends onRoomNumberChange for this row's tag; no field changes.
        mOperationListener?.onRoomNumberChange(tag as Int)
    }

    private fun enableBreakfast() {
        llBreakfastType.isEnabled = true
        tvBreakfastType.setTextColor(ContextCompat.getColor(context, R.color.c5D6572))
        ivBreakfastType.setVisible(true)
    }

    private fun disableBreakfast() {
        llBreakfastType.isEnabled = false
        tvBreakfastType.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
        ivBreakfastType.setVisible(false)
    }
}
