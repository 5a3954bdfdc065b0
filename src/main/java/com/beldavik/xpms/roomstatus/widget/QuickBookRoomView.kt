/*
 * A compound booking form: an arrival and a leave date field, a vertical list of room rows held in
 * mLlItems, and a summary line with the total room count and total fee. Each row is found by its
 * view tag, which is kept equal to its index in mLlItems, so the host passes that tag back into
 * updateRoomInfo and the get/set...At methods. The host must call setOnItemActionListener before
 * any row is added, any total is computed or any field is clicked. For dates, onClick marks the
 * active field and asks the listener to open a picker; the host then calls setSelectDate and
 * onSelectDateDismiss.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.realroom.CurrentLayoutStatus
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SoftKeyboardManager
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R

import java.util.Calendar
import java.util.Date

class QuickBookRoomView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var mTvArriveTime: TextView
    private lateinit var mTvLeaveTime: TextView
    private lateinit var mTvAddRoom: TextView
    private lateinit var mLlItems: LinearLayout
    /**
     * Lateinit and only set by setOnItemActionListener; addOneItem, calculateTotal and onClick all
     * use it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mOperationListener: QuickBookRoomItemView.IItemOperationListener

    private lateinit var mTvTotalRoomCount: TextView
    private lateinit var mTvRoomPrice: TextView

    /*酒店房型*/
    private val mLayoutList = ArrayList<ChannelTypeBean.LayoutList>()

    /*是否是设置到达日期*/
    private var isArriveDate = true

    /**
     * Channel flag set by setChannelInfo; it is pushed to existing rows there and to each new row
     * in addOneItem, so all rows share the same value.
     */
    private var isFree = false

    /**
     * Set together with isFree in setChannelInfo and forwarded to rows the same way.
     */
    private var isStrongControl = false

    /**
     * calculateTotal resets this to false before its loop and reads it afterwards, so the price
     * tip shows only if a row's needShowTip callback sets it in between.
     */
    private var isShowTip = false

    /**
     * Channel code from setChannelInfo, with null stored as an empty string; notShowTip compares
     * it against two fixed codes.
     */
    private var mChannelCode = ""
    private lateinit var mPriceTipTv:TextView

    /**
     * Runs during construction, so every lateinit view field is bound before any public method can
     * be called.
     */
    init {
        initView()
    }

    fun setOnItemActionListener(listener: QuickBookRoomItemView.IItemOperationListener) {
        mOperationListener = listener
    }

    /**
     * Rebuilds the room-type list from scratch and drops later entries whose hotelLayoutId is
     * already present. For example, ids A, B, A give the list A, B, keeping the first name seen
     * for A.
     */
    fun setCanUseRoomType(model: List<CurrentLayoutStatus>) {
        mLayoutList.clear()
        model.forEach {
            val layoutBean = ChannelTypeBean.LayoutList()
            if (isNeedAddToLayoutList(it.hotelLayoutId)) {
                layoutBean.id = it.hotelLayoutId
                layoutBean.name = it.hotelLayoutName
                mLayoutList.add(layoutBean)
            }
        }
    }

    /**
     * Linear scan of mLayoutList by id; true means the id is not yet in the list.
     */
    private fun isNeedAddToLayoutList(hotelLayoutId: String): Boolean {
        mLayoutList.forEach {
            if (hotelLayoutId == it.id) {
                return false
            }
        }
        return true
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and the findViewById
     * calls search its children.
     */
    private fun initView() {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.view_room_quick_book_room, this, true)
        mTvArriveTime = view.findViewById(R.id.tv_arrive_time)
        mTvLeaveTime = view.findViewById(R.id.tv_leave_time)
        mTvAddRoom = view.findViewById(R.id.tv_add_room)
        mLlItems = view.findViewById(R.id.ll_items)
        mPriceTipTv = view.findViewById(R.id.price_tip_tv)

        mTvTotalRoomCount = view.findViewById(R.id.tv_total_room_count)
        mTvRoomPrice = view.findViewById(R.id.tv_room_price)

        // The arrival date defaults to the job business date text as stored; the leave date is
        // that date plus one day, formatted with the same YMR_FORMAT.
        val date = UserCenter.getInstance(context).jobBusinessDate
        val instance = Calendar.getInstance()
        instance.time = Date(
            TimeUtils.string2Millis(
                UserCenter.getInstance(context).jobBusinessDate,
                TimeUtils.YMR_FORMAT
            )
        )
        // Calendar.add carries over month and year ends, so a business date on the last day of a
        // month gives the first of the next month.
        instance.add(Calendar.DATE, 1)
        mTvArriveTime.text = date
        mTvLeaveTime.text = TimeUtils.YMR_FORMAT.format(instance.time)

        mTvAddRoom.setOnClickListener(this)
        mTvArriveTime.setOnClickListener(this)
        mTvLeaveTime.setOnClickListener(this)
    }

    /**
     * Makes sure the form has at least one row; it does nothing if rows already exist.
     */
    fun initOneItem() {
        if (mLlItems.childCount == 0) {
            addOneItem()
        }
    }

    /**
     * Appends a new row configured with the current channel flags and listener, updates the delete
     * icons, then recalculates the totals.
     */
    private fun addOneItem() {
        val itemView = QuickBookRoomItemView(context)
        itemView.setFree(isFree, isStrongControl)
        // Shows the tip only for a click and only when the channel code is not one that notShowTip
        // excludes; this callback never resets the flag to false.
        itemView.setPriceListener(object : QuickBookRoomItemView.ICheckPriceListener {
            override fun needShowTip(isClick: Boolean) {
                if (isClick && !notShowTip()) {
                    isShowTip = isClick
                }
            }
        })
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        itemView.layoutParams = LinearLayout.LayoutParams(params)
        // The tag is the current child count before the add, which becomes the new row's index
        // because addView appends at the end.
        itemView.tag = mLlItems.childCount
        itemView.setOnItemClickListener(mOperationListener)
        // A lone first row gets no delete icon. Once a second row is added, every row, including
        // the first, gets one.
        if (mLlItems.childCount == 0) {
            //第一个不需要显示删除按钮
            itemView.setCanNotDeleteIcon()
        } else {
            //添加房间后所有房间都可以删除
            itemView.setCanDelete()
            for (i in 0 until (mLlItems.childCount)) {
                val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
                item.setCanDelete()
            }
        }
        // The row is attached before initOneItem and calculateTotal run, so the recalculated
        // totals include it.
        mLlItems.addView(itemView)
        itemView.initOneItem()
        calculateTotal()
    }

    /**
     * Returns the first room type whose name no row is using yet, or null when every type is
     * already taken or the list is empty.
     */
    private fun findCanUseLayout(): ChannelTypeBean.LayoutList? {
        mLayoutList.forEach {
            val layoutName = it.name
            if (isLayoutCanUse(layoutName)) {
                return it
            }
        }
        return null
    }

    /**
     * A type counts as usable only if no existing row shows the same layout name; the match is by
     * name, not by id.
     */
    private fun isLayoutCanUse(layoutName: String): Boolean {
        for (i in 0 until (mLlItems.childCount)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (layoutName == item.getHotelLayoutName()) {
                return false
            }
        }
        return true
    }

    fun getItemsParentLayout(): LinearLayout {
        return mLlItems
    }

    /**
     * Sums each row's day price times its room count, divides by 100 and formats with "#.##" for
     * both the label and the listener. Example: rows of 12800 × 2 and 9900 × 1 give 35500, shown
     * as 355. It also reports the total room count and toggles the add button.
     */
    fun calculateTotal() {
        //计算天数
        val arrivalDate = getStartDate()
        val leaveDate = getEndDate()
        val days: Int = TimeUtils.daysBetween(arrivalDate, leaveDate)
        val count = mLlItems.childCount
        var totalDayPrice = 0.0
        var totalRoomCount = 0
        // Cleared before the loop so a tip left from an earlier recalculation does not stay
        // visible.
        isShowTip = false
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            totalDayPrice += item.getTotalDayPrice() * item.getRoomCount()
            totalRoomCount += item.getRoomCount()
        }
        mPriceTipTv.setVisible(isShowTip)
        mTvTotalRoomCount.text = context.getString(R.string.order_room_count, totalRoomCount)
        mOperationListener.onRoomCountChange(totalRoomCount)
        mTvRoomPrice.text = context.getString(
            R.string.room_total_fee,
            SymbolUtils.appendMoney(
                mContext,
                CommonUtils.doubleToString((totalDayPrice / 100), "#.##")
            )
        )
        mOperationListener.onRoomPriceChange(
            CommonUtils.doubleToString(
                (totalDayPrice / 100),
                "#.##"
            )
        )
        // Caps the form at 30 rows. At 30 or more rows the add button is made unclickable and
        // grey; removing a row and recalculating brings it back to blue and clickable.
        if (count >= 30) {
            mTvAddRoom.isClickable = false
            mTvAddRoom.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_room_fill_add_gray
                ),
                null,
                null,
                null
            )
            mTvAddRoom.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
        } else {
            mTvAddRoom.isClickable = true
            mTvAddRoom.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.ic_room_fill_add),
                null,
                null,
                null
            )
            mTvAddRoom.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        }
    }

    /**
     * Unlike calculateTotal, this multiplies each row's price by the number of nights and rooms
     * and does not divide by 100. Example: price 100, daysBetween giving 3, and 2 rooms add 600 to
     * the total.
     */
    fun getTotalPrice(): Double {
        val arrivalDate = getStartDate()
        val leaveDate = getEndDate()
        val days: Int = TimeUtils.daysBetween(arrivalDate, leaveDate)
        val count = mLlItems.childCount
        var totalPrice = 0.0
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            totalPrice += item.getPrice() * days * item.getRoomCount()
        }
        return totalPrice
    }

    /**
     * The date branches record which field is being edited in isArriveDate, highlight that field,
     * and pass both current dates to the listener. The last argument is true for arrival and false
     * for leave.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_room -> {
                addOneItem()
            }
            R.id.tv_arrive_time -> {
                SensorsUtils.setViewNameProperties(v, "开始时间")
                isArriveDate = true
                mTvArriveTime.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_f1f6ff_corner_4_border_1
                )
                mTvArriveTime.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                mTvArriveTime.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_calendar_blue
                    ), null,
                    null, null
                )
                mOperationListener.onDateSelect(
                    mTvArriveTime.text.toString(), mTvLeaveTime.text.toString(),
                    true
                )
            }
            R.id.tv_leave_time -> {
                SensorsUtils.setViewNameProperties(v, "结束时间")
                isArriveDate = false
                mTvLeaveTime.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.shape_f1f6ff_corner_4_border_1
                )
                mTvLeaveTime.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                mTvLeaveTime.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_calendar_blue
                    ), null, null,
                    null
                )
                mOperationListener.onDateSelect(
                    mTvArriveTime.text.toString(), mTvLeaveTime.text.toString(),
                    false
                )
            }
        }
    }

    /**
     * Applies a picked date to the field chosen by the last onClick, then notifies the listener
     * with both dates.
     */
    fun setSelectDate(date: String) {
        if (isArriveDate) {
            //开始时间修改，判断结束时间是否需要修改
            if (isNeedAdjustLeaveDate(date, mTvLeaveTime.text.toString())) {
                //需要调整结束日期
                val millis =
                    TimeUtils.string2Millis(date, TimeUtils.YMR_FORMAT)
                val calendar = Calendar.getInstance()
                calendar.time = Date(millis)
                calendar.add(Calendar.DATE, 1)
                mTvLeaveTime.text = TimeUtils.YMR_FORMAT.format(calendar.time)

            }
            mTvArriveTime.text = date
        } else {
            // A leave date more than 30 days after the arrival is rejected with a toast and the
            // field keeps its old value.
            if (TimeUtils.daysBetween(
                    mTvArriveTime.text.toString(),
                    date
                ) > 30
            ) {
                ToastUtils.showLong(context.getString(R.string.days_more_than_thirty))
                // Returning here also skips onTimeChange, so the listener is not told about a
                // rejected date.
                return
            }
            mTvLeaveTime.text = date
        }
        mOperationListener.onTimeChange(mTvArriveTime.text.toString(), mTvLeaveTime.text.toString())
    }

    /**
     * Restores both date fields to the neutral grey style whichever one was highlighted; it does
     * not change their text.
     */
    fun onSelectDateDismiss() {
        mTvArriveTime.background = ContextCompat.getDrawable(
            context,
            R.drawable.shape_f5f7fa_corner_4
        )
        mTvArriveTime.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        mTvArriveTime.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_calendar_gray
            ), null,
            null, null
        )
        mTvLeaveTime.background = ContextCompat.getDrawable(
            context,
            R.drawable.shape_f5f7fa_corner_4
        )
        mTvLeaveTime.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        mTvLeaveTime.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_calendar_gray
            ), null,
            null, null
        )
    }

    /**
     * Compares the parsed times, so an equal arrival and leave date also counts as needing an
     * adjustment.
     */
    private fun isNeedAdjustLeaveDate(arriveDate: String, leaveDate: String): Boolean {
        return TimeUtils.string2Millis(
            arriveDate,
            TimeUtils.YMR_FORMAT
        ) >= TimeUtils.string2Millis(leaveDate, TimeUtils.YMR_FORMAT)
    }

    /**
     * Updates only the row whose tag matches. Type 1 sets the room type, type 4 sets breakfast,
     * and any other value sets the price plan.
     */
    fun updateRoomInfo(selectData: String, selectTag: Int, type: Int) {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            // The tag is stored as Any; comparing it with the Int uses equals on the boxed value,
            // so matching is by number.
            if (item.tag != selectTag) continue
            when (type) {
                1 -> {
                    //房型
                    item.setRoomType(selectData, getLayoutIdByName(selectData))
                }
                4 -> {
                    //早餐
                    item.setBreakfastType(selectData)

                }
                else -> {
                    //房价计划
                    item.setRoomPlan(selectData)

                }
            }
        }

    }

    /**
     * Finds the id of the first room type with this name, or an empty string if no type has it.
     */
    private fun getLayoutIdByName(name: String): String {
        mLayoutList.forEach {
            if (name == it.name) {
                return it.id
            }
        }
        return ""
    }

    /**
     * Removes the row, then renumbers the remaining tags 0..n-1 and recalculates. Example:
     * removing tag 1 from tags 0, 1, 2 leaves the old tag 2 renumbered to 1.
     */
    fun removeItemByTag(selectTag: Int) {
        val result = removeItem(selectTag)
        if (result) {
            val count = mLlItems.childCount
            for (i in 0 until (count)) {
                val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
                //在重新设置下tag，保证下标能一直往上加1
                item.tag = i
            }
            calculateTotal()
        }
    }

    /**
     * Refuses to remove the only row and returns false when no row has the tag, so no renumbering
     * or recalculation happens in either case.
     */
    private fun removeItem(selectTag: Int): Boolean {
        if (mLlItems.childCount == 1) {
            //只有1个不能删除
            return false
        }
        val count = mLlItems.childCount
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag == selectTag) {
                mLlItems.removeView(item)
                return true
            }
        }
        return false
    }

    /**
     * Clears focus only from a focused price field and closes the soft keyboard for it.
     */
    fun clearEditFocus() {
        val count = mLlItems.childCount
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.getPriceEditText().isFocused) {
                item.getPriceEditText().clearFocus()
                SoftKeyboardManager.newInstance(context).closeKeyboard(item.getPriceEditText())
            }
        }
    }

    /**
     * The date fields' text is the only store of the dates; totals, day counts and listener calls
     * all read them from here.
     */
    fun getStartDate(): String {
        return mTvArriveTime.text.toString()
    }

    fun getEndDate(): String {
        return mTvLeaveTime.text.toString()
    }

    /**
     * Returns the first matching row's layout id, or an empty string when no row has this tag.
     */
    fun getHotelLayoutIdAt(selectTag: Int): String {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != selectTag) continue
            return item.getHotelLayoutId()
        }
        return ""
    }

    fun getPricePlanIdAt(selectTag: Int): String {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != selectTag) continue
            return item.getPricePlanId()
        }
        return ""
    }

    fun getPricePlanCategoryAt(selectTag: Int): String {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != selectTag) continue
            return item.getPricePlanCategory()
        }
        return ""
    }

    /**
     * Sets the room number on every row with this tag. Tags are unique after each add and remove,
     * so at most one row is changed.
     */
    fun setTotalRoomNumberAt(tag: Int, roomNumber: Int) {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != tag) continue
            item.setTotalRoomNumber(roomNumber)
        }
    }

    /**
     * Uses only the first status in the list and ignores an empty list; the row gets that status's
     * name, id and count.
     */
    fun setRoomLayoutAt(tag: Int, model: List<CurrentLayoutStatus>) {
        if (model.isEmpty()) return
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != tag) continue
            item.setRoomLayout(
                model[0].hotelLayoutName,
                model[0].hotelLayoutId,
                model[0].count
            )
        }
    }

    /**
     * Forwards the price and price details to the matching row with the third argument always
     * true.
     */
    fun setRoomPriceAt(tag: Int, price: Double, model: List<SpecificRoomPrice>) {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != tag) continue
            item.setRoomPrice(price, model, true)
        }
    }

    /**
     * Stops at the first row with this tag and hands it the plan list through
     * setRoomPricePlanListOnly.
     */
    fun setRoomPricePlanOnly(tag: Int, roomPricePlanList: List<RoomPricePlan>) {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != tag) continue
            item.setRoomPricePlanListOnly(roomPricePlanList)
            break
        }
    }

    /**
     * Same lookup as setRoomPricePlanOnly, but it calls the row's setRoomPricePlanList instead.
     */
    fun setRoomPricePlanAt(tag: Int, roomPricePlanList: List<RoomPricePlan>) {
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != tag) continue
            item.setRoomPricePlanList(roomPricePlanList)
            break
        }
    }

    /**
     * Builds picker entries from the whole room-type list, numbered by position, so every tag gets
     * the same list.
     */
    fun getLayoutNameListAt(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val list = ArrayList<SingleTextPickerView.CardBean>()
        mLayoutList.forEach {
            list.add(
                SingleTextPickerView.CardBean(
                    list.size,
                    it.name
                )
            )
        }
        return list
    }

    /**
     * Returns the row's own price plan list, or a new empty list when no row has this tag.
     */
    fun getRoomPricePlanListAt(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val list = ArrayList<SingleTextPickerView.CardBean>()
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != tag) continue
            return item.getRoomPricePlanList()
        }
        return list
    }

    fun getBreakFastTypeListAt(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val list = ArrayList<SingleTextPickerView.CardBean>()
        val count = mLlItems.childCount
        //改变里面的itemView
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            if (item.tag != tag) continue
            return item.getBreakfastTypeList()
        }
        return list
    }

    /**
     * Stores the channel flags and code and applies the flags to existing rows; rows added later
     * pick them up in addOneItem.
     */
    fun setChannelInfo(channelSources: ChannelTypeBean.ChannelSources, strongControl: Boolean) {
        isFree = channelSources.isFree
        isStrongControl = strongControl
        mChannelCode = channelSources.code ?: ""
        val count = mLlItems.childCount
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            item.setFree(isFree, isStrongControl)
        }
    }

    /**
     * True for the two channel codes for which a row click never turns on the price tip.
     */
    fun notShowTip(): Boolean {
        return mChannelCode == "Complimentary" || mChannelCode == "HouseUse"
    }

    /**
     * Re-runs initOneItem on every existing row without adding or removing rows and without
     * recalculating totals.
     */
    fun setProtocolCustomer(channelProtocalBean: ChannelProtocalBean) {
        val count = mLlItems.childCount
        for (i in 0 until (count)) {
            val item = mLlItems.getChildAt(i) as QuickBookRoomItemView
            item.initOneItem()
        }
    }
}
