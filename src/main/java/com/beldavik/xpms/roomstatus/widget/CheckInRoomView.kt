/*
 * Holds a vertical list of per-room booking rows, each a CheckInRoomItemView child of ll_items,
 * and keeps every row's tag equal to its index so the host can address a row by tag. The host
 * loads the server room list through setHotelRoomNumAt or setHotelRoomNumOnlyAt, which fill
 * mRoomNumList and a list of layouts with no repeated id. Pickers then read names from
 * getLayoutNameListAt and getRoomNumList, and the chosen value comes back through updateRoomInfo.
 * Because mOperationListener is lateinit, setOnItemActionListener must run before the first row is
 * added and before calculateTotal. A row may show a room number with a "-status" suffix, so
 * lookups accept either the bare or the suffixed form.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import com.ixdarex.core.module.CheckInPeopleBean
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.textColor

class CheckInRoomView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var ll_add_room: LinearLayout
    private lateinit var ll_items: LinearLayout
    private lateinit var price_tip_tv:TextView
    private lateinit var tv_room_count: TextView
    private lateinit var tv_room_price: TextView
    private lateinit var tv_add_room:TextView
    /**
     * Called from addOneItem, calculateTotal, setChannelInfo and setProtocolCustomer; reading it
     * before setOnItemActionListener throws UninitializedPropertyAccessException.
     */
    private lateinit var mOperationListener: CheckInRoomItemView.IItemOperationListener
    /**
     * Layouts with no repeated id, rebuilt on each setCanUseRoomType call; the picker in
     * getLayoutNameListAt and the name-to-id lookup in getLayoutIdByName both read it.
     */
    private val mLayoutList = ArrayList<ChannelTypeBean.LayoutList>()
    /**
     * The last room list received from the server; it is the source for every lookup from a room
     * number, bare or suffixed, to its id, dirty flag or status.
     */
    private var mRoomNumList:List<HotelRoomNum>  = ArrayList()
    /**
     * These three values are applied only to the first row, when addOneItem sees that row as the
     * only child.
     */
    private var mInitRoomNum = ""
    private var mInitRoomLayoutName:String = ""
    private var mInitRoomLayoutId:String = ""
    private var isFree:Boolean = false
    /**
     * Compared in notShowTip against two literal channel codes; setChannelInfo turns a null code
     * into "".
     */
    private var mChannelCode:String = ""
    /**
     * Cleared at the start of calculateTotal and only ever set to true by a row's needShowTip
     * callback; it drives price_tip_tv.
     */
    private var isShowTip = false
    /**
     * Applied to each new row in addOneItem and pushed to existing rows by setChannelInfo.
     */
    private var isStrongControl:Boolean = false

    init {
        initView()
        mChannelCode = ""
    }

    fun setOnItemActionListener(listener: CheckInRoomItemView.IItemOperationListener) {
        this.mOperationListener = listener
    }

    private fun initView() {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below resolve at once.
        LayoutInflater.from(mContext).inflate(R.layout.view_check_in_room, this, true)
        ll_add_room = findViewById(R.id.ll_add_room)
        ll_items = findViewById(R.id.ll_items)
        price_tip_tv = findViewById(R.id.price_tip_tv)
        tv_room_count = findViewById(R.id.tv_room_count)
        tv_room_price = findViewById(R.id.tv_room_price)
        tv_add_room = findViewById(R.id.tv_add_room)
        ll_add_room.setOnClickListener(this)
    }

    /**
     * Has an effect only if called before the first row is added, because addOneItem reads these
     * fields only for the first row.
     */
    fun setInitRoomInfo(roomNum: String, roomLayout: String, roomLayoutId: String) {
        this.mInitRoomNum = roomNum
        this.mInitRoomLayoutName = roomLayout
        this.mInitRoomLayoutId = roomLayoutId
    }

    /**
     * Returns every layout name in mLayoutList order; each CardBean index is the running list
     * size, which equals the entry's position because every entry is added.
     */
    fun getLayoutNameListAt(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val list = ArrayList<SingleTextPickerView.CardBean>()
        for (position in 0 until mLayoutList.size) {
            list.add(SingleTextPickerView.CardBean(list.size,mLayoutList[position].name))
        }
        return list
    }

    /**
     * Offers each room from mRoomNumList that has the same layout name as the row with this tag
     * and is not held by another row. A CardBean index is the room's position in mRoomNumList, not
     * its place in the result. For example, with rooms [101/A, 102/B, 103/A], a row of layout A
     * and another row holding 103, the result holds only index 0.
     */
    fun getRoomNumList(tag: Int): ArrayList<SingleTextPickerView.CardBean> {
        val list = ArrayList<SingleTextPickerView.CardBean>()
        val childCount = ll_items.childCount
        for (i in 0 until childCount) {
            val itemView = ll_items.getChildAt(i) as CheckInRoomItemView
            if (itemView.tag == tag) {
                for (position in 0 until mRoomNumList.size) {
                    if (isRoomNumCanSelect(tag,mRoomNumList[position].room)
                            && itemView.getHotelLayoutName() == mRoomNumList[position].hotelLayoutName) {
                        list.add(SingleTextPickerView.CardBean(position,getRoomNumWithRoomState(mRoomNumList[position].room,mRoomNumList[position].roomState)))
                    }
                }
            }
        }
        return list
    }

    /**
     * Adds the status text from CommonUtils when there is one. Room "101" with status text "X"
     * gives "101-X"; empty status text leaves "101".
     */
    private fun getRoomNumWithRoomState(room:String,roomState:Int):String{
        val roomStatus = CommonUtils.getRoomStatusByState(context, roomState)
        if(!TextUtils.isEmpty(roomStatus)){
            return "$room-$roomStatus"
        }
        return room
    }

    /**
     * A room stays selectable for the row that already holds it and is blocked when any other row
     * holds it; a room held by no row is free. The scan returns on the first row whose number
     * matches, so that row's tag decides the result.
     */
    private fun isRoomNumCanSelect(tag: Int, roomNum: String): Boolean {
        val childCount = ll_items.childCount
        for (i in 0 until childCount) {
            val itemView = ll_items.getChildAt(i) as CheckInRoomItemView
            if (itemView.tag == tag && isSameRoom(roomNum, itemView.getRoomNumber())) {
                return true
            }
            if (isSameRoom(roomNum, itemView.getRoomNumber())) {
                return false
            }
        }
        return true
    }

    /**
     * A row may hold either form of a number, so the bare number also matches an entry whose
     * suffixed form equals the row's text. Example: roomNum "101" matches a row showing "101-X"
     * when an entry for 101 has that status.
     */
    private fun isSameRoom(roomNum: String, itemRoomNum: String): Boolean {
        return roomNum == itemRoomNum || mRoomNumList.any {
            it.room == roomNum && getRoomNumWithRoomState(it.room, it.roomState) == itemRoomNum
        }
    }

    /**
     * Adds a row only when there is none, so repeated calls still leave a single row.
     */
    fun initOneItem(roomArriveDate: String) {
        if (ll_items.childCount == 0) {
            addOneItem(roomArriveDate)
        }
    }

    private fun addOneItem(roomArriveDate: String = "") {
        val oneItem = CheckInRoomItemView(context)
        // Only sets the flag to true, and not for the two channels in notShowTip; calculateTotal
        // is what clears it.
        oneItem.setPriceListener(object : CheckInRoomItemView.ICheckPriceListener {
            override fun needShowTip(isShow: Boolean) {
                if (isShow && !notShowTip()) {
                    isShowTip = isShow
                }
            }
        })
        oneItem.setStrongControl(isStrongControl)
        val itemLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        oneItem.layoutParams = LayoutParams(itemLayoutParams)
        // The child count before addView becomes the tag, so tags run 0..n-1; removeItemByTag
        // renumbers the rows to keep that true.
        oneItem.tag = ll_items.childCount
        oneItem.setOnItemClickListener(mOperationListener)
        //第一次添加设置默认房间信息，否则与第一间房同步
        if (ll_items.childCount == 0) {
            oneItem.setCanNotDeleteIcon()
        } else {
            oneItem.setCanDelete()
            for (i in 0 until ll_items.childCount) {
                val child = ll_items.getChildAt(i) as CheckInRoomItemView
                child.setCanDelete()
            }
        }
        ll_items.addView(oneItem)
        if (!TextUtils.isEmpty(roomArriveDate)) {
            oneItem.setInitArriveDate(roomArriveDate)
        }
        // This runs after addView, so a count of 1 means the new row is the first one. It gets the
        // initial layout and number; later rows copy the leave date and layout of the row at index
        // 0, without a request, and the listener is asked to refresh the new row's room number.
        if (ll_items.childCount == 1) {
            oneItem.setRoomLayout(mInitRoomLayoutName, mInitRoomLayoutId,mInitRoomNum)
        } else {
            val lastItemView = ll_items.getChildAt(0) as CheckInRoomItemView
            oneItem.setLeaveDate(lastItemView.getEndDate())
            oneItem.setRoomLayoutInfoNoRequest(lastItemView.getHotelLayoutName(),lastItemView.getHotelLayoutId())
            mOperationListener.onRoomNumberChange(oneItem.tag as Int)
        }
        calculateTotal()
    }

    fun getItemsParentLayout(): LinearLayout {
        return ll_items
    }

    /**
     * Recomputes the footer from all rows. Delete icons are reset by row count, the count and the
     * price sum go to the listener, and the add button is enabled or disabled. The tip stays
     * visible only if a needShowTip(true) callback arrives between the reset below and setVisible.
     */
    fun calculateTotal() {
        var totalPrice = 0.0
        val childCount = ll_items.childCount
        isShowTip = false
        for (i in 0 until childCount) {
            val itemView = ll_items.getChildAt(i) as CheckInRoomItemView
            // Row prices are summed as they are, then divided by 100.0 for display and for the
            // listener. For example, rows of 12850 and 9900 sum to 22750, which is passed on as
            // 227.5 before "#.##" formatting.
            totalPrice += itemView.getPrice()
            if (childCount > 1) {
                itemView.setCanDelete()
            } else {
                itemView.setCanNotDeleteIcon()
            }
        }
        price_tip_tv.setVisible(isShowTip)
        tv_room_count.text = context.getString(R.string.order_room_count, childCount)
        mOperationListener.onRoomCountChange(childCount)
        tv_room_price.text = context.getString(R.string.room_total_fee,
                SymbolUtils.appendMoney(mContext, CommonUtils.doubleToString(totalPrice / 100.0,"#.##")))
        mOperationListener.onRoomPriceChange(CommonUtils.doubleToString(totalPrice / 100.0,"#.##"))
        // Caps the list at 30 rows: at 30 the add area stops being clickable and is drawn gray,
        // and any calculateTotal after a removal turns it back on.
        if (childCount >= 30) {
            ll_add_room.isClickable = false
            tv_add_room.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_room_fill_add_gray), null, null, null)
            tv_add_room.textColor = ContextCompat.getColor(context, R.color.cC5CBCE)
        } else {
            ll_add_room.isClickable = true
            tv_add_room.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_room_fill_add), null, null, null)
            tv_add_room.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
        }
    }

    /**
     * Returns the raw sum of row prices, not divided by 100, and leaves the UI unchanged.
     */
    fun getTotalPrice(): Double {
        var totalPrice = 0.0
        val childCount = ll_items.childCount
        for (i in 0 until childCount) {
            totalPrice += (ll_items.getChildAt(i) as CheckInRoomItemView).getPrice()
        }
        return totalPrice
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ll_add_room) {
            addOneItem()
        }
        // The click is reported to the Sensors Data analytics helper for every click on this view,
        // not just on the add area.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * type : 1房间布局、2房号、3房价计划、4早餐
     */
    fun updateRoomInfo(data: String, tag: Int, type: Int) {
        // Only the row whose tag matches is changed. For type 1 the layout id is found by name in
        // mLayoutList, and for type 2 the room id is found by bare or suffixed number in
        // mRoomNumList; any other type leaves the row as it is.
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            if (roomItemView.tag == tag) {
                when(type){
                    1 ->{
                        roomItemView.setRoomLayout(data, getLayoutIdByName(data))
                    }
                    2 ->{
                        roomItemView.setRoomNumber(data,getRoomIdByRoomNum(data))
                    }
                    3 ->{
                        roomItemView.setRoomPlan(data)
                    }
                    4 ->{
                        roomItemView.setBreakfastType(data)
                    }
                }
            }
        }
    }

    /**
     * Returns the id of the first entry whose bare or suffixed number matches, or "" when none
     * matches or the scan throws.
     */
    fun getRoomIdByRoomNum(roomNum: String): String {
        try{
            for (i in mRoomNumList) {
                if (roomNum == i.room || roomNum == getRoomNumWithRoomState(i.room,i.roomState)) {
                    return i.id
                }
            }
        }catch (e:Exception){}
        return ""
    }

    /**
     * Only the first matching entry decides the result: its bare room number when its dirty field
     * is 1, otherwise "", even if a later entry has the same number.
     */
    fun getEmptyDirtyRoom(roomNum: String): String {
        try{
            for (i in mRoomNumList) {
                if (roomNum == i.room || roomNum == getRoomNumWithRoomState(i.room,i.roomState)) {
                    return if (i.dirty == 1){
                        i.room
                    }else{
                        ""
                    }
                }
            }
        }catch (e:Exception){}
        return ""
    }


    /**
     * Exact name match against mLayoutList; "" when no layout has that name.
     */
    private fun getLayoutIdByName(layoutName: String): String {
        mLayoutList.forEach {
            if (layoutName == it.name) {
                return it.id
            }
        }
        return ""
    }


    /**
     * 选择日期之后无刷新数据 仅更新数据
     */
    fun updateItemDate(date:String,tag:Int){
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            if (roomItemView.tag == tag) {
                roomItemView.setSelectDate(date)
            }
        }
    }

    fun onSelectDateDismiss(){
        // Passes the dismissal to every row, whatever its tag.
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            roomItemView.onSelectDateDismiss()
        }
    }

    /**
     * After a removal the remaining rows are retagged by index, so tag equals index again and the
     * next addOneItem cannot repeat a tag. For example, removing tag 1 from tags 0, 1, 2 leaves 0,
     * 1, and the next row added gets 2.
     */
    fun removeItemByTag(tag: Int) {
        if (removeItem(tag)) {
            for (i in 0 until ll_items.childCount) {
                val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
                roomItemView.tag = i
            }
            calculateTotal()
        }
    }

    private fun removeItem(tag: Int): Boolean {
        // The last remaining row is never removed; false skips the retagging and the total.
        if (ll_items.childCount == 1) {
            return false
        }
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            if (roomItemView.tag == tag) {
                ll_items.removeView(roomItemView)
                return true
            }
        }
        return false
    }

    /**
     * Every row is checked with no early exit, and the result is false if any row reports wrong
     * dates; ParseException from a row is passed to the caller.
     */
    @Throws(ParseException::class)
    fun isInputAllRight(): Boolean {
        var isRight = true
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            if (!roomItemView.isDateRight()) {
                isRight = roomItemView.isDateRight()
            }
        }
        return isRight
    }

    /**
     * Only a focused price field loses focus and has the soft keyboard closed; the others are left
     * alone.
     */
    fun clearEditFocus() {
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            val editText = roomItemView.getPriceEditText()
            if (editText.isFocused) {
                editText.clearFocus()
                SoftKeyboardManager.newInstance(context).closeKeyboard(editText)
            }
        }
    }

    /**
     * This and the getters below share one pattern: find the row whose tag matches and return its
     * value, or "" when no row has that tag.
     */
    fun getRoomNumAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getRoomNumber()
            }
        }
        return ""
    }

    fun getStartDateAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getStartDate()
            }
        }
        return ""
    }

    fun getEndDateAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getEndDate()
            }
        }
        return ""
    }

    fun getPricePlanIdAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getRoomPricePlanId()
            }
        }
        return ""
    }

    fun getPricePlanCategoryAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getRoomPricePlanCategory()
            }
        }
        return ""
    }


    fun getLayoutIdAt(tag: Int): String {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getHotelLayoutId()
            }
        }
        return ""
    }

    /**
     * Clears the invalid-room state of the matching row only.
     */
    fun setNotValidateAt(tag: Int) {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                it.clearInvalidRoom()
            }
        }
    }

    fun clearRoomNumAt(tag: Int) {
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                it.clearRoomNum()
            }
        }
    }

    /**
     * 获取到房价信息--当前房间布局的房价
     */
    fun setRoomPriceAt(tag: Int, price: Double, model:List<SpecificRoomPrice>) {
        // Hands the price and the list of specific prices to the matching row; other rows keep
        // their prices until calculateTotal reads them again.
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                it.setRoomPrice(price,model)
            }
        }
    }

    /**
     * Gives the row its plan list without a chosen plan name, unlike setRoomPricePlanAt below.
     */
    fun setRoomPricePlanOnlyAt(tag: Int, model:List<RoomPricePlan>){
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                it.setRoomPricePlanListOnly(model)
            }
        }
    }

    fun setRoomPricePlanAt(tag: Int, planName:String,model:List<RoomPricePlan>){
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                it.setRoomPricePlan(planName,model)
            }
        }
    }

    /**
     * 设置住客信息
     */
    fun addCheckInPeople(tag:Int,checkInPeopleBean: CheckInPeopleBean){
        // Adds a guest to the row whose tag matches; position in updateCheckInPeople picks the
        // guest inside that row.
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                it.addPeople(checkInPeopleBean)
            }
        }
    }

    /**
     * 设置住客信息
     */
    fun updateCheckInPeople(tag:Int,position:Int,checkInPeopleBean: CheckInPeopleBean){
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                it.updatePeople(position,checkInPeopleBean)
            }
        }
    }

    /**
     * 获取可用房间布局
     */
    fun setCanUseRoomType(model:List<HotelRoomNum>) {
        // Keeps the first entry seen for each layout id. For example, entries [A/id1, B/id2,
        // A/id1] give [A, B].
        mLayoutList.clear()
        for (i in model.indices) {
            val layoutList = ChannelTypeBean.LayoutList()
            if (isNeedAddToLayoutList(model[i].hotelLayoutId)) {
                layoutList.id = model[i].hotelLayoutId
                layoutList.name = model[i].hotelLayoutName
                mLayoutList.add(layoutList)
            }
        }
    }

    /**
     * Linear scan over the layouts collected so far; true means the id is new.
     */
    private fun isNeedAddToLayoutList(hotelLayoutId: String): Boolean {
        for (i in 0 until mLayoutList.size) {
            if (hotelLayoutId == mLayoutList[i].id) {
                return false
            }
        }
        return true
    }

    /**
     * 获取房间号
     */
    fun setHotelRoomNumOnlyAt(tag: Int, model:List<HotelRoomNum>) {
        // Refreshes the layouts and room list without changing any row.
        setCanUseRoomType(model)
        mRoomNumList = model
    }

    /**
     * 获取房间号
     */
    fun setHotelRoomNumAt(tag: Int, model: List<HotelRoomNum>) {
        // Refreshes the lists, then fixes the room number of the row with this tag against the new
        // data. The replacement room's layoutConsumerNum is copied into the row before its number
        // is set.
        setCanUseRoomType(model)
        mRoomNumList = model
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                val oldRoomNum = it.getRoomNumber()
                if(!StringUtils.isEmpty(oldRoomNum)){
                    // The row's number has no entry with the row's layout name, so a replacement
                    // is chosen. A row with no layout takes the first free room of any layout
                    // together with that room's layout; otherwise it takes the first free room of
                    // its own layout. With no free room the number is cleared.
                    if (!isOldRoomCanUse(oldRoomNum,it.getHotelLayoutName(),model)) {
                        if(StringUtils.isEmpty(it.getHotelLayoutName())){
                            val hotelRoom = findCanUseRoomNumber(model)
                            if(hotelRoom != null){
                                it.setLayoutConsumerNum(hotelRoom.layoutConsumerNum)
                                it.setRoomNumberNoRequest(getRoomNumWithRoomState(hotelRoom.room,hotelRoom.roomState),hotelRoom.id)
                                it.setRoomLayoutInfoNoRequest(hotelRoom.hotelLayoutName,hotelRoom.hotelLayoutId)
                            }else{
                                it.setRoomNumberNoRequest("","")
                            }
                        }else{
                            val hotelRoom = findCanUseRoomNumber(it.getHotelLayoutName(),model)
                            if(hotelRoom != null){
                                it.setLayoutConsumerNum(hotelRoom.layoutConsumerNum)
                                it.setRoomNumberNoRequest(getRoomNumWithRoomState(hotelRoom.room,hotelRoom.roomState),hotelRoom.id)
                            }else{
                                it.setRoomNumberNoRequest("","")
                            }
                        }
                    }else{
                        // The old number is still valid, so the row is refreshed to the server's
                        // suffixed form and id, which keeps its status text current, and is marked
                        // as no longer on its first visit.
                        val hotelRoom = getHotelRoomNumByLayoutWithRoomNum(oldRoomNum,it.getHotelLayoutName(),model)
                        if(hotelRoom != null){
                            it.setLayoutConsumerNum(hotelRoom.layoutConsumerNum)
                            it.setRoomNumberNoRequest(getRoomNumWithRoomState(hotelRoom.room,hotelRoom.roomState),hotelRoom.id)
                        }
                        it.setNotFirstVisit()
                    }
                }else{
                    // A row with no number is filled in the same way as an invalid one, but when
                    // no room is free the row is left as it is instead of being cleared.
                    if(StringUtils.isEmpty(it.getHotelLayoutName())){
                        val hotelRoom = findCanUseRoomNumber(model)
                        if(hotelRoom != null){
                            it.setLayoutConsumerNum(hotelRoom.layoutConsumerNum)
                            it.setRoomNumberNoRequest(getRoomNumWithRoomState(hotelRoom.room,hotelRoom.roomState),hotelRoom.id)
                            it.setRoomLayoutInfoNoRequest(hotelRoom.hotelLayoutName,hotelRoom.hotelLayoutId)
                        }
                    }else{
                        val hotelRoom = findCanUseRoomNumber(it.getHotelLayoutName(),model)
                        if(hotelRoom != null){
                            it.setLayoutConsumerNum(hotelRoom.layoutConsumerNum)
                            it.setRoomNumberNoRequest(getRoomNumWithRoomState(hotelRoom.room,hotelRoom.roomState),hotelRoom.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * 本地存在的房间号 服务端数据中是否存在当前房间布局对应的房间号
     */
    private fun isOldRoomCanUse(roomNum:String,roomLayoutName:String,model:List<HotelRoomNum>):Boolean{
        // True only when some entry matches the number, bare or suffixed, and has the same layout
        // name, because one number can exist under several layouts.
        model.forEach {
            if(roomNum == it.room || roomNum == getRoomNumWithRoomState(it.room,it.roomState)){
                if(roomLayoutName == it.hotelLayoutName){
                    return true
                }
            }
        }
        return false
    }

    /**
     * 根据房间号和房间布局名获取房间信息
     * 因为存在不同的房间布局对应相同的房间号的情况
     * @param roomLayoutName 房间布局名
     * @param roomNum 房间号
     */
    private fun getHotelRoomNumByLayoutWithRoomNum(roomNum:String,roomLayoutName:String,model:List<HotelRoomNum>):HotelRoomNum?{
        // Same match as isOldRoomCanUse, but returns the first matching entry, so the caller gets
        // that layout's id and status.
        model.forEach {
            if(roomNum == it.room || roomNum == getRoomNumWithRoomState(it.room,it.roomState)){
                if(roomLayoutName == it.hotelLayoutName){
                    return it
                }
            }
        }
        return null
    }


    /**
     * 查找一个仍然可用的房间号 同层不能选择相同间的
     */
    private fun findCanUseRoomNumber(model: List<HotelRoomNum>):HotelRoomNum?{
       // Returns the first entry whose bare or suffixed number is held by no row, or null when
       // every entry is taken. For example, with rows holding "101" and entries [101, 102], 102 is
       // returned.
       model.forEach {
           var isSelect = false
           for (i in 0 until ll_items.childCount) {
               val roomNum = ll_items.getChildAt(i) as CheckInRoomItemView
               if (it.room == roomNum.getRoomNumber() || getRoomNumWithRoomState(it.room,it.roomState) == roomNum.getRoomNumber()){
                   isSelect = true
                   break
               }
           }
           if(!isSelect){
               return it
           }
        }
        return null
    }

    /**
     * 查找一个仍然可用的房间号 同层不能选择相同间的
     */
    private fun findCanUseRoomNumber(layoutName:String,model: List<HotelRoomNum>):HotelRoomNum?{
        // Only entries of the given layout name count, and only their suffixed form is compared,
        // by exact string, with the rows' numbers through isRoomNumUsed.
        model.forEach {
            if(layoutName == it.hotelLayoutName){
                val roomNum = getRoomNumWithRoomState(it.room,it.roomState)
                if(!isRoomNumUsed(roomNum)){
                    return it
                }
            }
        }
        return null
    }

    /**
     * Exact string match against each row's displayed number.
     */
    private fun isRoomNumUsed(roomNum:String):Boolean{
        for (i in 0 until ll_items.childCount) {
            val view = ll_items.getChildAt(i) as CheckInRoomItemView
            if (roomNum == view.getRoomNumber()){
               return true
            }
        }
        return false
    }


    /**
     * 获取房价计划名列表
     */
    fun getRoomPricePlanListAt(tag:Int):ArrayList<SingleTextPickerView.CardBean>{
        // Returns the matching row's own list, or a new empty list when no row has the tag.
        val list = ArrayList<SingleTextPickerView.CardBean>()
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getRoomPricePlanList()
            }
        }
        return list
    }

    /**
     * 获取早餐类型列表
     */
    fun getBreakFastTypeListAt(tag:Int):ArrayList<SingleTextPickerView.CardBean>{
        val list = ArrayList<SingleTextPickerView.CardBean>()
        for (i in 0 until ll_items.childCount) {
            val it = ll_items.getChildAt(i) as CheckInRoomItemView
            if (it.tag == tag) {
                return it.getBreakfastTypeList()
            }
        }
        return list
    }

    /**
     * 当前项所选房间信息是否存在多条数据--同层,房间号相同,房间布局名不同
     */
    fun isOtherRoomExist(tag:Int,model: List<HotelRoomNum>):Boolean{
        // True when any entry with the row's layout id shows a number other than the row's. For
        // example, a row of layout L1 holding "101-X" gives true if the model has another L1 room,
        // and false if 101 is the only L1 room.
        val layoutId = getLayoutIdAt(tag)
        val roomNum = getRoomNumAt(tag)
        model.forEach {
            if(layoutId == it.hotelLayoutId){
                val newRoomNum = getRoomNumWithRoomState(it.room,it.roomState)
                if(roomNum != newRoomNum){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Stores the channel's free flag, code and control mode, then updates each existing row's mode
     * and asks the listener to refresh its room number.
     */
    fun setChannelInfo(channelSources: ChannelTypeBean.ChannelSources,strongControl:Boolean){
        isFree = channelSources.isFree()
        isStrongControl = strongControl
        mChannelCode = channelSources.code?:""
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            roomItemView.setStrongControl(isStrongControl)
            mOperationListener.onRoomNumberChange(roomItemView.tag as Int)
        }
    }

    fun notShowTip():Boolean{
        // These two channel codes stop rows from turning on the price tip.
        return mChannelCode == "Complimentary" || mChannelCode == "HouseUse"
    }

    /**
     * Asks the listener to refresh the room number of every row; the bean's fields are not read
     * here.
     */
    fun setProtocolCustomer(channelProtocalBean: ChannelProtocalBean){
        for (i in 0 until ll_items.childCount) {
            val roomItemView = ll_items.getChildAt(i) as CheckInRoomItemView
            mOperationListener.onRoomNumberChange(roomItemView.tag as Int)
        }
    }

    /**
     * Builds a JSON list of stays, with each start and end turned into millis strings by
     * TimeUtils. With no rows it describes one night: it starts on arriveTime, or on the business
     * date from UserCenter when arriveTime is null or empty, and ends one calendar day later in
     * YMR_FORMAT. So arrival day D gives an end of D+1.
     */
    fun getMonths(arriveTime:String):String{
        val roomInfos = ArrayList<DateBean>()
        if (ll_items.childCount == 0) {
            val calendarDate = Calendar.getInstance()
            val bean = DateBean()
            if(arriveTime.isNullOrEmpty()){
                val checkTime = UserCenter.getInstance(context).jobBusinessDate
                calendarDate.time = Date(TimeUtils.string2Millis(checkTime, TimeUtils.YMR_FORMAT))
                calendarDate.add(Calendar.DATE, 1)
                val leaveTime = TimeUtils.YMR_FORMAT.format(calendarDate.time)
                bean.startDate = TimeUtils.stringTime2StringMillis(checkTime)
                bean.endDate = TimeUtils.stringTime2StringMillis(leaveTime)
                roomInfos.add(bean)
            }else{
                calendarDate.time = Date(TimeUtils.string2Millis(arriveTime, TimeUtils.YMR_FORMAT))
                calendarDate.add(Calendar.DATE, 1)
                val leaveTime = TimeUtils.YMR_FORMAT.format(calendarDate.time)
                bean.startDate = TimeUtils.stringTime2StringMillis(arriveTime)
                bean.endDate = TimeUtils.stringTime2StringMillis(leaveTime)
                roomInfos.add(bean)
            }
            return JsonUtils.toJson(roomInfos)
        } else {
            var bean: DateBean
            // One entry per row, in row order, holding that row's own start and end dates.
            for (i in 0 until ll_items.childCount) {
                val itemView = ll_items.getChildAt(i) as CheckInRoomItemView
                val checkStartDate = itemView.getStartDate()
                val checkEndDate = itemView.getEndDate()
                bean = DateBean()
                bean.startDate = TimeUtils.stringTime2StringMillis(checkStartDate)
                bean.endDate = TimeUtils.stringTime2StringMillis(checkEndDate)
                roomInfos.add(bean)
            }
            return JsonUtils.toJson(roomInfos)
        }
    }
}
