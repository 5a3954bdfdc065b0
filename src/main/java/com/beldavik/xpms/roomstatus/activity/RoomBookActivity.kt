/*
 * Runs a two-page form for booking a new room: page 1 (BookUserView) collects the contact, channel
 * and protocol customer, and page 2 (BookRoomView) holds one or more room items with type, number,
 * dates, price plan and breakfast. User actions on these widgets call back into this activity,
 * which sends requests through RoomBookPresenter; the results come back through the IRoomBookView
 * callbacks and are written into the widgets. Choosing a channel resets the state and requests
 * group price control, and the next-step button works only after that response has been handled.
 * On page 2, edits trigger chained requests: room numbers, then price plans, then the specific
 * price for the item. Submitting checks every item, turns the rooms into JSON and asks the
 * presenter to create the order; on success the activity closes.
 */
package com.beldavik.xpms.roomstatus.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.ixdarex.common.bean.HotelPriceBean
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.realroom.CreateOrderBean
import com.ixdarex.common.bean.realroom.HotelRoomNum
import com.ixdarex.common.bean.realroom.OrderRoom
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.SingleDatePickerView
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SoftKeyboardStateHelper
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.presenter.RoomBookPresenter
import com.beldavik.xpms.roomstatus.util.BusinessUtil
import com.beldavik.xpms.roomstatus.view.IRoomBookView
import com.beldavik.xpms.roomstatus.widget.BookRoomItemView
import com.beldavik.xpms.roomstatus.widget.BookRoomView
import com.beldavik.xpms.roomstatus.widget.BookTitleView
import com.beldavik.xpms.roomstatus.widget.BookUserView
import com.beldavik.xpms.roomstatus.widget.RoomOrderDetailDialog
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * Implements the listener interfaces of the title, user, room-item, picker and detail-dialog
 * widgets, plus the presenter's view interface, so all of their callbacks arrive here and share
 * the fields below.
 */
class RoomBookActivity : MvpBaseActivity<IRoomBookView, RoomBookPresenter>(),
        BookTitleView.ITitleClickListener,
        SoftKeyboardStateHelper.SoftKeyboardStateListener,
        BookRoomItemView.IItemOperationListener,
        OnTimeSelectListener,
        RoomOrderDetailDialog.OnSubmitClickListener,
        SingleTextPickerView.ISingleTextSelectedListener,
        BookUserView.IPersistTimeListener,
        IRoomBookView, OnDismissListener {
    private lateinit var mNextStepTv: TextView
    private lateinit var mSubmitTv: TextView
    private lateinit var mDetailTv: TextView
    private lateinit var mBottomLayout: View
    /**
     * A new dialog is created on each showPopup; onKeyDown checks it so that back closes the
     * dialog first.
     */
    private var orderDetailPop: RoomOrderDetailDialog? = null
    private lateinit var mBookUserView: BookUserView
    private var mKeyboardHelper: SoftKeyboardStateHelper? = null
    private lateinit var mBookTitleView: BookTitleView
    private lateinit var mBookRoomView: BookRoomView
    /**
     * Comes from the launch extras and keys getOrderFilter, group price control and free-stock
     * queries; order submission and room lookups use the logged-in hotel id from UserCenter
     * instead.
     */
    private var mHotelId = 0L
    private var isFree = false
    /**
     * Set only when a channel is returned from the channel picker; its code is sent with price
     * requests and passed to BookRoomView once group price control arrives.
     */
    private var mChannelSources: ChannelTypeBean.ChannelSources? = null
    /**
     * Protocol customer from the picker result; reset() clears it when the channel changes, and
     * requests then send id 0.
     */
    private var mChannelProtocalBean: ChannelProtocalBean? = null
    private lateinit var mUnitTv: TextView
    /**
     * Tag of the room item the single-text picker was opened for, because onSelectItem receives
     * only the chosen text and position.
     */
    private var mPopSelectTag = 0
    /**
     * Field type of the open picker: 1 layout, 2 room number, 3 price plan, 4 breakfast, or -1 for
     * the keep-time picker on page 1.
     */
    private var mPopSelectType = 0
    /**
     * Tag of the room item whose date picker is open; onTimeSelect writes the chosen date back to
     * this item.
     */
    private var mSelectTimeTag = 0
    private var mRoomNum = ""
    private var mRoomLayoutName = ""
    private var mRoomLayoutId = ""
    /**
     * Stays "" unless the caller passed an arrival date; page 2 seeds its first item with it and
     * getMonths builds the stock query from it.
     */
    private var mRoomArriveDate = ""
    private var mContactorPhoneNo = ""
    private var mContactorName = ""
    /**
     * Set by needQueryRemainder; queryRemainder does nothing while this is false.
     */
    private var isNeedQuery = false
    /**
     * While true, back and the title-bar left action ask for confirmation before leaving; any
     * presenter error sets it false so leaving is then immediate.
     */
    private var showCloseTips = true
    private lateinit var mShadowView: View
    /**
     * Joined with commas by getEmptyDirty for the messages in getSwitch.
     */
    private var mEmptyDirtyList = ArrayList<String>()
    /**
     * The last room list serialized by submitData, kept so the confirm button in getSwitch can
     * send it again.
     */
    private var mJsonParams = ""
    private var mPageSource = ""
    /**
     * Set when the activity is created; submitData reports the elapsed milliseconds to
     * SensorsUtils.
     */
    private var mStartTime = System.currentTimeMillis()
    private lateinit var mPricePanelLayout: View
    private lateinit var mRoomPriceTv: TextView
    private lateinit var mRoomTotalCountTv: TextView
    /**
     * False after reset() until getGroupPriceCtrl keeps a response; while false, next step shows
     * only a waiting toast.
     */
    private var mCanNext = false
    private var mGroupPriceCtrl: GroupPriceCtrl? = null
    /**
     * Counts group price control responses since the last reset() and limits the retries to two.
     */
    private var mRequestCount = 0
    /**
     * Starts at 1.0 and is replaced by the protocol customer's clientDiscount.
     */
    private var mDiscount = 1.0

    override fun createPresenter(): RoomBookPresenter {
        return RoomBookPresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_book_room
    }

    /**
     * For the first four keys a missing extra makes Kotlin's toString() on a null String produce
     * the text "null", not "". The last three are copied only when they are non-empty, so
     * otherwise they stay "". start() puts only the hotel, room number, layout name and layout id
     * extras.
     */
    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        mHotelId = bundle.getLong(HOTEL_ID)
        mRoomNum = bundle.getString(ROOM_NUM).toString()
        mRoomLayoutName = bundle.getString(ROOM_LAYOUTNAME).toString()
        mRoomLayoutId = bundle.getString(ROOM_LAYOUT_ID).toString()
        mPageSource = bundle.getString(PAGE_SOURCE).toString()
        if (!StringUtils.isEmpty(bundle.getString(ARRIVE_DATE))) {
            mRoomArriveDate = bundle.getString(ARRIVE_DATE).toString()
        }
        if (!StringUtils.isEmpty(bundle.getString(CONTACTOR_NAME))) {
            mContactorName = bundle.getString(CONTACTOR_NAME).toString()
        }
        if (!StringUtils.isEmpty(bundle.getString(CONTACTOR_TEL_NO))) {
            mContactorPhoneNo = bundle.getString(CONTACTOR_TEL_NO).toString()
        }
    }
    /**
     * Binds the views, sends all clicks to onWidgetClick through the base class, and prefills page
     * 1 with the contact and page 2 with the room passed in.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        mBookUserView = findViewById(R.id.book_user_view)
        mBookTitleView = findViewById(R.id.view_book_title)
        mBookRoomView = findViewById<View>(R.id.book_room_view) as BookRoomView
        mNextStepTv = findViewById(R.id.tv_next_step)
        mSubmitTv = findViewById(R.id.tv_submit)
        mDetailTv = findViewById(R.id.tv_detail)
        mBottomLayout = findViewById(R.id.rl_bottom)
        mUnitTv = findViewById(R.id.tv_unit)
        mShadowView = findViewById(R.id.shadow_view)
        mPricePanelLayout = findViewById(R.id.rl_price_panel)
        mRoomPriceTv = findViewById(R.id.tv_room_price)
        mRoomTotalCountTv = findViewById(R.id.tv_room_total_count)

        mCommonTitleBar.setCenterTextView(getString(R.string.book_new_room))
        mBookUserView.setOnPersistTimeListener(this)
        mBookTitleView.setTitleClickListener(this)
        mBookRoomView.setOnItemActionListener(this)
        mNextStepTv.setOnClickListener(this)
        mSubmitTv.setOnClickListener(this)
        mDetailTv.setOnClickListener(this)
        mBottomLayout.setOnClickListener(this)
        mUnitTv.setText(SymbolUtils.getPriceSymbol(this))
        mBookRoomView.setInitRoomInfo(mRoomNum, mRoomLayoutName, mRoomLayoutId)
        mBookUserView.setUserName(mContactorName)
        mBookUserView.setUserPhone(mContactorPhoneNo)
        mSubmitTv.setTag(0)
        // Watches the window's decor view so that the bottom bar and its shadow hide while the
        // soft keyboard is open.
        mKeyboardHelper = SoftKeyboardStateHelper(window.decorView)
        mKeyboardHelper?.addSoftKeyboardStateListener(this)
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mBottomLayout.visibility = View.GONE
        mShadowView.visibility = View.GONE
    }

    /**
     * The Handler is created on the UI thread, so the bar and shadow come back on that thread 100
     * ms after the keyboard closes.
     */
    override fun onSoftKeyboardClosed() {
        Handler().postDelayed({
            mBottomLayout.visibility = View.VISIBLE
            mShadowView.visibility = View.VISIBLE
        }, 100L)
    }

    /**
     * Tab 1 shows the user page and tab 2 the room page, and other positions are ignored; unlike
     * jumpToNext, a tap on tab 2 runs no input check and does not wait for mCanNext.
     */
    override fun onClickTitleAtPosition(pos: Int) {
        if (pos == 1) {
            setViewContent(1)
            mBookTitleView.setPageIndex(1)
        } else if (pos == 2) {
            setViewContent(2)
            mBookTitleView.setPageIndex(2)
        }
    }

    /**
     * The left text or button asks for confirmation through closeInput while showCloseTips is
     * true; otherwise it closes the activity directly.
     */
    override fun initTitleBar() {
        mCommonTitleBar.setListener() { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                if (showCloseTips) {
                    closeInput()
                } else {
                    finish()
                }
            }
        }
    }


    /**
     * Starts the first two requests, the order filter for the hotel from the extras and the
     * privilege check; their results come back through the view callbacks.
     */
    override fun doBusiness() {
        val hashMap = HashMap<String, String>()
        hashMap["hotelId"] = mHotelId.toString()
        presenter.getOrderFilter(hashMap)
        presenter.getPrivilege(this)
    }

    /**
     * Next step depends on the group price control response having been handled. Submit marks the
     * button's tag as 1 before sending, and submit or a tap on the bottom bar clears isShowlast.
     */
    override fun onWidgetClick(v: View) {
        when(v.id) {
            R.id.tv_next_step -> {
                if (mCanNext) {
                    jumpToNext()
                } else {
                    ToastUtils.showLong(getString(R.string.request_waiting))
                }
            }
            R.id.tv_submit -> {
                SensorsUtils.setViewNameProperties(v, "提交订单")
                mSubmitTv.setTag(1)
                submitData()
                isShowlast = false
            }
            R.id.tv_detail -> {
                showPopup()
            }
            R.id.rl_bottom -> {
                isShowlast = false
            }
        }
    }

    /**
     * 跳转到下一步
     */
    private fun jumpToNext() {
        // Acts only while page 1 is showing. Clearing focus first makes sure the last edited field
        // is included before isInputAllRight decides whether page 2 opens.
        if (mBookUserView.visibility==View.VISIBLE){
            mBookUserView.clearEditFocus()
            if (mBookUserView.isInputAllRight()) {
                mBookTitleView.setPageIndex(2)
                setViewContent(2)
            }
        }
    }
    var isShowlast=false

    /**
     * Only 1 and 2 change anything. Page 2 calls initOneItem with the arrival date every time it
     * is shown, and the next-step button is visible only on page 1.
     */
    private fun setViewContent(pos: Int) {
        if (pos == 1) {
            mBookUserView.visibility = View.VISIBLE
            mBookRoomView.visibility = View.GONE
            mPricePanelLayout.visibility = View.GONE
            mNextStepTv.visibility = View.VISIBLE

        } else if (pos == 2) {
            mBookUserView.visibility = View.GONE
            mBookRoomView.visibility = View.VISIBLE
            mPricePanelLayout.visibility = View.VISIBLE
            mBookRoomView.initOneItem(mRoomArriveDate)
            mNextStepTv.visibility = View.GONE
        }
    }

    /**
     * 显示popupWindow
     */
    private fun showPopup() {
        // Built from the current room view and from the price and count text already shown in the
        // bottom panel, so the dialog shows the same figures as the panel.
        orderDetailPop = RoomOrderDetailDialog(this)
        orderDetailPop?.setData(mBookRoomView)
        orderDetailPop?.setSubmitListener(this)
        orderDetailPop?.showPop(mBottomLayout, mRoomPriceTv.text.toString(),mRoomTotalCountTv.text.toString())
    }

    /**
     * Submitting from the detail dialog catches any exception from submitData and shows its
     * message, or its toString if there is no message, as a toast.
     */
    override fun onSubmitClick() {
        try {
            submitData()
        } catch (e: Exception) {
            ToastUtils.showLong(e.message ?: e.toString())
        }
    }

    /**
     * Nothing happens when no hotel is logged in. Rooms are checked one by one, and the first
     * missing layout, room, price plan or plan category, or a daily price that breaks a limit,
     * shows a toast and returns without sending anything.
     */
    private fun submitData() {
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id
        if (hotelId != null) {
            val itemsParentLayout = mBookRoomView.itemsParentLayout
            val roomList = ArrayList<OrderRoom>()
            for (i in 0 until itemsParentLayout.childCount) {
                val room = OrderRoom()
                // Every child of the items layout is expected to be a BookRoomItemView; the index
                // i follows the on-screen order of the items.
                val view = itemsParentLayout.getChildAt(i) as BookRoomItemView
                room.leaveDate = view.getEndDate()
                room.comeDate = view.getStartDate()
                room.breakfastType = view.getBreakfastType()
                // The channel type comes from page 1, so every room in the order gets the same
                // one.
                room.channelType = mBookUserView.getChannelType()
                val layoutId = view.getHotelLayoutId()
                if (StringUtils.isEmpty(layoutId)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_type))
                    return
                } else {
                    room.layoutId = layoutId
                }
                // The item stores the room number; the id sent to the server is looked up from it
                // in BookRoomView.
                val roomId = mBookRoomView.getRoomIdByRoomNum(view.getRoomNumber())
                if (StringUtils.isEmpty(roomId)) {
                    ToastUtils.showLong(getString(R.string.please_select_room_number))
                    return
                } else {
                    room.roomId = roomId
                }
                val pricePlanId = view.getRoomPricePlanId()
                if (StringUtils.isEmpty(pricePlanId)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_price_plan))
                    return
                } else {
                    room.pricePlanId = pricePlanId
                }
                val pricePlanCategory = view.getRoomPricePlanCategory()
                if (StringUtils.isEmpty(pricePlanCategory)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_price_plan))
                    return
                } else {
                    room.pricePlanCategory = pricePlanCategory
                }
                room.dailyPrices = view.getOrderRoomPrices()
                // A null dailyPrices list gives zero iterations, so such a room skips both price
                // checks.
                for (j in 0 until (room.dailyPrices?.size ?: 0)) {
                    // Prices are whole hundredths; the floor check compares them in the same
                    // units, and isRoomPriceOverLimit converts them to currency units.
                    val resultPrice: Long = room.dailyPrices!![j].price.toLong()
                    // Every day's price is checked against its own day's floor.
                    if (resultPrice < room.dailyPrices!![j].regulatedLowerPrice) {
                        ToastUtils.showShort("超出当日地板价限制")
                        return
                    }
                    // The hotel's min/max check can be turned off by BookRoomView through
                    // notShowTip; the day-price limit is used here, not the hour-room limit.
                    if (!mBookRoomView.notShowTip() && isRoomPriceOverLimit(resultPrice, false)) {
                        showRoomPriceWarning(false)
                        return
                    }
                }
                roomList.add(room)
            }
            // The serialized list is kept in mJsonParams so getSwitch can send the same payload
            // again without rebuilding it.
            mJsonParams = JsonUtils.toJson(roomList)
            // The room view's total, cut to a whole number by toLong, is sent as the invoice
            // price.
            val invoicePrice = mBookRoomView.totalPrice.toLong().toString()
            SensorsUtils.orderEntry(mPageSource, "房态格", "新增预订",
                    System.currentTimeMillis() - mStartTime)
            //提交
            commitOrderData(hotelId, invoicePrice, mJsonParams)
        }
    }

    /**
     * Example: a price of 12800 hundredths becomes 128.0; with limits min 100 and max 500 the
     * result is false, and with max 120 it is true. When no limit is stored, the price is never
     * over the limit.
     */
    private fun isRoomPriceOverLimit(price: Long, isHourRoom: Boolean): Boolean {
        val limitPrice = getRoomPriceLimit(isHourRoom) ?: return false
        val roomPrice = price * 1.0 / 100
        return roomPrice < limitPrice.min || roomPrice > limitPrice.max
    }

    /**
     * Shows nothing when no limit is stored; otherwise both bounds go through
     * CommonUtils.changeDoubleTwo before being put into the toast text.
     */
    private fun showRoomPriceWarning(isHourRoom: Boolean) {
        val limitPrice = getRoomPriceLimit(isHourRoom) ?: return
        val min = formatWarningPrice(limitPrice.min)
        val max = formatWarningPrice(limitPrice.max)
        ToastUtils.showShort("日价需在${min}~${max}之间")
    }

    /**
     * Hour rooms and day rooms have separate limits kept in UserCenter; the submit path in this
     * activity asks only for the day limit.
     */
    private fun getRoomPriceLimit(isHourRoom: Boolean): HotelPriceBean? {
        if (isHourRoom) {
            return UserCenter.getInstance(this).getHourRoomOrderLimitPrice()
        }
        return UserCenter.getInstance(this).getLimitPrice()
    }

    private fun formatWarningPrice(price: Double): String {
        return CommonUtils.changeDoubleTwo(price)
    }

    /**
     * Shows the progress HUD, which onCreateRoomOrderSuccess, onCreateRoomOrderFail or
     * dismissProgressView hides. Every other order field is read from page 1 at the moment of the
     * call.
     */
    private fun commitOrderData(hotelId: Long, invoicePrice: String, json: String) {
        showProgressHUD(0)
        presenter.requestCreateRoomOrder(
                mBookUserView.getMemberLevel(),
                mBookUserView.getFlashFlag(),
                hotelId,
                mBookUserView.getChannelId(),
                mBookUserView.getChannelType(),
                mBookUserView.getContactorTelNo(),
                mBookUserView.getChannelProtocalCode(),
                invoicePrice,
                mBookUserView.getContactorTelNo(),
                mBookUserView.getPayType(),
                mBookUserView.getChannelCode(),
                mBookUserView.getDeadLine(),
                json,
                mBookUserView.getChannelProtocalId(),
                mBookUserView.getContactorName(),
                mBookUserView.getChannelOrderNo(),
                mBookUserView.getMemberCardNumber(),
                mBookUserView.getRemark())
    }

    /**
     * Posts the created record on the event bus before closing, so other subscribers get the new
     * order.
     */
    override fun onCreateRoomOrderSuccess(createOrderBean: CreateOrderBean.Record) {
        dismissProgressHUD(0)
        ToastUtils.showLong(getString(R.string.create_success))
        EventBusUtils.postEvent(createOrderBean)
        finish()
    }

    /**
     * Only hides the HUD; the form stays filled in so the user can try again.
     */
    override fun onCreateRoomOrderFail() {
        dismissProgressHUD(0)
    }

    override fun dismissProgressView() {
        dismissProgressHUD(0)
    }

    /**
     * The button labelled "sure" has a null listener and the "cancel" button has an empty one, so
     * the dialog only shows a message asking the user to check the information.
     */
    fun showDialog() {
        val confirmDialog = ConfirmDialog(mActivity)
        confirmDialog.setNoColor(R.color.cFF3A6DC4)
        confirmDialog.setMessage(getString(R.string.dialog_please_check_info))
        confirmDialog.setNoOnclickListener(getString(R.string.sure), null)
        confirmDialog.setYesOnclickListener(getString(R.string.cancel)) { }
        confirmDialog.show()
    }

    /**
     * Here the "yes" side is the exit action, which closes the activity, and the "no" side only
     * dismisses the dialog so the user can keep filling in the form.
     */
    private fun closeInput() {
        val confirmDialog = ConfirmDialog(mActivity)
        confirmDialog.setNoColor(R.color.cFF3A6DC4)
        confirmDialog.setMessage(getString(R.string.dialog_close_and_clear_data))
        confirmDialog.setNoOnclickListener(getString(R.string.continue_fill_in)) { confirmDialog.dismiss() }
        confirmDialog.setYesOnclickListener(getString(R.string.exit)) {
            finish()
        }
        confirmDialog.show()
    }

    /**
     * 加载等待
     *
     * @param type 加载类型  id 区分 param
     */
    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    /**
     * After any presenter error, back and the title-bar left action stop asking for confirmation.
     */
    override fun onError(e: Throwable, type: Int) {
        showCloseTips = false
        loadError(e)
    }

    /**
     * Arrival can be picked from the job business date up to 20 years later. Leaving needs at
     * least one night: if arrival is day D, the earliest leave date offered is D+1. Both pickers
     * tell BookRoomView when they close through onDismiss.
     */
    override fun onDateSelect(tag: Int, arriveDate: String, leaveDate: String, isSelectArrive: Boolean) {
        mSelectTimeTag = tag
        if (isSelectArrive) {
            val jobBusinessDate = UserCenter.getInstance(this).getJobBusinessDate()
            val calendar = Calendar.getInstance()
            calendar.time = TimeUtils.string2Date(jobBusinessDate, TimeUtils.YMR_FORMAT)
            val start = TimeUtils.YMR_FORMAT.format(calendar.time)
            calendar.add(Calendar.YEAR, 20)
            val end = TimeUtils.YMR_FORMAT.format(calendar.time)
            SingleDatePickerView(this, arriveDate, this, start, end).apply {
                showTimePicker()
                setDismissListener(this@RoomBookActivity)
            }
        } else {
            val leave = Calendar.getInstance()
            leave.time = Date(TimeUtils.string2Millis(arriveDate, TimeUtils.YMR_FORMAT))
            leave.add(Calendar.DATE, 1)
            val end = TimeUtils.YMR_FORMAT.format(leave.time)
            SingleDatePickerView(this, leaveDate, this, end).apply {
                showTimePicker()
                setDismissListener(this@RoomBookActivity)
            }
        }
    }

    /**
     * Called when either date picker closes, whether or not a date was picked.
     */
    override fun onDismiss(p0: Any?) {
        mBookRoomView.onSelectDateDismiss()
    }

    override fun onRemoveItemByTag(tag: Int) {
        mBookRoomView.removeItemByTag(tag)
    }

    /**
     * Formatted with the same YMR_FORMAT as the pickers' bounds and written to the item saved in
     * mSelectTimeTag; BookRoomView decides whether the date is for arrival or leaving.
     */
    override fun onTimeSelect(date: Date, v: View?) {
        val needDate: String = TimeUtils.date2String(date, TimeUtils.YMR_FORMAT)
        mBookRoomView.updateItemDate(needDate, mSelectTimeTag)
    }

    /**
     * Types 1 to 3 first fetch fresh options with showPop true, so the success callback opens the
     * picker; type 4 (breakfast) opens the picker at once with local data. Type 3 needs a channel
     * on page 1, because getChannelSources() is dereferenced with !!.
     */
    override fun onSelectRoomInfo(tag: Int, type: Int, selectText: String) {
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id
        if (hotelId != null) {
            if (type == 1) {
                showProgressHUD(0)
                val startDate = mBookRoomView.getStartDateAt(tag)
                val endDate = mBookRoomView.getEndDateAt(tag)
                presenter.requestRoomLayoutList(true, tag, type, selectText, hotelId
                        , startDate, endDate)
            } else if (type == 2) {
                showProgressHUD(0)
                val startDate = mBookRoomView.getStartDateAt(tag)
                val endDate = mBookRoomView.getEndDateAt(tag)
                presenter.requestRoomNumber(true, tag, type, selectText, hotelId
                        , startDate, endDate)
            } else if (type == 3) {
                showProgressHUD(0)
                val roomLayoutId = mBookRoomView.getLayoutIdAt(tag)
                //获取渠道
                val channelCode = mBookUserView.getChannelSources()!!.code
                //获取渠道类型
                val protocalPaymentProperty = mBookUserView.getChannelSources()?.type?.toString() ?: "null"
                //获取协议客户id
                val protocalCustomerId = mChannelProtocalBean?.id ?: 0L
                //获取协议code
                val protocalCode = ""
                presenter.requestRoomPricePlan(true, tag, type, selectText, hotelId
                        , roomLayoutId, channelCode, protocalPaymentProperty, protocalCustomerId, protocalCode)
            } else if (type == 4) {
                showPopAfterRequest(tag, type, selectText)
            }
        }
    }

    /**
     * The available room types are stored for every item, and the picker opens only when the user
     * asked for it.
     */
    override fun onGetRoomLayoutListSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<HotelRoomNum>) {
        dismissProgressHUD(0)
        mBookRoomView.setCanUseRoomType(model)
        if (showPop) {
            showPopAfterRequest(tag, type, selectText)
        }
    }

    override fun onGetRoomLayoutListFail() {
        dismissProgressHUD(0)
    }



    /**
     * 只执行显示的逻辑处理
     */
    private fun showPopAfterRequest(tag: Int, type: Int, selectText: String) {
        mPopSelectTag = tag
        mPopSelectType = type
        var list = ArrayList<SingleTextPickerView.CardBean>()
        when (mPopSelectType) {
            1 -> list = mBookRoomView.getLayoutNameListAt(mPopSelectTag)
            2 -> list = mBookRoomView.getRoomNumList(mPopSelectTag)
            3 -> list = mBookRoomView.getRoomPricePlanListAt(mPopSelectTag)
            4 -> list = mBookRoomView.getBreakFastTypeListAt(mPopSelectTag)
        }
        SingleTextPickerView(this, BusinessUtil.getTitleByType(this, type), list
                , this, BusinessUtil.getSelectedPosition(selectText, list)).showTimePicker()
    }


    /**
     * The keep-time picker and the room pickers share this callback, and a negative mPopSelectType
     * is what marks the keep-time picker.
     */
    override fun onSelectItem(data: String, pos: Int) {
        if (mPopSelectType < 0) {
            mBookUserView.setPersistTime(data)
        } else {
            mBookRoomView.updateRoomInfo(data, mPopSelectTag, mPopSelectType)
        }
    }

    /**
     * Setting type -1 before the picker opens is what sends its answer to setPersistTime rather
     * than to a room item.
     */
    override fun onSelectPersistTime(time: String) {
        mPopSelectType = -1
        val list = BusinessUtil.getRoomTimeInfo(this)
        SingleTextPickerView(this, getString(R.string.select_keep_time)
                , list, this, BusinessUtil.getSelectedPosition(time, list)).showTimePicker()
    }

    /**
     * Handles three picker results: 10004 the contact, 10005 the channel and 10006 the protocol
     * customer. A cancelled result or missing data changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10004 -> {
                when {
                    resultCode == RESULT_OK && data != null -> {
                        // IS_EXIST marks a known customer returned as a parcelable record;
                        // otherwise only a typed phone number string comes back under the same
                        // key.
                        if (data.getBooleanExtra("IS_EXIST", false)) {
                            val customer = data.getParcelableExtra<RoomSelectPersonResult.PersonRecord>("PHONE_NUM")
                            mBookUserView.setUserPhone(customer as RoomSelectPersonResult.PersonRecord)
                        } else {
                            mBookUserView.setUserPhone(data.getStringExtra("PHONE_NUM").toString())
                        }
                    }
                }
            }
            10005 -> {
                when {
                    resultCode == RESULT_OK && data != null -> {
                        val channel = data.getParcelableExtra<ChannelTypeBean.ChannelSources>("CHANNEL_INFO")
                        mBookUserView.setChannelInfo(channel!!)

                        // reset() runs before the request, so the old protocol customer and old
                        // price control are gone and next step stays blocked until the new
                        // response is handled.
                        isFree = channel.isFree ?: false
                        reset()
                        presenter.getGroupPriceCtrl(mHotelId, channel.code)
                        mChannelSources = channel
                    }
                }
            }
            10006 -> {
                when {
                    resultCode == RESULT_OK && data != null -> {
                        val info = data.getParcelableExtra<ChannelProtocalBean>("PROTOCOL_CUSTOMER_INFO")!!
                        // The discount comes from the chosen protocol customer and is passed with
                        // the customer to both pages.
                        mDiscount = info.clientDiscount
                        mBookUserView.setProtocolCustomer(info)
                        mBookRoomView.setProtocolCustomer(info)
                        mChannelProtocalBean = info
                    }
                }
            }
        }
    }

    /**
     * On back, an open detail dialog is closed first; otherwise the exit confirmation is shown. In
     * both cases super is not called, so the default back handling does not close the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderDetailPop != null && orderDetailPop!!.isShowing) {
                orderDetailPop?.dismiss()
                return false
            }
            if (showCloseTips) {
                closeInput()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Extra keys shared by start() and initData.
     */
    companion object {
        val HOTEL_ID = "HOTEL_ID"
        val ROOM_NUM = "ROOM_NUM"
        val ROOM_LAYOUTNAME = "ROOM_LAYOUTNAME"
        val ROOM_LAYOUT_ID = "ROOM_LAYOUT_ID"
        val ARRIVE_DATE = "ARRIVE_DATE"
        val PAGE_SOURCE = "PAGE_SOURCE"
        val CONTACTOR_NAME = "CONTACTOR_NAME"
        val CONTACTOR_TEL_NO = "CONTACTOR_TEL_NO"
        /**
         * Puts only the hotel id, room number, layout name and layout id; the empty bundle adds no
         * extras.
         */
        fun start(context: Context,
                  hotelId: Long,
                  roomNum: String,
                  roomLayoutName: String,
                  layoutId: String) {
            val intent = Intent(context, RoomBookActivity::class.java)
            val bundle = Bundle()
            intent.putExtra(HOTEL_ID, hotelId)
            intent.putExtra(ROOM_NUM, roomNum)
            intent.putExtra(ROOM_LAYOUTNAME, roomLayoutName)
            intent.putExtra(ROOM_LAYOUT_ID, layoutId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Callback to receive the channel list result.
     */
    override fun onGetChannelList(channels: ChannelTypeBean) {
        //必须去掉OWS这个渠道
        val channelSourceList = channels.channelSources
        if (channelSourceList != null && channelSourceList.size > 0){
            for ((index, s) in channelSourceList.withIndex()) {
                if ("OWS" == s.code) {
                    channelSourceList.removeAt(index)
                    break
                }
            }
        }
        mBookUserView.loadData1(channels.paymentTypeList!!,channelSourceList,mHotelId)
    }


    /**
     * Called by the room view whenever the total changes; the same text feeds the detail dialog.
     */
    override fun onRoomPriceChange(roomPrice: String) {
        mRoomPriceTv.text = roomPrice
    }

    override fun onRoomCountChange(roomCount: Int) {
        mRoomTotalCountTv.text =
            getString(R.string.book_total_room_count,roomCount)
    }

    /**
     * Returns without any request when the item has no resolvable room id. Otherwise it refreshes
     * free stock if that is enabled and checks availability for the new dates; success leads to a
     * price request and failure to room-number validation.
     */
    override fun onRoomDateChange(tag: Int, layoutId: String) {
        val names = mBookRoomView.getRoomNumAt(tag)
        val ids = mBookRoomView.getRoomIdByRoomNum(names)
        if (ids.isEmpty()) {
            return
        }
        showProgressHUD(0)
        //获取当前hotelId
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
        //查询余房
        queryRemainder()
        val roomId = mBookRoomView.getRoomIdByRoomNum(mBookRoomView.getRoomNumAt(tag))
        val startDate = mBookRoomView.getStartDateAt(tag)
        val endDate = mBookRoomView.getEndDateAt(tag)
        presenter.requestValidateRoomAvailable(tag, hotelId, roomId, startDate, endDate)
    }




    /**
     * The room is still free for the new dates, so the price is fetched again for the item's
     * current layout and plan. The channel code is passed as protocolPaymentProperty, and rate is
     * sent empty.
     */
    override fun onValidateRoomAvailableSuccess(tag: Int) {
        showProgressHUD(0)
        //获取当前hotelId
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
        val roomLayoutId = mBookRoomView.getLayoutIdAt(tag)
        val pricePlanId = mBookRoomView.getPricePlanIdAt(tag)
        val beginDate = mBookRoomView.getStartDateAt(tag)
        val endDate = mBookRoomView.getEndDateAt(tag)
        //获取协议id
        val rate = ""
        val protocalCustomerId = mChannelProtocalBean?.id ?: 0L
        //获取渠道code
        val protocolPaymentProperty = mChannelSources?.code ?: ""
        presenter.requestSpecificRoomPrice(tag, hotelId, roomLayoutId, pricePlanId, beginDate, endDate, protocalCustomerId, rate, protocolPaymentProperty)
    }

    /**
     * Fetches the room numbers for the item's dates and passes the failure reason through, so
     * onValidRoomNumSuccess can show it as the toast.
     */
    override fun onValidateRoomAvailableFail(tag: Int, reason: String) {
        //获取当前hotelId
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
        val startDate = mBookRoomView.getStartDateAt(tag)
        val endDate = mBookRoomView.getEndDateAt(tag)
        presenter.validateRoomNumber(false,tag,-1,"",hotelId,startDate,endDate,reason)
    }

    /**
     * If isOtherRoomExist finds another room, the reason is shown and the taken room number is
     * cleared; otherwise the layout is full and the item is marked as not validated.
     */
    override fun onValidRoomNumSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String,
                                       model: List<HotelRoomNum>, toast: String) {
        dismissProgressHUD(0)
        val isValidateSuccess = mBookRoomView.isOtherRoomExist(tag,model)
        if (isValidateSuccess) {
            ToastUtils.showLong(toast)
            mBookRoomView.clearRoomNumAt(tag)
        } else {
            ToastUtils.showLong(getString(R.string.room_layout_full_please_select_house_type))
            mBookRoomView.setNotValidateAt(tag)
        }
    }

    override fun onValidRoomNumFail(tag: Int, toast: String) {
        dismissProgressHUD(0)
        mBookRoomView.setNotValidateAt(tag)
        ToastUtils.showLong(toast)
    }

    /**
     * Changing the room type reloads room numbers with showPop false and type -1, which continues
     * the chain into price plans and then the specific price.
     */
    override fun onRoomTypeChange(tag: Int) {
        showProgressHUD(0)
        //获取当前hotelId
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
        val startDate = mBookRoomView.getStartDateAt(tag)
        val endDate = mBookRoomView.getEndDateAt(tag)
        presenter.requestRoomNumber(false, tag, -1, "", hotelId, startDate, endDate)
    }

    /**
     * Same chain as a room-type change: room numbers, then price plans, then the price.
     */
    override fun onRoomNumberChange(tag: Int) {
        showProgressHUD(0)
        //获取当前hotelId
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
        val startDate = mBookRoomView.getStartDateAt(tag)
        val endDate = mBookRoomView.getEndDateAt(tag)
        presenter.requestRoomNumber(false, tag, -1, "", hotelId, startDate, endDate)
    }

    /**
     * With showPop only the picker list is set and shown. Otherwise the numbers are stored and, if
     * a channel is chosen, price plans are requested; without a channel the chain stops and the
     * HUD is hidden.
     */
    override fun onGetRoomNumSuccess(showPop: Boolean, tag: Int, type: Int,
                                     selectText: String, model: List<HotelRoomNum>) {
        if (showPop) {
            dismissProgressHUD(0)
            mBookRoomView.setHotelRoomNumOnlyAt(tag, model)
            showPopAfterRequest(tag,type,selectText)
        } else {
            showProgressHUD(0)
            mBookRoomView.setHotelRoomNumAt(tag, model)
            val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
            if (mBookUserView.getChannelSources() == null) {
                dismissProgressHUD(0)
                return
            }
            val roomLayoutId = mBookRoomView.getLayoutIdAt(tag)
            //获取渠道
            val channelCode = mBookUserView.getChannelSources()!!.code
            //获取渠道类型
            val protocalPaymentProperty = mBookUserView.getChannelSources()?.type?.toString() ?: "null"
            //获取协议客户id
            val protocalCustomerId = mChannelProtocalBean?.id ?: 0L
            //获取协议code
            val protocalCode = ""
            presenter.requestRoomPricePlan(false,tag,-1,"",hotelId,roomLayoutId,channelCode,protocalPaymentProperty,protocalCustomerId,protocalCode)
        }
    }

    override fun onGetRoomNumFail() {
        dismissProgressHUD(0)
    }

    /**
     * A new price plan on an item needs a fresh price for that plan over the item's current dates.
     */
    override fun onRoomPlanChange(tag: Int, layoutId: String) {
        showProgressHUD(0)
        //获取当前hotelId
        val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
        val roomLayoutId = mBookRoomView.getLayoutIdAt(tag)
        val pricePlanId = mBookRoomView.getPricePlanIdAt(tag)
        val beginDate = mBookRoomView.getStartDateAt(tag)
        val endDate = mBookRoomView.getEndDateAt(tag)
        //获取协议id
        val rate = ""
        val protocalCustomerId = mChannelProtocalBean?.id ?: 0L
        //获取渠道code
        val protocolPaymentProperty = mChannelSources?.code ?: ""
        presenter.requestSpecificRoomPrice(tag, hotelId, roomLayoutId, pricePlanId, beginDate, endDate, protocalCustomerId, rate, protocolPaymentProperty)
    }

    /**
     * When not opening a picker, the first plan in the model is applied automatically and its
     * price is requested, so the model must hold at least one plan.
     */
    override fun onGetRoomPricePlanSuccess(showPop: Boolean, tag: Int, type: Int, selectText: String, model: List<RoomPricePlan>) {
        if (showPop) {
            dismissProgressHUD(0)
            mBookRoomView.setRoomPricePlanOnlyAt(tag, model)
            showPopAfterRequest(tag, type, selectText)
        } else {
            showProgressHUD(0)
            val planName = model[0].name
            mBookRoomView.setRoomPricePlanAt(tag, planName, model)
            val hotelId = UserCenter.getInstance(this).getLoginHotelBean()?.id ?: return
            val roomLayoutId = mBookRoomView.getLayoutIdAt(tag)
            val pricePlanId = model[0].id
            val beginDate = mBookRoomView.getStartDateAt(tag)
            val endDate = mBookRoomView.getEndDateAt(tag)
            //获取协议id
            val rate = ""
            val protocalCustomerId = mChannelProtocalBean?.id ?: 0L
            //获取渠道code
            val protocolPaymentProperty = mChannelSources?.code ?: ""
            presenter.requestSpecificRoomPrice(tag, hotelId, roomLayoutId, pricePlanId, beginDate, endDate, protocalCustomerId, rate, protocolPaymentProperty)

        }
    }


    /**
     * Example: ["A","B"] gives "A,B," with a trailing comma; an empty list gives "".
     */
    private fun getEmptyDirty():String {
        if (mEmptyDirtyList.isNotEmpty()) {
            val builder = StringBuilder()
            for (item in mEmptyDirtyList) {
                builder.append(item).append(",")
            }
            return builder.toString()
        }
        return ""
    }

    /**
     * 1 shows a confirmation whose confirm button sends the last mJsonParams again with the
     * current total and the logged-in hotel id (the !! requires that id); 2 only shows a reminder.
     * Any other value shows nothing.
     */
    override fun getSwitch(data: Int) {
        if (data == 1) {
            val sumMoney = mBookRoomView.totalPrice.toLong().toString()
            val id = UserCenter.getInstance(this).getLoginHotelBean()?.id
            ConfirmDialog(mActivity).apply {
                setCancelable(false)
                setMessage(resources.getString(R.string.check_in_commit_empty_dirty_confirm, getEmptyDirty()))
                setConfirmLayoutBack(R.drawable.shape_ffffff_4)
                setNoColor(R.color.cFF3A6DC4)
                setNoOnclickListener(getString(R.string.identity_confirm)) {
                    commitOrderData(id!!, sumMoney, mJsonParams)
                }
                setYesOnclickListener(getString(R.string.cancel)) {
                    dismiss()
                }
            }.show()
        } else if (data == 2) {
            ConfirmDialog(mActivity).apply {
                setCancelable(false)
                setMessage(resources.getString(R.string.check_in_commit_empty_dirty_reminder, getEmptyDirty()))
                setConfirmLayoutBack(R.drawable.shape_ffffff_4)
                setNoColor(R.color.cFF3A6DC4)
                setNoOnclickListener(getString(R.string.identity_confirm)) {
                    dismiss()
                }
            }.show()
        }
    }
    override fun onGetRoomPricePlanFail() {
        dismissProgressHUD(0)
    }


    /**
     * The first entry's price is shown as the item's price, and the whole list is passed along, so
     * the list must not be empty.
     */
    override fun onGetSpecificRoomPriceSuccess(tag: Int, model: List<SpecificRoomPrice>) {
        mBookRoomView.setRoomPriceAt(tag, model[0].price, model)
        dismissProgressHUD(0)
    }


    override fun onGetSpecificRoomPriceFail() {
        dismissProgressHUD(0)
    }


    /**
     * The title view receives the validity of page 1's input.
     */
    override fun onValid(bool: Boolean) {
        mBookTitleView.onValid(bool)
    }

    /**
     * Stores whether free-stock queries are wanted and runs one query right away.
     */
    override fun needQueryRemainder(isNeed: Boolean) {
        isNeedQuery = isNeed
        queryRemainder()
    }

    /**
     * The LinkedHashMap keeps the parameters in the order hotelId, channelCode, subParams; the
     * months come from BookRoomView and the arrival date.
     */
    private fun queryRemainder() {
        if (isNeedQuery) {
            val map = LinkedHashMap<String, Any>()
            map.put("hotelId", mHotelId)
            map.put("channelCode", mBookUserView.getChannelCode())
            map.put("subParams", mBookRoomView.getMonths(mRoomArriveDate))
            presenter.getFreeRoomStock(map)
        }
    }

    /**
     * The free-stock result, which may be null, is shown as a tip on page 1.
     */
    override fun getFreeRoomStock(data: FreeRoomStockBean?) {
        mBookUserView.setTip(data)
    }


    override fun getGroupPriceCtrl(data: GroupPriceCtrl?) {
        // A null response is asked for again, at most twice after reset(). The first non-null
        // response, or the third response, is kept.
        if (++mRequestCount <= 2 && data == null) {
            presenter.getGroupPriceCtrl(mHotelId, mChannelSources?.code ?: "")
            return
        }
        // When the kept response is null, isStrongCtrl falls back to false when the channel is
        // passed to the room view.
        mCanNext = true
        mGroupPriceCtrl = data
        mChannelSources?.let {
            mBookRoomView.setChannelInfo(it,mGroupPriceCtrl?.isStrongCtrl() ?: false)
        }
    }

    /**
     * Called on every channel change so that the retry count, the next-step gate, the price
     * control and the protocol customer all start from scratch.
     */
    private fun reset() {
        mRequestCount = 0
        mCanNext = false
        mGroupPriceCtrl = null
        mChannelProtocalBean = null
    }

    /**
     * Besides hiding the keyboard, clears edit focus in both pages so any half-finished entry is
     * committed.
     */
    override fun hideKeyboard(windowToken: IBinder?) {
        super.hideKeyboard(windowToken)
        mBookUserView.clearEditFocus()
        mBookRoomView.clearEditFocus()
    }
}
