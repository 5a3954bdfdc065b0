/*
 * Shows and edits one room of a check-in booking: room type, room number, price plan, breakfast,
 * arrival and leave dates, nightly prices and guests. Taps on selectors are sent to an
 * IItemOperationListener along with this view's Int tag, and the host answers through setters such
 * as setRoomLayout, setRoomPlan, setRoomPrice and setSelectDate, several of which call the
 * listener again. Guests live in a CheckInItemPeopleAdapter whose list ends in an "add_people"
 * placeholder. The tag must be an Int before any callback fires, because every handler casts it,
 * and price updates push a recalculation to a CheckInRoomView three parents up.
 */
package com.beldavik.xpms.roomstatus.widget

import android.annotation.SuppressLint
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixdarex.common.bean.realroom.OrderRoom
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.customview.SingleTextPickerView.CardBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.module.CheckInPeopleBean
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.CheckInItemPeopleAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The constructor runs init, which runs initView, so every lateinit view below is bound before any
 * public method can be called.
 */
@SuppressLint("SetTextI18n")
class CheckInRoomItemView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var rv_check_in_people: RecyclerView
    private lateinit var tv_room_index: TextView
    private lateinit var tv_room_type: TextView
    private lateinit var tv_room_number: TextView
    private lateinit var tv_arrive_time: TextView
    private lateinit var tv_leave_time: TextView
    private lateinit var ll_breakfast_type: LinearLayout
    private lateinit var tv_remove_item: ImageView
    private lateinit var tv_breakfast_type: TextView
    private lateinit var tv_room_plan: TextView
    private lateinit var tv_room_price_detail: TextView
    private lateinit var iv_breakfast_type: ImageView
    /**
     * Shows the price symbol followed by the room total in currency units; it starts at the symbol
     * plus " 0".
     */
    private lateinit var et_item_price: MoneyEditText
    private lateinit var ll_room_type: LinearLayout
    private lateinit var ll_room_number: LinearLayout
    private lateinit var ll_room_plan: LinearLayout

    /**
     * Per-date prices from the last setRoomPrice call, null until then; getPrice,
     * getOrderRoomPrices and the price-detail click all read it.
     */
    private var mPriceList: List<SpecificRoomPrice>? = null
    /**
     * Price plans for the current room layout; mSelectRoomPrice indexes into this list.
     */
    private var mRoomPricePlanList: List<RoomPricePlan>? = null

    private var mCheckInCustomerAdapter: CheckInItemPeopleAdapter? = null

    /**
     * Decides whether setSelectDate writes the arrival or the leave date; only the leave-date
     * click changes it, setting it to false.
     */
    private var isArriveDate = true

    private var mPriceListener: ICheckPriceListener? = null

    /**
     * Uses each plan's list index as the CardBean id, so a picker position maps straight back to
     * mRoomPricePlanList; returns an empty list when no plans are set.
     */
    fun getRoomPricePlanList(): ArrayList<CardBean> {
        val list = ArrayList<CardBean>()
        if (mRoomPricePlanList != null) {
            for (index in 0 until mRoomPricePlanList!!.size) {
                list.add(CardBean(index, mRoomPricePlanList!![index].name))
            }
        }
        return list
    }

    /**
     * Receives needShowTip(true) when getPrice finds a nightly price outside its allowed range;
     * this view never sends false.
     */
    interface ICheckPriceListener {
        fun needShowTip(isShow: Boolean)
    }

    fun setPriceListener(listener: ICheckPriceListener) {
        mPriceListener = listener
    }

    interface IItemOperationListener {

        /**
         * The type codes come from onClick: 1 room type, 2 room number, 3 price plan, 4 breakfast;
         * date carries the selector's current text.
         */
        fun onSelectRoomInfo(tag: Int, type: Int, date: String)

        fun onRemoveItemByTag(tag: Int)

        /**
         * isAdditionalGuest comes from hasExistingGuest and is true once at least one guest is
         * listed.
         */
        fun onAddPeople(tag: Int, isAdditionalGuest: Boolean)

        fun onEditPeople(tag: Int, position: Int, bean: CheckInPeopleBean)

        fun onDateSelect(tag: Int, arriveDate: String, leaveDate: String, isSelectArrive: Boolean)

        fun onRoomNumberChange(tag: Int)

        fun onRoomTypeChange(tag: Int)

        fun onRoomDateChange(tag: Int, layoutId: String)

        fun onRoomPlanChange(tag: Int, layoutId: String)

        fun onRoomCountChange(roomCount: Int)

        fun onRoomPriceChange(roomPrice: String)

        fun onRoomPriceDetail(tag: Int, priceList: List<SpecificRoomPrice>, breakfastType: String)
    }

    private var mOperationListener: IItemOperationListener? = null

    fun setOnItemClickListener(listener: IItemOperationListener) {
        mOperationListener = listener
    }

    /**
     * Besides storing the tag, shows it as a 1-based room index, so tag 0 displays as room 1; a
     * tag that is not an Int throws ClassCastException here.
     */
    override fun setTag(tag: Any) {
        super.setTag(tag)
        tv_room_index.text = context.getString(R.string.book_room_index, tag as Int+1)
    }

    /**
     * roomId is set only by the two room-number setters; mHotelLayoutId is passed to
     * onRoomDateChange and onRoomPlanChange.
     */
    private var roomId = ""
    private var mHotelLayoutId = ""
    private var mHotelLayoutName = ""

    /**
     * Stores the layout and asks the host to react to a new room type.
     */
    fun setRoomLayout(hotelLayoutName: String, hotelLayoutId: String) {
        mHotelLayoutName = hotelLayoutName
        mHotelLayoutId = hotelLayoutId
        tv_room_type.text = mHotelLayoutName
        mOperationListener?.onRoomTypeChange(tag as Int)
    }

    /**
     * Also fills the room number and fires onRoomNumberChange instead of onRoomTypeChange.
     */
    fun setRoomLayout(hotelLayoutName: String, hotelLayoutId: String, roomNum: String) {
        mHotelLayoutName = hotelLayoutName
        mHotelLayoutId = hotelLayoutId
        tv_room_type.text = mHotelLayoutName
        tv_room_number.text = roomNum
        mOperationListener?.onRoomNumberChange(tag as Int)
    }

    /**
     * Same update as setRoomLayout, but without calling the listener.
     */
    fun setRoomLayoutInfoNoRequest(hotelLayoutName: String, hotelLayoutId: String) {
        mHotelLayoutName = hotelLayoutName
        mHotelLayoutId = hotelLayoutId
        tv_room_type.text = mHotelLayoutName
    }

    /**
     * Read and cleared by setRoomNumberNoRequest to treat the first empty room number specially.
     */
    private var isFirstVisit = true

    /**
     * Backing list shared with the adapter; it starts with only the "add_people" String, and
     * addPeople inserts guests before it so the placeholder stays last.
     */
    private var mCustomerList:MutableList<Any> = ArrayList()

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_room_check_in_room, this, true)
        tv_room_index = findViewById(R.id.tv_room_index)
        tv_room_type = findViewById(R.id.tv_room_type)
        tv_room_number = findViewById(R.id.tv_room_number)
        tv_arrive_time = findViewById(R.id.tv_arrive_time)
        tv_leave_time = findViewById(R.id.tv_leave_time)
        ll_breakfast_type = findViewById(R.id.ll_breakfast_type)
        tv_remove_item = findViewById(R.id.tv_remove_item)
        ll_room_type = findViewById(R.id.ll_room_type)
        ll_room_number = findViewById(R.id.ll_room_number)
        ll_room_plan = findViewById(R.id.ll_room_plan)
        et_item_price = findViewById(R.id.et_item_price)
        rv_check_in_people = findViewById(R.id.rv_check_in_people)
        tv_breakfast_type = findViewById(R.id.tv_breakfast_type)
        tv_room_plan = findViewById(R.id.tv_room_plan)
        tv_room_price_detail = findViewById(R.id.tv_room_price_detail)
        iv_breakfast_type = findViewById(R.id.iv_breakfast_type)
        // Arrival defaults to the job business date and leave to the following day; Calendar.add
        // rolls over month and year ends.
        val businessDate = UserCenter.getInstance(context).jobBusinessDate
        val leaveCalendar = Calendar.getInstance()
        leaveCalendar.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT))
        leaveCalendar.add(Calendar.DATE, 1)
        tv_arrive_time.text = businessDate
        tv_leave_time.text = TimeUtils.YMR_FORMAT.format(leaveCalendar.time)
        ll_breakfast_type.setOnClickListener(this)
        tv_leave_time.setOnClickListener(this)
        tv_remove_item.setOnClickListener(this)
        ll_room_type.setOnClickListener(this)
        ll_room_number.setOnClickListener(this)
        ll_room_plan.setOnClickListener(this)
        et_item_price.setText(SymbolUtils.getPriceSymbol(context) + " 0")

        mCheckInCustomerAdapter = CheckInItemPeopleAdapter()
        mCheckInCustomerAdapter?.mOnHandleCheckInListener = object : CheckInItemPeopleAdapter.OnHandleCheckInListener {
            override fun addPeopleOpt() {
                // dataList includes the placeholder, so size - 1 is the guest count. With
                // mConsumerNum 2 and one guest, 2 > 1 allows the add; with two guests, 2 > 2 fails
                // and the limit dialog shows. While mConsumerNum is still 0, the dialog always
                // shows.
                if (mConsumerNum > mCheckInCustomerAdapter!!.dataList.size - 1) {
                    mOperationListener?.onAddPeople(tag as Int, hasExistingGuest())
                } else {
                    // The dialog's confirm button still calls onAddPeople, so going over the limit
                    // is warned about rather than blocked.
                    showRoomCustomersMaxDialog()
                }

            }

            // Removes the guest row at position from the backing list.
            override fun deletePeopleOpt(position: Int) {
                mCheckInCustomerAdapter?.notifyItemRemoved(position)
                mCheckInCustomerAdapter!!.dataList.removeAt(position)
            }

            override fun editPeopleOpt(position: Int) {
                // The position must be a guest row, because the cast would fail on the trailing
                // placeholder String.
                mOperationListener?.onEditPeople(tag as Int, position, mCheckInCustomerAdapter!!.dataList[position] as CheckInPeopleBean)
            }
        }
        rv_check_in_people.layoutManager = LinearLayoutManager(context)
        rv_check_in_people.adapter = mCheckInCustomerAdapter
        // Zero durations and no change animation make guest rows update at once when the data is
        // changed or notified.
        rv_check_in_people.itemAnimator!!.addDuration = 0
        rv_check_in_people.itemAnimator!!.changeDuration = 0
        rv_check_in_people.itemAnimator!!.removeDuration = 0
        (rv_check_in_people.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The placeholder row that the adapter shows as the add-guest entry; getOrderRoomCustomers
        // skips it.
        mCustomerList.add("add_people")
        mCheckInCustomerAdapter!!.setDataList(mCustomerList)
    }

    /**
     * Same default as initView, but based on the given arrival date: day D gives leave D+1. The
     * listener is not notified.
     */
    fun setInitArriveDate(roomArriveDate: String) {
        val leaveCalendar = Calendar.getInstance()
        leaveCalendar.time = Date(TimeUtils.string2Millis(roomArriveDate, TimeUtils.YMR_FORMAT))
        leaveCalendar.add(Calendar.DATE, 1)
        tv_arrive_time.text = roomArriveDate
        tv_leave_time.text = TimeUtils.YMR_FORMAT.format(leaveCalendar.time)
    }

    fun clearRoomNum() {
        tv_room_number.text = ""
    }

    /**
     * Clears the layout id and the displayed texts but leaves mHotelLayoutName and roomId as they
     * were, so getHotelLayoutName still returns the old name.
     */
    fun clearInvalidRoom() {
        mHotelLayoutId = ""
        tv_room_type.text = ""
        tv_room_number.text = ""
    }

    fun getRoomId(): String {
        return roomId
    }

    fun getRoomNumber(): String {
        // Returns the displayed text, which may include a suffix after a dash.
        return tv_room_number.text.toString()
    }

    /**
     * Cuts from the last dash, so "8101-A" becomes "8101". A string with no dash, or whose only
     * dash is at index 0, is returned unchanged.
     */
    fun getRoomNumberWithoutRoomStatus( ): String {
        var roomNumber =  tv_room_number.text.toString()
        val index = roomNumber.lastIndexOf("-")
        if(index > 0){
            roomNumber =  roomNumber.substring(0,index)
        }
        return roomNumber;
    }

    /**
     * Returns the selected plan's id, or "" when no plans are set, the index is past the end, or
     * any exception occurs.
     */
    fun getRoomPricePlanId():String{
        try {
            if (mRoomPricePlanList == null)
                return ""
            if (mSelectRoomPrice >= mRoomPricePlanList!!.size)
                return ""
            return mRoomPricePlanList!![mSelectRoomPrice].id
        }catch (e:Exception){
            return ""
        }
    }

    /**
     * Same lookup as getRoomPricePlanId, but returns the plan's category.
     */
    fun getRoomPricePlanCategory():String{
        try {
            if (mRoomPricePlanList == null)
                return ""
            if (mSelectRoomPrice >= mRoomPricePlanList!!.size)
                return ""
            return mRoomPricePlanList!![mSelectRoomPrice].category
        }catch (e:Exception){
            return ""
        }
    }

    fun getHotelLayoutName(): String {
        return mHotelLayoutName
    }

    fun getHotelLayoutId(): String {
        return mHotelLayoutId
    }

    /**
     * Both dates are the displayed texts in TimeUtils.YMR_FORMAT.
     */
    fun getStartDate(): String {
        return tv_arrive_time.text.toString()
    }

    fun getEndDate(): String {
        return tv_leave_time.text.toString()
    }

    /**
     * Maps the text to its index in the breakfast_type array, and the last match wins. If nothing
     * matches, mSelectBreakFastType keeps its old value while the label still shows the given
     * text.
     */
    fun setBreakfastType(breakFastType: String) {
        val array = resources.getStringArray(R.array.breakfast_type)
        array.forEachIndexed { index, s ->
            if (breakFastType == s)
                mSelectBreakFastType = index
        }
        tv_breakfast_type.text = breakFastType
    }

    /**
     * Uses the array index as the id, so a picker position equals the breakfast code that
     * getBreakfastType returns.
     */
    fun getBreakfastTypeList(): ArrayList<CardBean>{
        val array = resources.getStringArray(R.array.breakfast_type)
        val list = ArrayList<CardBean>()
        array.forEachIndexed { index, s ->
            list.add(CardBean(index, s))
        }
        return list
    }

    /**
     * Returns the array index as text, so the third entry gives "2".
     */
    fun getBreakfastType(): String {
        return mSelectBreakFastType.toString()
    }

    /**
     * One OrderRoomPrices per date. The price is cut to a whole Long before becoming a string, so
     * 12800.9 gives "12800"; an empty list comes back while mPriceList is null.
     */
    fun getOrderRoomPrices(): ArrayList<OrderRoom.OrderRoomPrices> {
        val list = ArrayList<OrderRoom.OrderRoomPrices>()
        mPriceList?.forEach { priceModel ->
            val current = OrderRoom.OrderRoomPrices()
            current.scdate = priceModel.date
            current.price = priceModel.price.toLong().toString()
            current.maxPrice = priceModel.maxPrice
            current.minPrice = priceModel.minPrice
            current.regulatedLowerPrice = priceModel.regulatedLowerPrice
            list.add(current)
        }
        return list
    }

    /**
     * Copies every entry except the last, which is the placeholder. A list holding only the
     * placeholder gives an empty result.
     */
    fun getOrderRoomCustomers(): ArrayList<CheckInPeopleBean> {
        val list = ArrayList<CheckInPeopleBean>()
        mCheckInCustomerAdapter?.apply {
            if (dataList != null) {
                if (dataList.size > 1) {
                    val length = dataList.size - 1
                    for (index in 0 until length) {
                        val customerBean = dataList[index]
                        // 添加到模型
                        list.add(customerBean as CheckInPeopleBean)
                    }
                }
            }
        }
        return list
    }

    /**
     * Shifts a YMR_FORMAT date by addCount days, so -1 gives the day before.
     */
    private fun calculateDate(date: String, addCount: Int): String {
        val instance = Calendar.getInstance()
        instance.time = TimeUtils.string2Date(date, TimeUtils.YMR_FORMAT)
        instance.add(Calendar.DATE, addCount)
        return TimeUtils.YMR_FORMAT.format(instance.time)
    }

    /**
     * Index of the selected plan in mRoomPricePlanList, set by setRoomPlan and setRoomPricePlan.
     */
    private var mSelectRoomPrice = 0
    /**
     * Index into the breakfast_type array; the plan setters keep it within the array's size.
     */
    private var mSelectBreakFastType = 0


    /**
     * Sums the nightly prices in hundredths of the currency unit (setRoomPrice divides by 100 for
     * display) and checks each one, so calling it may fire needShowTip(true). Prices 10000.0 and
     * 15000.0 give 25000.0; a null list gives 0.0.
     */
    fun getPrice(): Double {
        var price = 0.0
        if (null != mPriceList){
            for (i in 0 until mPriceList!!.size){
                checkPrice(mPriceList!![i].maxPrice,mPriceList!![i].minPrice,mPriceList!![i].price.toLong())
                price += mPriceList!![i].price
            }
        }
        return price
    }

    /**
     * With min 8000 and max 12000, a price of 13000 fires the tip and 9000 does not. Equal bounds,
     * or a max of zero or less, turn the check off.
     */
    private fun checkPrice(maxPrice: Long, minPrice: Long, price: Long) {
        //maxPrice 与 minPrice 相同或 maxPrice <= 0 时不作校验
        if (maxPrice == minPrice || maxPrice <= 0) return

        if (price < minPrice || price > maxPrice){
            mPriceListener?.needShowTip(true)
        }
    }

    /**
     * Requires this view to sit three levels below a CheckInRoomView; any other hierarchy makes
     * the cast throw.
     */
    private fun askParentCalculateTotal() {
        (parent.parent.parent as CheckInRoomView).calculateTotal()
    }

    /**
     * The price-detail view only gets this listener in setRoomPrice, so mPriceList is set by the
     * time that branch runs. Every click is reported to Sensors tracking after it is routed.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_room_type -> {
                mOperationListener?.onSelectRoomInfo(tag as Int, 1, tv_room_type.text.toString())
            }
            R.id.ll_room_number -> {
                mOperationListener?.onSelectRoomInfo(tag as Int, 2, tv_room_number.text.toString())
            }
            R.id.ll_room_plan -> {
                val tag = tag as Int
                mOperationListener?.onSelectRoomInfo(tag, 3, tv_room_plan.text.toString())
            }
            // Labels the view for analytics before asking the host for a breakfast picker.
            R.id.ll_breakfast_type -> {
                SensorsUtils.setViewNameProperties(view,"早餐")
                mOperationListener?.onSelectRoomInfo(tag as Int, 4, tv_breakfast_type.text.toString())
            }
            // Switches setSelectDate to leave-date mode and highlights the leave field;
            // onSelectDateDismiss restores the plain style. The arrival field has no click
            // listener here.
            R.id.tv_leave_time -> {
                SensorsUtils.setViewNameProperties(view,"结束时间")
                isArriveDate = false
                tv_leave_time.background = ContextCompat.getDrawable(context, R.drawable.shape_f1f6ff_corner_4_border_1)
                tv_leave_time.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                tv_leave_time.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_calendar_blue), null, null, null)
                mOperationListener?.onDateSelect(tag as Int, tv_arrive_time.text.toString(), tv_leave_time.text.toString(), false)
            }
            R.id.tv_remove_item -> {
                mOperationListener?.onRemoveItemByTag(tag as Int)
            }
             R.id.tv_room_price_detail->{
                 SensorsUtils.setViewNameProperties(view,"房价明细")
                 mOperationListener?.onRoomPriceDetail(tag as Int, mPriceList!!, tv_breakfast_type.text.toString())
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    fun onSelectDateDismiss() {
        tv_leave_time.background = ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
        tv_leave_time.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        tv_leave_time.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_calendar_gray), null, null, null)
    }

    /**
     * In arrival mode, an arrival on or after the current leave date pushes leave to arrival + 1.
     * In leave mode, a date more than 30 days after arrival (as counted by TimeUtils.daysBetween)
     * shows a toast and returns without notifying the listener. A leave date before arrival is not
     * rejected here; isDateRight catches it.
     */
    fun setSelectDate(date: String) {
        if (isArriveDate) {
            if (isNeedAdjustLeaveDate(date, tv_leave_time.text.toString())) {
                val leaveCalendar = Calendar.getInstance()
                leaveCalendar.time = Date(TimeUtils.string2Millis(date, TimeUtils.YMR_FORMAT))
                leaveCalendar.add(Calendar.DATE, 1)
                tv_leave_time.text = TimeUtils.YMR_FORMAT.format(leaveCalendar.time)
            }
            tv_arrive_time.text = date
        } else {
            if (TimeUtils.daysBetween(tv_arrive_time.text.toString(), date) > 30) {
                ToastUtils.showLong(context.getString(R.string.days_more_than_thirty))
                return
            }
            tv_leave_time.text = date
        }
        mOperationListener?.onRoomDateChange(tag as Int, mHotelLayoutId)
    }

    /**
     * True when date1 is the same day as date2 or later.
     */
    private fun isNeedAdjustLeaveDate(date1: String, date2: String): Boolean {
        return TimeUtils.string2Millis(date1, TimeUtils.YMR_FORMAT) >= TimeUtils.string2Millis(date2, TimeUtils.YMR_FORMAT)
    }

    /**
     * Uses strict before, so equal arrival and leave dates return false; text that does not parse
     * throws ParseException.
     */
    @Throws(ParseException::class)
    fun isDateRight(): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val c1 = sdf.parse(tv_arrive_time.text.toString())
        val c2 = sdf.parse(tv_leave_time.text.toString())
        return c1.before(c2)
    }

    /**
     * Always stores roomId, but only notifies the listener when the number text is non-empty.
     */
    fun setRoomNumber(date: String, roomId: String) {
        this.roomId = roomId
        tv_room_number.text = date
        if(!TextUtils.isEmpty(date)) {
            mOperationListener?.onRoomNumberChange(tag as Int)
        }
    }

    fun setNotFirstVisit(){
        isFirstVisit = false
    }

    /**
     * A non-empty number is shown and ends the first-visit state. An empty one always leaves the
     * number blank, and on the first visit of a view that is its parent's only child it also ends
     * that state; that check casts the parent to LinearLayout.
     */
    fun setRoomNumberNoRequest(roomNum: String, roomId: String) {
        this.roomId = roomId
        if (!TextUtils.isEmpty(roomNum)){
            tv_room_number.text = roomNum
            isFirstVisit = false
            return
        }
        if (isFirstVisit && (parent as LinearLayout).childCount == 1){
            if (!tv_room_number.text.equals(roomNum)) {
                tv_room_number.text = ""
            }
            isFirstVisit = false
            return
        }
        tv_room_number.text = roomNum
    }

    /**
     * Finds the plan by name and copies its breakfast type. Strong control always disables
     * breakfast; otherwise breakfastCanUpdate 0 enables it. A breakfast code past the array end is
     * clamped to the last entry, so code 6 with four entries becomes 3. If no name matches, the
     * old selection stays, but the label is still updated and the listener is still notified.
     */
    fun setRoomPlan(pricePlan: String) {
        tv_room_plan.text = pricePlan
        if (null != mRoomPricePlanList) {
            for (index in mRoomPricePlanList!!.indices) {
                if (pricePlan == mRoomPricePlanList!![index].name) {
                    mSelectRoomPrice = index
                    mSelectBreakFastType = mRoomPricePlanList!![mSelectRoomPrice].breakfastType

                    if (isStrongControl){
                        disableBreakfast()
                    }else{
                        if (mRoomPricePlanList!![mSelectRoomPrice].breakfastCanUpdate == 0) {
                            enableBreakfast()
                        } else {
                            disableBreakfast()
                        }
                    }

                    val breakfastArray = resources.getStringArray(R.array.breakfast_type)
                    if (mSelectBreakFastType <= breakfastArray.size - 1) {
                        tv_breakfast_type.text = breakfastArray[mSelectBreakFastType]
                    } else {
                        mSelectBreakFastType = breakfastArray.size - 1
                        tv_breakfast_type.text = breakfastArray[breakfastArray.size - 1]
                    }
                    break
                }
            }
        }
        mOperationListener?.onRoomPlanChange(tag as Int, mHotelLayoutId)
    }

    /**
     * Stores the prices, stops touch editing of the price field, enables the detail click, and
     * shows price / 100 with at most two decimals, so 12850.0 shows as 128.5. It then asks the
     * parent to recompute the total.
     */
    fun setRoomPrice(price: Double, model: List<SpecificRoomPrice>) {
        mPriceList = model

        TimeUtils.daysBetween(getStartDate(), getEndDate())

        et_item_price.setOnTextChangedListener(null)
        et_item_price.isClickable = true
        et_item_price.setFocusableInTouchMode(false)
        tv_room_price_detail.setOnClickListener(this)
        et_item_price.setText(SymbolUtils.getPriceSymbol(context) + " " + CommonUtils.doubleToString(price / 100, "#.##"))
        askParentCalculateTotal()
    }

    /**
     * Replaces the plan list only, keeping the current selection index and labels.
     */
    fun setRoomPricePlanListOnly(model: List<RoomPricePlan>) {
        mRoomPricePlanList = model
    }

    /**
     * Resets the selection to the first plan and takes its breakfast settings; an empty model
     * throws IndexOutOfBoundsException at model[0]. Unlike setRoomPlan, it does not notify the
     * listener.
     */
    fun setRoomPricePlan(pricePlan: String, model: List<RoomPricePlan>) {
        tv_room_plan.text = pricePlan
        mSelectRoomPrice = 0
        mRoomPricePlanList = model

        mSelectBreakFastType = model[0].breakfastType

        if (isStrongControl){
            disableBreakfast()
        }else {
            //默认取第一个房价计划中的breakfastCanUpdate判断早餐是否可修改
            if (model[0].breakfastCanUpdate == 0) {
                enableBreakfast()
            } else {
                disableBreakfast()
            }
        }

        val breakfastArray = resources.getStringArray(R.array.breakfast_type)
        if (mSelectBreakFastType <= breakfastArray.size - 1) {
            tv_breakfast_type.text = breakfastArray[mSelectBreakFastType]
        } else {
            mSelectBreakFastType = breakfastArray.size - 1
            tv_breakfast_type.text = breakfastArray[breakfastArray.size - 1]
        }
    }

    /**
     * Inserts before the trailing placeholder, so the list must still hold that placeholder.
     */
    fun addPeople(checkInPeopleBean: CheckInPeopleBean) {
        mCheckInCustomerAdapter?.dataList?.add(mCheckInCustomerAdapter!!.dataList.size - 1, checkInPeopleBean)
        mCheckInCustomerAdapter?.notifyDataSetChanged()
    }

    /**
     * More than one entry means at least one guest besides the placeholder; a missing adapter list
     * counts as no guests.
     */
    private fun hasExistingGuest(): Boolean {
        val dataListCount = mCheckInCustomerAdapter?.dataList?.size ?: 1
        return dataListCount > 1
    }

    /**
     * Replaces the guest at position in place and refreshes only that row.
     */
    fun updatePeople(position: Int, checkInPeopleBean: CheckInPeopleBean) {
        mCheckInCustomerAdapter!!.dataList.set(position, checkInPeopleBean)
        mCheckInCustomerAdapter?.notifyItemChanged(position)
    }

    /**
     * Only swaps the icon; the remove click is forwarded whichever icon is showing.
     */
    fun setCanDelete() {
        tv_remove_item.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_trash_can))
    }

    fun setCanNotDeleteIcon() {
        tv_remove_item.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_trash_can_not))
    }

    fun getPriceEditText(): EditText {
        return et_item_price
    }

    /**
     * Maximum guest count for this room, 0 until setLayoutConsumerNum is called.
     */
    private var mConsumerNum = 0

    fun setLayoutConsumerNum(num: Int) {
        mConsumerNum = num
    }

    /**
     * The button labelled home_ok is wired through setNoOnclickListener and continues adding; the
     * one labelled cancel closes the dialog.
     */
    private fun showRoomCustomersMaxDialog() {
        val confirmDialog = ConfirmDialog(context)
        confirmDialog.setTitle(String.format(resources.getString(R.string.str_check_in_max), mConsumerNum))
        confirmDialog.setNoColor(R.color.cFF3A6DC4)
        confirmDialog.setNoOnclickListener(resources.getString(R.string.home_ok)) {
            mOperationListener?.onAddPeople(tag as Int, hasExistingGuest())
        }
        confirmDialog.setYesOnclickListener(resources.getString(R.string.cancel)) {
            confirmDialog.dismiss()
        }
        confirmDialog.show()
    }

    /**
     * Sets the leave date directly, with no 30-day check and no listener call.
     */
    fun setLeaveDate(leaveDate: String) {
        tv_leave_time.text = leaveDate
    }

    private fun enableBreakfast(){
        ll_breakfast_type.setEnabled(true)
        tv_breakfast_type.setTextColor(ContextCompat.getColor(context, R.color.c5D6572))
        iv_breakfast_type.setVisible(true)
    }

    private fun disableBreakfast(){
        ll_breakfast_type.setEnabled(false)
        tv_breakfast_type.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
        iv_breakfast_type.setVisible(false)
    }

    /**
     * Read only when a plan is applied, so it must be set before setRoomPlan or setRoomPricePlan
     * to have any effect.
     */
    private var isStrongControl = false// 控制开关是否强管控
    fun setStrongControl(isStrongControl: Boolean) {
        this.isStrongControl = isStrongControl
    }
}
