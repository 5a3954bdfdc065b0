/*
 * Manages a vertical list of room-booking rows (BookRoomItemView) inside ll_items, with an add
 * button and a summary line showing the room count and total price. Each row is found by its tag,
 * which is kept equal to its index in ll_items; removing a row renumbers the rest. Room lists
 * passed in through setHotelRoomNumAt or setHotelRoomNumOnlyAt are cached and then used for three
 * things: filling the pickers, assigning free room numbers to rows, and mapping a room string back
 * to its id. A room string may be the bare number or the number followed by "-" and a state
 * description, so most lookups test both forms. setOnItemActionListener has to run before any row
 * is added, because adding rows and recalculating totals call the listener.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.order.DateBean
import com.ixdarex.common.bean.realroom.HotelRoomNum
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SoftKeyboardManager
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.ParseException
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.textColor

/**
 * Implements OnClickListener only for the add-room button; no other view id is handled in onClick.
 */
class BookRoomView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var tv_add_room: TextView
    private lateinit var ll_items: LinearLayout
    private lateinit var price_tip_tv: TextView
    private lateinit var tv_room_count: TextView
    private lateinit var tv_room_price: TextView
    /**
     * A lateinit field, so addOneItem or calculateTotal throws
     * UninitializedPropertyAccessException if they run before setOnItemActionListener.
     */
    private lateinit var mOperationListener: BookRoomItemView.IItemOperationListener
    /**
     * Pushed into every row together with isStrongControl, both in addOneItem and in
     * setChannelInfo.
     */
    private var isFree = false
    /**
     * calculateTotal resets this to false, and only a row's needShowTip callback sets it back to
     * true. It controls whether price_tip_tv is shown.
     */
    private var isShowTip = false
    /**
     * Distinct room layouts, in first-seen order. setCanUseRoomType rebuilds it from the latest
     * room list.
     */
    private val mLayoutList = ArrayList<ChannelTypeBean.LayoutList>()
    /**
     * The latest room list, replaced by each setHotelRoomNum call. Picker building, id lookup and
     * the dirty-room lookup all read it.
     */
    private var mRoomNumList: List<HotelRoomNum> = ArrayList()
    /**
     * The three initial values are applied only to the first row added.
     */
    private var mInitRoomNum = ""
    private var mInitRoomLayoutName = ""
    private var mInitRoomLayoutId = ""
    /**
     * Compared by notShowTip; a null channel code is stored as "".
     */
    private var mChannelCode = ""

    private var isStrongControl = false

    /**
     * Gives callers the container that holds the rows.
     */
    val itemsParentLayout: LinearLayout
        get() = ll_items

    /**
     * 设置监听器
     */
    fun setOnItemActionListener(listener: BookRoomItemView.IItemOperationListener) {
        mOperationListener = listener
    }

    init {
        initView()
    }

    private fun initView() {
        // attachToRoot is true, so the findViewById calls below find the inflated children on this
        // view.
        LayoutInflater.from(mContext).inflate(R.layout.view_room_book_room, this, true)
        tv_add_room = findViewById(R.id.tv_add_room)
        ll_items = findViewById(R.id.ll_items)
        price_tip_tv = findViewById(R.id.price_tip_tv)
        tv_room_count = findViewById(R.id.tv_room_count)
        tv_room_price = findViewById(R.id.tv_room_price)
        //设置监听器
        tv_add_room.setOnClickListener(this)
    }

    /**
     * Only stored here. They take effect when the next row added is the first one in the list.
     */
    fun setInitRoomInfo(roomNum: String, roomLayout: String, roomLayoutId: String) {
        mInitRoomNum = roomNum
        mInitRoomLayoutName = roomLayout
        mInitRoomLayoutId = roomLayoutId
    }


    /**
     * Builds one card per entry of mLayoutList, in list order; each card's id equals its position
     * in the result.
     */
    fun getLayoutNameListAt(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val result = ArrayList<SingleTextPickerView.CardBean>()
        for (i in mLayoutList.indices) {
            result.add(SingleTextPickerView.CardBean(result.size, mLayoutList[i].name))
        }
        return result
    }

    /**
     * For the row with this tag, lists rooms from mRoomNumList whose layout name equals the row's
     * layout and that no other row holds. The card id is the room's index j in mRoomNumList, not
     * its position in the result. Example: the list is [101 (A), 102 (B), 103 (A)], the row's
     * layout is A and another row holds 103, so the result is one card with id 0 for room 101,
     * labelled with its state suffix.
     */
    fun getRoomNumList(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val result = ArrayList<SingleTextPickerView.CardBean>()
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {    //是当前的item
                for (j in mRoomNumList.indices) {
                    // Both the bare and the suffixed form are tested, because a row may hold
                    // either form. The !! throws if a roomState is null.
                    if (isRoomNumCanSelect(tag, mRoomNumList[j].room)
                            && isRoomNumCanSelect(tag, getRoomNumWithRoomState(mRoomNumList[j].room, mRoomNumList[j].roomState!!))
                            && item.getHotelLayoutName() == mRoomNumList[j].hotelLayoutName) {
                        result.add(SingleTextPickerView.CardBean(j, getRoomNumWithRoomState(mRoomNumList[j].room, mRoomNumList[j].roomState!!)))
                    }
                }
            }
        }
        return result
    }

    /**
     * 当前房间号,是否有选中
     */
    private fun isRoomNumCanSelect(tag: Int, roomNum: String): Boolean {
        // Scans rows in order and stops at the first row holding roomNum. The room is selectable
        // if that row is the asking row and not selectable otherwise; if no row holds it, the
        // result is true.
        var canSelect = true
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag && roomNum == item.getRoomNumber()) {
                canSelect = true
                break
            }
            if (roomNum == item.getRoomNumber()) {
                canSelect = false
                break
            }
        }
        return canSelect
    }

    /**
     * Adds a row only when the list is empty, so repeat calls do not create duplicates.
     */
    fun initOneItem(roomArriveDate: String) {
        if (ll_items.childCount == 0) {
            addOneItem(roomArriveDate)
        }
    }

    /**
     * Creates a row, sets its tag to its future index, wires the listeners, seeds it with values
     * and then recalculates totals. An empty roomArriveDate skips setting the arrival date.
     */
    private fun addOneItem(roomArriveDate: String = "") {
        val view = BookRoomItemView(context)
        view.setFree(isFree, isStrongControl)
        view.setPriceListener(object : BookRoomItemView.ICheckPriceListener {
            // This callback can only raise isShowTip, and does not when notShowTip is true;
            // calculateTotal is where the flag is lowered.
            override fun needShowTip(isShow: Boolean) {
                if (isShow) {
                    if (!notShowTip()) {
                        isShowTip = isShow
                    }
                }
            }
        })
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = LinearLayout.LayoutParams(lp)
        // childCount before addView equals the index the new row will have, which keeps tag equal
        // to index.
        view.setTag(ll_items.childCount)
        //设置监听器
        view.setOnItemClickListener(mOperationListener)

        // A lone row gets the no-delete icon; once a second row is added, every row becomes
        // deletable.
        if (ll_items.childCount == 0) {
            view.setCanNotDeleteIcon()
        } else {
            view.setCanDelete()
            for (i in 0 until ll_items.childCount) {
                val currentItem = ll_items.getChildAt(i) as BookRoomItemView
                currentItem.setCanDelete()
            }
        }
        ll_items.addView(view)

        if (!TextUtils.isEmpty(roomArriveDate)) {
            view.setInitArriveDate(roomArriveDate)
        }

        // The first row takes the initial layout and room from setInitRoomInfo. Later rows copy
        // the first row's dates and layout through the NoRequest setter, and then the listener is
        // told the new row's tag.
        if (ll_items.childCount == 1) {
            view.setRoomLayout(mInitRoomLayoutName, mInitRoomLayoutId, mInitRoomNum)
        } else {
            val firstItem = ll_items.getChildAt(0) as BookRoomItemView
            view.setSelectDate(firstItem.getStartDate(), firstItem.getEndDate())
            view.setRoomLayoutInfoNoRequest(firstItem.getHotelLayoutName(), firstItem.getHotelLayoutId())
            mOperationListener.onRoomNumberChange(view.getTag() as Int)
        }
        calculateTotal()
    }

    /**
     * Sums getPrice over all rows, divides by 100 and formats with "#.##". Example: a sum of
     * 25880.0 shows as 258.8. It also refreshes delete icons, the count text and the tip, and
     * reports the count and price to the listener.
     */
    fun calculateTotal() {
        val roomConut = ll_items.childCount
        var totalPrice = 0.0
        // Reset before the loop so the tip shows only if raised again during this pass.
        isShowTip = false
        for (i in 0 until roomConut) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            totalPrice += item.getPrice()
            if (roomConut > 1) {
                item.setCanDelete()
            } else {
                item.setCanNotDeleteIcon()
            }
        }
        price_tip_tv.setVisible(isShowTip)
        tv_room_count.text = context.getString(R.string.order_room_count, roomConut)
        mOperationListener.onRoomCountChange(roomConut)
        tv_room_price.text = context.getString(R.string.room_total_fee, SymbolUtils.appendMoney(mContext, CommonUtils.doubleToString(totalPrice / 100, "#.##")))
        val price = CommonUtils.doubleToString(totalPrice / 100, "#.##")
        mOperationListener.onRoomPriceChange(price)
        // At 30 rows or more the add button is made unclickable and greyed out; below 30 it is
        // enabled again.
        if (roomConut >= 30) {    //拆房最多三十个
            tv_add_room.isClickable = false
            tv_add_room.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_room_fill_add_gray), null, null, null)
            tv_add_room.textColor = ContextCompat.getColor(context, R.color.cC5CBCE)
        } else {
            tv_add_room.isClickable = true
            tv_add_room.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_room_fill_add), null, null, null)
            tv_add_room.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
        }
    }

    /**
     * 获取到订单总价格
     */
    val totalPrice: Double
        get() {
            // Returns the raw sum of row prices, without the division by 100 that calculateTotal
            // applies for display.
            var totalPrice = 0.0
            for (i in 0 until ll_items.childCount) {
                val item = ll_items.getChildAt(i) as BookRoomItemView
                totalPrice += item.getPrice()
            }
            return totalPrice
        }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_room -> addOneItem()
            else -> {
            }
        }
        // Click tracking runs after the click has been handled, for every view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * updateType 1 sets the layout (id looked up by name, "" if unknown), 2 the room number (id
     * from getRoomIdByRoomNum), 3 the price plan and 4 the breakfast type. Any other code changes
     * nothing.
     */
    fun updateRoomInfo(data: String, tag: Int, updateType: Int) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                when (updateType) {
                    1 //房型
                    -> item.setRoomLayout(data, getLayoutIdByName(data))
                    2 //房号
                    -> item.setRoomNumber(data, getRoomIdByRoomNum(data))
                    3 //价格计划
                    -> item.setRoomPlan(data)
                    4 //早餐
                    -> item.setBreakfastType(data)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Returns the id of the first entry matching roomNum in bare or suffixed form. It returns ""
     * when there is no match or when an exception occurs, such as a null roomState hitting !!.
     */
    fun getRoomIdByRoomNum(roomNum: String): String {
        return try {
            for (i in mRoomNumList.indices) {
                if (roomNum == mRoomNumList[i].room || roomNum == getRoomNumWithRoomState(mRoomNumList[i].room, mRoomNumList[i].roomState!!)) {
                    return mRoomNumList[i].id
                }
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns the first matching layout id in mLayoutList, or "" when the name is not present.
     */
    private fun getLayoutIdByName(layoutName: String): String {
        for (i in mLayoutList.indices) {
            if (layoutName.equals(mLayoutList[i].name)) {
                return mLayoutList[i].id
            }
        }
        return ""
    }

    /**
     * Forwards the date string to the row with this tag; rows with other tags are untouched.
     */
    fun updateItemDate(date: String, tag: Int) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                item.setSelectDate(date)
            }
        }
    }

    fun onSelectDateDismiss() {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            item.onSelectDateDismiss()
        }
    }

    /**
     * After a removal, tags are renumbered 0..n-1 so that tag equals index again. Example: for
     * tags 0, 1, 2, removing 1 turns the old tag 2 into 1. Nothing is recalculated if no row was
     * removed.
     */
    fun removeItemByTag(tag: Int) {
        if (removeItem(tag)) {
            for (i in 0 until ll_items.childCount) {
                val item = ll_items.getChildAt(i) as BookRoomItemView
                item.setTag(i)
            }
            calculateTotal()
        }
    }

    /**
     * Refuses to remove the last remaining row. It returns false when no row has the tag, and
     * removes only the first row that matches.
     */
    private fun removeItem(tag: Int): Boolean {
        // 只有一个item就不要删了
        if (ll_items.childCount == 1) return false
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                ll_items.removeView(item)
                return true
            }
        }
        return false
    }

    /**
     * False if any row's isDateRight is false; every row is checked, not just up to the first
     * failure. The getter declares ParseException.
     */
    val isInputAllRight: Boolean
        @Throws(ParseException::class)
        get() {
            var result = true
            for (i in 0 until ll_items.childCount) {
                val item = ll_items.getChildAt(i) as BookRoomItemView
                if (!item.isDateRight()) {
                    result = item.isDateRight()
                }
            }
            return result
        }

    /**
     * Clears focus from whichever row price field has it and closes the soft keyboard for that
     * field.
     */
    fun clearEditFocus() {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            val editText = item.getPriceEditText()
            if (editText.isFocused) {
                editText.clearFocus()
                // 关闭软键盘
                SoftKeyboardManager.newInstance(context).closeKeyboard(editText)
            }
        }
    }

    /**
     * Like the other getters below, returns the first matching row's value, or "" when no row has
     * the tag.
     */
    fun getRoomNumAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getRoomNumber()
            }
        }
        return ""
    }

    fun getStartDateAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getStartDate()
            }
        }
        return ""
    }

    fun getEndDateAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getEndDate()
            }
        }
        return ""
    }

    /**
     * Serialises one DateBean (start and end converted by stringTime2StringMillis) per row into
     * JSON. With no rows, it builds a single one-night range: from arriveTime, or from the
     * business date when arriveTime is empty, to the following day via Calendar.add.
     */
    fun getMonths(arriveTime: String): String {
        var localArrivalTime = arriveTime
        val list = ArrayList<DateBean>()
        if (ll_items.childCount == 0) {
            val calendar = Calendar.getInstance()
            // The two branches differ only in where the arrival date comes from.
            if (localArrivalTime.isEmpty()) {
                localArrivalTime = UserCenter.getInstance(context).getJobBusinessDate()
                calendar.time = Date(TimeUtils.string2Millis(localArrivalTime, TimeUtils.YMR_FORMAT))
                calendar.add(Calendar.DATE, 1)
                val departureDate = TimeUtils.YMR_FORMAT.format(calendar.time)
                val dateBean = DateBean()
                dateBean.startDate = TimeUtils.stringTime2StringMillis(localArrivalTime)
                dateBean.endDate = TimeUtils.stringTime2StringMillis(departureDate)
                list.add(dateBean)
                return JsonUtils.toJson(list)
            } else {
                calendar.time = Date(TimeUtils.string2Millis(localArrivalTime, TimeUtils.YMR_FORMAT))
                calendar.add(Calendar.DATE, 1)
                val departureDate = TimeUtils.YMR_FORMAT.format(calendar.time)
                val dateBean = DateBean()
                dateBean.startDate = TimeUtils.stringTime2StringMillis(localArrivalTime)
                dateBean.endDate = TimeUtils.stringTime2StringMillis(departureDate)
                list.add(dateBean)
                return JsonUtils.toJson(list)
            }
        }
        // With rows present, arriveTime is ignored and each row's own start and end dates are
        // used.
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            val sqlDataDate = item.getStartDate()
            val sqlDepartData = item.getEndDate()
            val dateBean = DateBean()
            dateBean.startDate = TimeUtils.stringTime2StringMillis(sqlDataDate)
            dateBean.endDate = TimeUtils.stringTime2StringMillis(sqlDepartData)
            list.add(dateBean)
        }
        return JsonUtils.toJson(list)
    }


    fun getPricePlanIdAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getRoomPricePlanId()
            }
        }
        return ""
    }

    fun getPricePlanCategoryAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getRoomPricePlanCategory()
            }
        }
        return ""
    }

    fun getLayoutIdAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getHotelLayoutId()
            }
        }
        return ""
    }

    /**
     * Clears the invalid-room mark on the row with this tag.
     */
    fun setNotValidateAt(tag: Int) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                item.clearInvalidRoom()
            }
        }
    }

    /**
     * Clears the room number on the row with this tag only.
     */
    fun clearRoomNumAt(tag: Int) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                item.clearRoomNum()
            }
        }
    }

    /**
     * Passes the total and the per-day price list to the matching row; the price summary is not
     * recalculated here.
     */
    fun setRoomPriceAt(tag: Int, totalPrice: Double, model: List<SpecificRoomPrice>) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                item.setRoomPrice(totalPrice, model)
            }
        }
    }

    /**
     * Gives the matching row its plan list without choosing a plan; setRoomPricePlanAt below also
     * passes a plan.
     */
    fun setRoomPricePlanOnlyAt(tag: Int, model: List<RoomPricePlan>) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                item.setRoomPricePlanListOnly(model)
            }
        }
    }

    fun setRoomPricePlanAt(tag: Int, plan: String, model: List<RoomPricePlan>) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                item.setRoomPricePlan(plan, model)
            }
        }
    }

    /**
     * Rebuilds mLayoutList with one entry per distinct hotelLayoutId, keeping the name from its
     * first occurrence. Example: rooms with layout ids [A, B, A] give two layouts, A then B. The
     * !! throws on a null id.
     */
    fun setCanUseRoomType(model: List<HotelRoomNum>) {
        mLayoutList.clear()
        for (i in model.indices) {
            val layout = ChannelTypeBean.LayoutList()
            if (isNeedAddToLayoutList(model[i].hotelLayoutId!!)) {
                layout.id = model[i].hotelLayoutId
                layout.name = model[i].hotelLayoutName
                mLayoutList.add(layout)
            }
        }
    }

    /**
     * Linear scan by id, so rebuilding takes time that grows with the list size times the number
     * of distinct layouts.
     */
    private fun isNeedAddToLayoutList(layoutId: String): Boolean {
        var isNeedAdd = true
        for (i in mLayoutList.indices) {
            if (layoutId.equals(mLayoutList[i].id)) {
                isNeedAdd = false
                break
            }
        }
        return isNeedAdd
    }

    /**
     * Refreshes the cached layout and room lists without touching any row.
     */
    fun setHotelRoomNumOnlyAt(tag: Int, model: List<HotelRoomNum>) {
        setCanUseRoomType(model)
        mRoomNumList = model
    }

    /**
     * Refreshes the caches, then re-assigns a room number on the row with this tag. A previously
     * chosen room is kept if it still exists under the row's layout. Otherwise the first free room
     * is taken: of any layout (also setting the row's layout) when the row has no layout, else of
     * the row's layout. A room is free when no row holds it.
     */
    fun setHotelRoomNumAt(tag: Int, model: List<HotelRoomNum>) {
        setCanUseRoomType(model)
        mRoomNumList = model
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                val oldRoomNum = item.getRoomNumber()
                if (!StringUtils.isEmpty(oldRoomNum)) { //上一个选过房号 第一次访问
                    // The old room is kept only if it appears in the new list under the same
                    // layout name; it is re-set in its current suffixed form.
                    if (isOldRoomCanUse(oldRoomNum, item.getHotelLayoutName(), model)) {
                        val oldCanUseNum = getHotelRoomNumByLayoutWithRoomNum(oldRoomNum, item.getHotelLayoutName(), model)
                        if (oldCanUseNum != null) {
                            item.setRoomNumberNoRequest(getRoomNumWithRoomState(oldCanUseNum.room, oldCanUseNum.roomState!!), oldCanUseNum.id)
                        }
                        // Only this branch, where the previous room is kept, marks the row as
                        // visited.
                        item.setNotFirstVisit()
                    } else {
                        if (StringUtils.isEmpty(item.getHotelLayoutName())) {  //没有选过房型
                            val newAllCanUseNum = findCanUseRoomNumber(model)
                            if (newAllCanUseNum != null) {
                                item.setRoomNumberNoRequest(getRoomNumWithRoomState(newAllCanUseNum.room, newAllCanUseNum.roomState!!), newAllCanUseNum.id)
                                item.setRoomLayoutInfoNoRequest(newAllCanUseNum.hotelLayoutName, newAllCanUseNum.hotelLayoutId)
                            } else {
                                // When nothing is free, the stale room number is cleared. The
                                // branch below, for a row that never had a room, leaves it as it
                                // is.
                                item.setRoomNumberNoRequest("", "")
                            }
                        } else {
                            val newCanUseNum = findCanUseRoomNumber(item.getHotelLayoutName(), model)
                            if (newCanUseNum != null) {
                                item.setRoomNumberNoRequest(getRoomNumWithRoomState(newCanUseNum.room, newCanUseNum.roomState!!), newCanUseNum.id)
                            } else {
                                item.setRoomNumberNoRequest("", "")
                            }
                        }
                    }
                } else { //上一步房型没有选过房号 第一次访问
                    if (StringUtils.isEmpty(item.getHotelLayoutName())) {  //没有选过房型
                        val newAllCanUseNum = findCanUseRoomNumber(model)
                        if (newAllCanUseNum != null) {
                            item.setRoomNumberNoRequest(getRoomNumWithRoomState(newAllCanUseNum.room, newAllCanUseNum.roomState!!), newAllCanUseNum.id)
                            item.setRoomLayoutInfoNoRequest(newAllCanUseNum.hotelLayoutName, newAllCanUseNum.hotelLayoutId)
                        }
                    } else {
                        val newCanUseNum = findCanUseRoomNumber(item.getHotelLayoutName(), model)
                        if (newCanUseNum != null) {
                            item.setRoomNumberNoRequest(getRoomNumWithRoomState(newCanUseNum.room, newCanUseNum.roomState!!), newCanUseNum.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry matching both the room (bare or suffixed) and the layout name, or
     * null.
     */
    private fun getHotelRoomNumByLayoutWithRoomNum(roomNum: String, roomLayoutName: String, model: List<HotelRoomNum>): HotelRoomNum? {
        for (i in model.indices) {
            if (roomNum == model[i].room || roomNum == getRoomNumWithRoomState(model[i].room, model[i].roomState!!)) {
                if (roomLayoutName == model[i].hotelLayoutName) {
                    return model[i]
                }
            }
        }
        return null
    }

    /**
     * Appends "-" and the state description when there is one. Example: room "101" with a
     * non-empty description D becomes "101-D"; an empty description leaves "101".
     */
    private fun getRoomNumWithRoomState(oldCanUseNum: String, state: Int): String {
        val roomStateDesc = CommonUtils.getRoomStatusByState(context, state)
        if (TextUtils.isEmpty(roomStateDesc)) {
            return oldCanUseNum
        } else{
            return "$oldCanUseNum-${roomStateDesc}"
        }
    }

    /**
     * Applies the same match as getHotelRoomNumByLayoutWithRoomNum but only reports whether a
     * match exists.
     */
    private fun isOldRoomCanUse(oldNum: String, hotelLayoutName: String?, model: List<HotelRoomNum>): Boolean {
        for (i in model.indices) {
            if (oldNum == model[i].room || oldNum == getRoomNumWithRoomState(model[i].room, model[i].roomState!!)) {
                if (hotelLayoutName == model[i].hotelLayoutName) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 拿到第一个可以使用的房号
     */
    private fun findCanUseRoomNumber(model: List<HotelRoomNum>): HotelRoomNum? {
        for (i in model.indices) {
            var canSelect = true //判断是否已经选过这个房号了
            for (j in 0 until ll_items.childCount) {
                val item = ll_items.getChildAt(j) as BookRoomItemView
                if (item.getRoomNumber() == model[i].room || item.getRoomNumber() == getRoomNumWithRoomState(model[i].room, model[i].roomState!!)) {
                    canSelect = false
                    break
                }
            }
            if (canSelect) {    //该房号是空闲的，可以选
                return model[i]
            }
        }
        return null
    }

    /**
     * Restricted to the given layout name, and only the suffixed form is compared against the
     * rooms that rows hold.
     */
    private fun findCanUseRoomNumber(hotelLayoutName: String?, model: List<HotelRoomNum>): HotelRoomNum? {
        for (i in model.indices) {
            if (hotelLayoutName == model[i].hotelLayoutName && !isRoomNumUsed(getRoomNumWithRoomState(model[i].room, model[i].roomState!!))) {
                return model[i]
            }
        }
        return null
    }

    /**
     * 这个房号已经被选过
     */
    private fun isRoomNumUsed(num: String): Boolean {
        var isUsed = false
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (num == item.getRoomNumber()) {
                isUsed = true
                break
            }
        }
        return isUsed
    }

    /**
     * Returns the matching row's own list, or a new empty list when no row has the tag.
     */
    fun getRoomPricePlanListAt(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val result = ArrayList<SingleTextPickerView.CardBean>()
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getRoomPricePlanList()
            }
        }
        return result
    }

    fun getBreakFastTypeListAt(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val result = ArrayList<SingleTextPickerView.CardBean>()
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            if (item.tag == tag) {
                return item.getBreakfastTypeList()
            }
        }
        return result
    }

    /**
     * 同房型下是否还有其他房间
     */
    fun isOtherRoomExist(tag: Int, model: List<HotelRoomNum>): Boolean {
        val roomLayoutId = getLayoutIdAt(tag)
        val roomNum = getRoomNumAt(tag)
        for (i in model.indices) {
            if (roomLayoutId == model[i].hotelLayoutId) {
                if (roomNum != getRoomNumWithRoomState(model[i].room, model[i].roomState!!)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 拿到选择房间的脏房状态
     */
    fun getEmptyDirtyRoom(roomNum: String): String {
        var result = ""
        try {
            for (i in mRoomNumList.indices) {
                if (roomNum == mRoomNumList[i].room || roomNum == getRoomNumWithRoomState(mRoomNumList[i].room, mRoomNumList[i].roomState!!)) {
                    if (mRoomNumList[i].dirty == 1) {
                        result = mRoomNumList[i].room!!
                    }
                    break
                }
            }
        } catch (e: Exception) {
        }
        return result
    }


    /**
     * Stores the channel flags and pushes them into existing rows; rows added later get them in
     * addOneItem.
     */
    fun setChannelInfo(channelSources: ChannelTypeBean.ChannelSources, strongControl: Boolean) {
        isFree = channelSources.isFree
        isStrongControl = strongControl
        mChannelCode = channelSources.code ?: ""
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            item.setFree(isFree, isStrongControl)
        }
    }

    /**
     * True for the two channel codes listed here, which suppresses the price tip in the rows'
     * callbacks.
     */
    fun notShowTip(): Boolean {
        return mChannelCode == "Complimentary" || mChannelCode == "HouseUse"
    }

    /**
     * Calls refresh on every row.
     */
    fun setProtocolCustomer(channelBean: ChannelProtocalBean) {
        for (i in 0 until ll_items.childCount) {
            val item = ll_items.getChildAt(i) as BookRoomItemView
            item.refresh()
        }
    }

}
