/*
 * Runs a two-page walk-in check-in form: page one collects guest, channel, payment and contact
 * details in CheckInUserView, and page two edits one or more room rows in CheckInRoomView.
 * Submitting turns the rows into a JSON list of OrderRoom that CheckInPresenter sends to create
 * the order. Each row change starts a chain of presenter requests (room numbers, then price plans,
 * then daily prices), and the callbacks write results back into the row by its integer tag. Fields
 * such as popSelectTag, selectTimeTag and mCustomerOptTag remember which row opened a picker or
 * child screen. The next-step button waits for mCanNext.
 */
package com.beldavik.xpms.roomstatus.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.module.CheckInPeopleBean
import com.ixdarex.core.protocol.order.CheckInPeopleAddOrEditConfig
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.presenter.CheckInPresenter
import com.beldavik.xpms.roomstatus.util.BusinessUtil
import com.beldavik.xpms.roomstatus.view.ICheckInView
import com.beldavik.xpms.roomstatus.widget.BookTitleView
import com.beldavik.xpms.roomstatus.widget.CheckInRoomItemView
import com.beldavik.xpms.roomstatus.widget.CheckInRoomView
import com.beldavik.xpms.roomstatus.widget.CheckInUserView
import com.beldavik.xpms.roomstatus.widget.RoomOrderDetailDialog
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * The activity registers itself as the listener for the title bar, room rows, date and text
 * pickers, the price-detail dialog and the soft keyboard. Every UI callback and every presenter
 * result (through ICheckInView) therefore lands on this one instance, and its fields carry state
 * between a request and the callback that answers it.
 */
class DirectCheckInActivity : MvpBaseActivity<ICheckInView?, CheckInPresenter?>(),
    BookTitleView.ITitleClickListener, CheckInRoomItemView.IItemOperationListener,
    OnTimeSelectListener, RoomOrderDetailDialog.OnSubmitClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener,
    SingleTextPickerView.ISingleTextSelectedListener, CheckInUserView.IPersistTimeListener, ICheckInView, OnDismissListener {

    private lateinit var mBookUserView: CheckInUserView
    private lateinit var mBookTitleView: BookTitleView
    private lateinit var mBookRoomView: CheckInRoomView
    private lateinit var mTvNextStep: TextView
    private lateinit var mTvSubmit: TextView
    private lateinit var mTvDetail: TextView
    private lateinit var mRlBottom: LinearLayout
    private lateinit var mTvUnit: TextView
    private lateinit var mRlPricePanel: RelativeLayout
    private lateinit var mTvRoomPrice: TextView
    private lateinit var mTvRoomTotalCount: TextView
    private lateinit var mShadowView: View

    /**
     * Holds the last price-detail dialog that was opened, so the back key can dismiss it before
     * any exit prompt is shown.
     */
    private var orderDetailPop: RoomOrderDetailDialog? = null
    /**
     * Tag of the room row that opened the current single-text picker. onSelectItem reads it,
     * because the picker reports only the chosen text and index.
     */
    private var popSelectTag = 0
    /**
     * Kind of the open text picker. 1 is layout, 2 is room number, 3 is price plan and 4 is
     * breakfast; a negative value means the keep-time picker opened by onSelectPersistTime.
     */
    private var popSelectType = 0
    /**
     * Row tag of the open date picker, saved in onDateSelect. onTimeSelect needs it because the
     * picker's callback carries no row.
     */
    private var selectTimeTag = 0
    /**
     * Set only by the presenter through needQueryRemainder. While it is false, queryRemainder does
     * nothing.
     */
    private var isNeedQuery = false

    private var roomNum = ""
    private var roomLayoutName = ""
    private var roomLayoutId = ""
    private var roomArriveDate = ""
    /**
     * While true, the back key and title-bar buttons ask before leaving. onError sets it to false,
     * so after a load error the page closes without asking.
     */
    private var showCloseTips = true
    private var isStrongControl = false // 强控
    /**
     * Room labels that getEmptyDirtyRoom reports for the current rows. It is rebuilt on every
     * submit and then joined by getEmptyDirty into the getSwitch dialog text.
     */
    private val mEmptyDirtyList = ArrayList<String>()
    /**
     * JSON of the last validated rows. It is kept so the getSwitch confirm button can commit the
     * same payload after the presenter answers.
     */
    private var mJsonParams = ""
    private var mPageSource = ""
    /**
     * Set when the activity object is created. The milliseconds elapsed since then are reported
     * with the order entry event on submit.
     */
    private var mStartTime = System.currentTimeMillis()
    /**
     * Hotel id taken from the start bundle. It is used for the order filter, group price control
     * and remainder queries; order and room requests instead use the logged-in hotel id from
     * UserCenter.
     */
    private var hotelId: Long = 0
    var isShowlast = false
    private var isFree = false
    /**
     * Set false by reset() whenever a channel is applied, and set true only in getGroupPriceCtrl
     * once an answer is accepted.
     */
    private var mCanNext = false // 渠道和handle分为两个请求都回调之后才能进入下一步

    private var mChannelProtocalBean: ChannelProtocalBean? = null
    private var mChannelSources: ChannelTypeBean.ChannelSources? = null
    private var mGroupPriceCtrl: GroupPriceCtrl? = null
    /**
     * Number of group price control responses received since the last reset. getGroupPriceCtrl
     * uses it to cap the retries.
     */
    private var mRequestCount = 0
    private var mDiscount = 1.0

    /**
     * Row tag of the pending add or edit guest screen. The result in onActivityResult is applied
     * to this row.
     */
    private var mCustomerOptTag = 0
    /**
     * Index of the guest being edited within that row, set only by onEditPeople.
     */
    private var mCustomerOptPosition = 0
    private var mKeyboardHelper: SoftKeyboardStateHelper? = null

    override fun createPresenter(): CheckInPresenter {
        return CheckInPresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_direct_check_in
    }

    /**
     * Reads the launch extras. The string values are passed through toString(), so a missing key
     * yields the text "null" instead of a Kotlin null.
     */
    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        hotelId = bundle.getLong(HOTEL_ID)
        roomNum = bundle.getString(ROOM_NUM).toString()
        roomLayoutName = bundle.getString(ROOM_LAYOUTNAME).toString()
        roomLayoutId = bundle.getString(ROOM_LAYOUT_ID).toString()
        mPageSource = bundle.getString(PAGE_SOURCE).toString()
        // The arrival date is overwritten only when the extra is present and non-empty. Otherwise
        // it stays "", which is what setViewContent passes to initOneItem and queryRemainder
        // passes to getMonths.
        if (!StringUtils.isEmpty(bundle.getString(ARRIVE_DATE))) {
            roomArriveDate = bundle.getString(ARRIVE_DATE).toString()
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mBookUserView = findViewById<View>(R.id.book_user_view) as CheckInUserView
        mBookTitleView = findViewById<View>(R.id.view_book_title) as BookTitleView
        mBookRoomView = findViewById<View>(R.id.book_room_view) as CheckInRoomView
        mTvNextStep = findViewById<View>(R.id.tv_next_step) as TextView
        mTvSubmit = findViewById<View>(R.id.tv_submit) as TextView
        mTvDetail = findViewById<View>(R.id.tv_detail) as TextView
        mRlBottom = findViewById<View>(R.id.rl_bottom) as LinearLayout
        mTvUnit = findViewById<View>(R.id.tv_unit) as TextView
        mRlPricePanel = findViewById<View>(R.id.rl_price_panel) as RelativeLayout
        mTvRoomPrice = findViewById<View>(R.id.tv_room_price) as TextView
        mTvRoomTotalCount = findViewById<View>(R.id.tv_room_total_count) as TextView
        mShadowView = findViewById(R.id.shadow_view)
        mCommonTitleBar.setCenterTextView(getString(R.string.direct_check_in_title))
        mBookUserView.setOnPersistTimeListener(this)
        mBookTitleView.setTitleClickListener(this)
        mBookRoomView.setOnItemActionListener(this)
        mTvNextStep.setOnClickListener(this)
        mTvSubmit.setOnClickListener(this)
        mTvDetail.setOnClickListener(this)
        mRlBottom.setOnClickListener(this)
        // The price unit label shows the currency symbol from SymbolUtils next to the room total.
        mTvUnit.text = SymbolUtils.getPriceSymbol(this)
        mBookRoomView.setInitRoomInfo(roomNum, roomLayoutName, roomLayoutId)
        mTvSubmit.tag = 0
        // The helper watches the window's decor view. Its open and close callbacks below hide and
        // restore the bottom bar.
        mKeyboardHelper = SoftKeyboardStateHelper(this.window.decorView)
        mKeyboardHelper?.addSoftKeyboardStateListener(this)
    }

    /**
     * Title positions 1 and 2 switch both the visible page and the highlighted title index; any
     * other position is ignored.
     */
    override fun onClickTitleAtPosition(position: Int) {
        if (position == 1) {
            setViewContent(1)
            mBookTitleView.setPageIndex(1)
        } else if (position == 2) {
            setViewContent(2)
            mBookTitleView.setPageIndex(2)
        }
    }

    override fun initTitleBar() {
        // Identify values 1 and 2 both route to the exit logic: a confirm dialog while
        // showCloseTips is true, otherwise an immediate finish.
        mCommonTitleBar.setListener { view: View?, identify: Int, extra ->
            when (identify) {
                1, 2 -> if (showCloseTips) {
                    closeInput()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Sends the bundle hotel id as a string for the order filter, and requests this user's
     * privileges.
     */
    override fun doBusiness() {
        val request: MutableMap<String, String> = HashMap()
        request["hotelId"] = hotelId.toString()
        presenter?.getOrderFilter(request)
        presenter?.getPrivilege(this)
    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            // Next step is refused with a waiting toast until the group price control answer for
            // the current channel has arrived.
            R.id.tv_next_step ->                 //下一步
                if (mCanNext) {
                    jumpToNext()
                } else {
                    ToastUtils.showLong(getString(R.string.request_waiting))
                }
            R.id.tv_submit ->                 // 提交订单
                // 去提交订单
                run {
                    mTvSubmit.tag = 1
                    submitData()
                    isShowlast = false
                }
            R.id.tv_detail -> showPopup()
            R.id.rl_bottom -> isShowlast = false
            else -> {
            }
        }
    }

    /**
     * Advances only from page one. Edit focus is cleared before isInputAllRight runs, and the page
     * stays put when that check fails.
     */
    private fun jumpToNext() {
        if (mBookUserView.visibility == View.VISIBLE) {
            mBookUserView.clearEditFocus()
            if (mBookUserView.isInputAllRight()) {
                mBookTitleView.setPageIndex(2)
                setViewContent(2)
            }
        }
    }

    /**
     * Page 1 shows the guest form and the next button; page 2 shows the rooms and the price panel.
     * Every switch to page 2 calls initOneItem again with the arrival date.
     */
    private fun setViewContent(position: Int) {
        if (position == 1) {
            mBookUserView.visibility = View.VISIBLE
            mBookRoomView.visibility = View.GONE
            mRlPricePanel.visibility = View.GONE
            mTvNextStep.visibility = View.VISIBLE
        } else if (position == 2) {
            mBookUserView.visibility = View.GONE
            mBookRoomView.visibility = View.VISIBLE
            mRlPricePanel.visibility = View.VISIBLE
            mBookRoomView.initOneItem(roomArriveDate)
            mTvNextStep.visibility = View.GONE
        }
    }

    /**
     * 显示详细价格PopWindow
     */
    private fun showPopup() {
        // A new dialog is built on each tap from the room view and the current total price and
        // room count texts, replacing the previous reference.
        orderDetailPop = RoomOrderDetailDialog(this)
        orderDetailPop!!.setData(mBookRoomView)
        orderDetailPop?.setSubmitListener(this)
        orderDetailPop?.showPop(mRlBottom, mTvRoomPrice.text.toString(), mTvRoomTotalCount.text.toString())
    }

    /**
     * Called by the price-detail dialog's submit button. Any exception thrown while building the
     * order is shown as a toast with its message.
     */
    override fun onSubmitClick() {
        try {
            submitData()
        } catch (e: Exception) {
            ToastUtils.showLong(e.message ?: e.toString())
        }
    }

    /**
     * 提交订单
     */
    private fun submitData() {
        // Uses the logged-in hotel id, not the bundle field; with no logged-in hotel the method
        // does nothing.
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            val itemsParentLayout = mBookRoomView.getItemsParentLayout()
            val itemDataModels =
                ArrayList<OrderRoom>()
            // Cleared first so the empty-dirty prompt lists only rooms from this pass.
            mEmptyDirtyList.clear()
            // Builds one OrderRoom per row view. The first failed check shows a toast and returns,
            // so nothing is sent and any rows already built are dropped.
            for (p in 0 until itemsParentLayout.childCount) {
                val orderRoom = OrderRoom()
                val roomItemView =
                    itemsParentLayout.getChildAt(p) as CheckInRoomItemView
                orderRoom.leaveDate = roomItemView.getEndDate()
                orderRoom.comeDate = roomItemView.getStartDate()
                orderRoom.breakfastType = roomItemView.getBreakfastType()
                orderRoom.channelType = mBookUserView.getChannelType()
                val roomType = roomItemView.getHotelLayoutId()
                if (StringUtils.isEmpty(roomType)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_type))
                    return
                }
                orderRoom.layoutId = roomType
                val roomNumber = mBookRoomView.getRoomIdByRoomNum(roomItemView.getRoomNumber())
                // The empty-dirty label is collected before the room-number check, so a row that
                // fails later can still have added its label before the return.
                val emptyDirtyRoom = mBookRoomView.getEmptyDirtyRoom(roomItemView.getRoomNumber())
                if (!TextUtils.isEmpty(emptyDirtyRoom)) {
                    mEmptyDirtyList.add(emptyDirtyRoom!!)
                }
                if (StringUtils.isEmpty(roomNumber)) {
                    ToastUtils.showLong(getString(R.string.please_select_room_number))
                    return
                }
                orderRoom.roomId = roomNumber
                val roomPlan = roomItemView.getRoomPricePlanId()
                if (StringUtils.isEmpty(roomPlan)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_price_plan))
                    return
                }
                orderRoom.pricePlanId = roomPlan
                val roomPlanName = roomItemView.getRoomPricePlanCategory()
                if (StringUtils.isEmpty(roomPlanName)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_price_plan))
                    return
                }
                orderRoom.pricePlanCategory = roomPlanName
                val realPrices = roomItemView.getOrderRoomPrices()
                orderRoom.dailyPrices = realPrices
                // Checks each day of the row in order. The first day below the floor price, or
                // outside the configured daily limit, stops the whole submit.
                if (orderRoom.dailyPrices?.size ?: 0 > 0) {
                    val dailyPrices = orderRoom.dailyPrices
                    var priceIndex = 0
                    val priceCount = dailyPrices?.size ?: 0
                    while (priceIndex < priceCount) {
                        // The day price is truncated to Long before it is compared with
                        // regulatedLowerPrice.
                        val roomPrice = orderRoom.dailyPrices!![priceIndex].price.toLong()
                        val floorPrice = orderRoom.dailyPrices!![priceIndex].regulatedLowerPrice
                        if (roomPrice < floorPrice) {
                            ToastUtils.showShort("超出当日地板价限制")
                            return
                        } else if (!mBookRoomView.notShowTip() && isRoomPriceOverLimit(
                                roomPrice, false
                            )
                        ) {
                            showRoomPriceWarning(false)
                            return
                        }
                        priceIndex++
                    }
                }
                val customers = roomItemView.getOrderRoomCustomers()
                if (customers == null || customers.isEmpty()) {
                    ToastUtils.showLong(getString(R.string.please_add_check_in_user_info))
                    return
                }
                orderRoom.customerParams = customers
                itemDataModels.add(orderRoom)
            }
            SensorsUtils.setViewNameProperties(mTvSubmit, "提交订单")
            SensorsUtils.setViewAppClick(mTvSubmit)
            mJsonParams = JsonUtils.toJson(itemDataModels)
            SensorsUtils.orderEntry(mPageSource, "房态格", "日租房直接入住", System.currentTimeMillis() - mStartTime)
            // The order's invoice amount is the room view's total, converted to Long and then to
            // text.
            val invoicePrice = mBookRoomView.getTotalPrice().toLong().toString()
            // If any chosen room is empty-dirty, the order is not sent here; the presenter's
            // answer in getSwitch decides whether to confirm, commit or only warn.
            if (mEmptyDirtyList.isNotEmpty()) {
                val getSwitch: MutableMap<String, Long> = HashMap()
                getSwitch["hotelId"] = hotelId
                presenter?.getSwitch(getSwitch)
            } else {
                commitOrderData(hotelId, invoicePrice, mJsonParams)
            }
        }
    }

    /**
     * Divides the stored price by 100 and compares it with the configured min and max. For
     * example, 12800 becomes 128.0, which is inside a 100–500 range, while 9900 becomes 99.0 and
     * counts as over the limit. With no limit configured it returns false.
     */
    private fun isRoomPriceOverLimit(price: Long, isHourRoom: Boolean): Boolean {
        val limit = getRoomPriceLimit(isHourRoom) ?: return false
        val priceYuan = price / 100.0
        return priceYuan < limit.min || priceYuan > limit.max
    }

    /**
     * Uses the same limit source as isRoomPriceOverLimit. When submitData calls it after that
     * check returned true, the limit is non-null, so the toast always appears.
     */
    private fun showRoomPriceWarning(isHourRoom: Boolean) {
        val limit = getRoomPriceLimit(isHourRoom) ?: return
        ToastUtils.showShort(
            "日价需在" + formatWarningPrice(limit.min) + "~" + formatWarningPrice(limit.max) + "之间"
        )
    }

    /**
     * Hour-room and day-room orders have separate limits in UserCenter. Every call in this
     * activity passes false.
     */
    private fun getRoomPriceLimit(isHourRoom: Boolean): HotelPriceBean? {
        val userCenter = UserCenter.getInstance(this)
        return if (isHourRoom) userCenter.hourRoomOrderLimitPrice else userCenter.limitPrice
    }

    private fun formatWarningPrice(price: Double): String {
        return CommonUtils.changeDoubleTwo(price)
    }

    /**
     * Shows the progress HUD, which onCreateRoomOrderSuccess or onCreateRoomOrderFail dismisses.
     * The contact phone is passed in two argument positions, and every other field comes from the
     * guest form.
     */
    private fun commitOrderData(
        hotelId: Long,
        invoicePrice: String,
        json: String
    ) {
        showProgressHUD(0)
        presenter?.requestCreateRoomOrder(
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
            mBookUserView.getRemark()
        )
    }

    /**
     * Joins the collected labels, each followed by a comma: ["A", "B"] gives "A,B,". An empty list
     * gives "".
     */
    private fun getEmptyDirty(): String {
        return if (mEmptyDirtyList.isNotEmpty()) {
            val sb = StringBuilder()
            for (s in mEmptyDirtyList) {
                sb.append(s).append(",")
            }
            sb.toString()
        } else ""
    }

    /**
     * On success it hides the HUD, posts a CreateOrderBean.Record event on the event bus, and
     * closes the page.
     */
    override fun onCreateRoomOrderSuccess() {
        dismissProgressHUD(0)
        ToastUtils.showLong(getString(R.string.create_success))
        EventBusUtils.postEvent(CreateOrderBean.Record())
        finish()
    }

    override fun onCreateRoomOrderFail() {
        dismissProgressHUD(0)
    }

    override fun dismissProgressView() {
        dismissProgressHUD(0)
    }

    fun showDialog() {
        val dialog = ConfirmDialog(mActivity)
        dialog.setNoColor(R.color.cFF3A6DC4)
        dialog.setMessage(getString(R.string.dialog_please_check_info))
        dialog.setNoOnclickListener(
            getString(R.string.sure),
            null
        )
        dialog.setYesOnclickListener(
            getString(R.string.cancel)
        ) {
        }
        dialog.show()
    }

    /**
     * 关闭时，弹出是否关闭的弹窗
     */
    private fun closeInput() {
        val dialog = ConfirmDialog(mActivity)
        dialog.setNoColor(R.color.cFF3A6DC4)
        dialog.setMessage(getString(R.string.dialog_close_and_clear_data))
        dialog.setNoOnclickListener(
            getString(R.string.continue_fill_in)
        ) {
            dialog.dismiss()
        }
        dialog.setYesOnclickListener(
            getString(R.string.exit)
        ) { finish() }
        dialog.show()
    }

    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    /**
     * A load error also disables the exit confirmation, so back or close leaves at once.
     */
    override fun onError(e: Throwable, type: Int) {
        showCloseTips = false
        loadError(e)
    }

    /**
     * The arrival picker runs from the current business date from UserCenter to 20 years later.
     * The departure picker starts from the row's arrival plus one day, so an arrival on day D
     * allows departure from D+1.
     */
    override fun onDateSelect(tag: Int, arriveDate: String, leaveDate: String, isSelectArrive: Boolean) {
        selectTimeTag = tag
        if (isSelectArrive) {
            val loginDate = UserCenter.getInstance(this).jobBusinessDate
            val calendar = Calendar.getInstance()
            calendar.time = TimeUtils.string2Date(loginDate, TimeUtils.YMR_FORMAT)
            val startTime = TimeUtils.YMR_FORMAT.format(calendar.time)
            calendar.add(Calendar.YEAR, 20)
            val endTime = TimeUtils.YMR_FORMAT.format(calendar.time)
            val pickerView = SingleDatePickerView(
                this, arriveDate, this, startTime, endTime
            )
            pickerView.showTimePicker()
            // Closing either picker reaches onDismiss, which tells the room view that date
            // selection ended.
            pickerView.setDismissListener(this)
        } else {
            val calendar = Calendar.getInstance()
            val millis = TimeUtils.string2Millis(arriveDate, TimeUtils.YMR_FORMAT)
            calendar.time = Date(millis)
            calendar.add(Calendar.DATE, 1)
            val pickerView = SingleDatePickerView(
                this, leaveDate, this, TimeUtils.YMR_FORMAT.format(calendar.time)
            )
            pickerView.showTimePicker()
            pickerView.setDismissListener(this)
        }
    }

    override fun onDismiss(o: Any?) {
        mBookRoomView.onSelectDateDismiss()
    }

    override fun onRemoveItemByTag(tag: Int) {
        mBookRoomView.removeItemByTag(tag)
    }

    /**
     * Serves both the arrival and departure pickers. The room view receives the formatted date
     * together with the saved row tag.
     */
    override fun onTimeSelect(selectDate: Date?, v: View?) {
        val arriveDate = TimeUtils.date2String(selectDate, TimeUtils.YMR_FORMAT)
        mBookRoomView.updateItemDate(arriveDate, selectTimeTag)
    }

    /**
     * Types 1–3 fetch fresh options (layouts, room numbers, price plans) with showPop true, so
     * their success callbacks open the picker. Type 4 (breakfast) uses the row's local list and
     * opens the picker immediately.
     */
    override fun onSelectRoomInfo(tag: Int, type: Int, selectText: String) {
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            if (type == 1) {
                showProgressHUD(0)
                presenter?.requestRoomLayoutList(
                    true,
                    tag,
                    type,
                    selectText,
                    hotelId,
                    mBookRoomView.getStartDateAt(tag),
                    mBookRoomView.getEndDateAt(tag)
                )
            } else if (type == 2) {
                showProgressHUD(0)
                presenter?.requestRoomNumber(
                    true,
                    tag,
                    type,
                    selectText,
                    hotelId,
                    mBookRoomView.getStartDateAt(tag),
                    mBookRoomView.getEndDateAt(tag)
                )
            } else if (type == 3) {
                showProgressHUD(0)
                // The price plan request needs a channel already set on the user view; the !! on
                // channelSources throws if none is set.
                presenter?.requestRoomPricePlan(
                    true,
                    tag,
                    type,
                    selectText,
                    hotelId,
                    mBookRoomView.getLayoutIdAt(tag),
                    mBookUserView.channelSources!!.code,
                    mBookUserView.channelSources?.type?.toString() ?: "null",
                    mChannelProtocalBean?.id ?: 0,
                    ""
                )
            } else if (type == 4) {
                showPopAfterRequest(tag, type, selectText)
            }
        }
    }

    /**
     * The usable room types are stored in the room view whatever the showPop flag; the picker
     * opens only when the user asked for it.
     */
    override fun onGetRoomLayoutListSuccess(
        showPop: Boolean,
        tag: Int,
        type: Int,
        selectText: String,
        model: List<HotelRoomNum>
    ) {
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
     * Records the row and picker kind for onSelectItem, then loads that kind's options from the
     * row. An unknown type gives an empty list. The picker title comes from BusinessUtil, and the
     * preselected index is the position of selectText in the list.
     */
    private fun showPopAfterRequest(tag: Int, type: Int, selectText: String) {
        popSelectTag = tag
        popSelectType = type
        var data = ArrayList<SingleTextPickerView.CardBean>()
        when (popSelectType) {
            1 -> data = mBookRoomView.getLayoutNameListAt(popSelectTag)
            2 -> data = mBookRoomView.getRoomNumList(popSelectTag)
            3 -> data = mBookRoomView.getRoomPricePlanListAt(popSelectTag)
            4 -> data = mBookRoomView.getBreakFastTypeListAt(popSelectTag)
            else -> {
            }
        }
        val view = SingleTextPickerView(
            this,
            BusinessUtil.getTitleByType(
                this,
                type
            ),
            data,
            this,
            BusinessUtil.getSelectedPosition(
                selectText,
                data
            )
        )
        view.showTimePicker()
    }

    /**
     * A negative popSelectType routes the choice to the keep-time field; otherwise the text goes
     * to the row and field saved in showPopAfterRequest.
     */
    override fun onSelectItem(data: String, i: Int) {
        // 负数类型表示保留时间选择
        if (popSelectType < 0) {
            mBookUserView.setPersistTime(data)
        } else {
            mBookRoomView.updateRoomInfo(
                data,
                popSelectTag,
                popSelectType
            )
        }
    }

    /**
     * Setting popSelectType to -1 before opening the picker makes the next onSelectItem update the
     * keep-time instead of a room row.
     */
    override fun onSelectPersistTime(time: String) {
        popSelectType = -1
        val roomTimeInfo = BusinessUtil.getRoomTimeInfo(this)
        val view = SingleTextPickerView(
            this,
            getString(R.string.select_keep_time),
            roomTimeInfo,
            this,
            BusinessUtil
                .getSelectedPosition(time, roomTimeInfo)
        )
        view.showTimePicker()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The phone lookup result arrives either as a full person record when IS_EXIST is true, or
        // as plain phone text under the same PHONE_NUM key.
        if (requestCode == 10004) {
            if (resultCode == RESULT_OK && data != null) {
                val isExist = data.getBooleanExtra("IS_EXIST", false)
                if (isExist) {
                    val record =
                        data.getParcelableExtra<Parcelable>("PHONE_NUM") as RoomSelectPersonResult.PersonRecord
                    mBookUserView.setUserPhone((record))
                } else {
                    mBookUserView.setUserPhone(data.getStringExtra("PHONE_NUM").toString())
                }

            }
        } else if (requestCode == 10005) {
            if (resultCode == RESULT_OK && data != null) {
                // A returned channel is applied, which resets the protocol customer and group
                // price control and refetches it. The FIT channel gets the default pay type; any
                // other channel clears it.
                val sources = data.getParcelableExtra<Parcelable>("CHANNEL_INFO") as ChannelTypeBean.ChannelSources?
                applyChannel(sources!!)
                if ("FIT" == sources.code) {
                    mBookUserView.setDefaultPayType()
                } else {
                    mBookUserView.clearPayType()
                }
            }
        } else if (requestCode == 10006) {
            if (resultCode == RESULT_OK && data != null) {
                // The protocol customer's discount is stored, and the bean goes to both views. It
                // is also kept so later price plan and price requests send its id.
                val bean = data.getParcelableExtra<Parcelable>("PROTOCOL_CUSTOMER_INFO") as ChannelProtocalBean?
                mDiscount = bean!!.clientDiscount
                mBookUserView.setProtocolCustomer(bean)
                mBookRoomView.setProtocolCustomer(bean)
                mChannelProtocalBean = bean
            }
        } else if (requestCode == REQUEST_ROOM_PRICE) {
            if (resultCode == RESULT_OK && data != null) {
                // The edited daily prices come back with their row tag. The first day's price
                // becomes the row price, and the whole list is stored with it.
                val specificRoomPrice = data.getParcelableArrayListExtra<Parcelable>(
                    RoomChargeDetailActivity.ROOM_PRICE
                ) as ArrayList<SpecificRoomPrice>?
                val tag = data.getIntExtra(RoomChargeDetailActivity.TAG, 0)
                mBookRoomView.setRoomPriceAt(
                    tag,
                    specificRoomPrice!![0].price,
                    specificRoomPrice
                )
            }
        } else if (requestCode == REQUEST_ADD_PEOPLE) {
            if (resultCode == RESULT_OK && data != null) {
                // The new guest is added to the row saved in mCustomerOptTag by onAddPeople.
                val person =
                    data.getSerializableExtra("CHECK_IN_PEOPLE") as CheckInPeopleBean
                mBookRoomView.addCheckInPeople(mCustomerOptTag, person)
            }
        } else if (requestCode == REQUEST_EDIT_PEOPLE) {
            if (resultCode == RESULT_OK && data != null) {
                // The edited guest replaces the entry at mCustomerOptPosition in the row saved by
                // onEditPeople.
                val person =
                    data.getSerializableExtra("CHECK_IN_PEOPLE") as CheckInPeopleBean
                mBookRoomView.updateCheckInPeople(
                    mCustomerOptTag,
                    mCustomerOptPosition,
                    person
                )
            }
        }
    }

    /**
     * Back first closes an open price-detail dialog, then shows the exit prompt. In both cases
     * super.onKeyDown is skipped, so the default back handling does not finish the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderDetailPop != null && orderDetailPop!!.isShowing) {
                orderDetailPop?.dismiss()
                return false
            } else if (showCloseTips) {
                closeInput()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Removes the first channel with code OWS, hands the list and payment types to the guest form,
     * applies the first FIT channel as the default, and sets the default pay type.
     */
    override fun onGetChannelList(channels: ChannelTypeBean) {
        // 去掉OWS渠道
        if (channels.channelSources != null && channels.channelSources.size > 0) {
            var tag = 0
            for (channelSource in channels.channelSources) {
                if ("OWS" == channelSource.code) {
                    // Breaks right after removeAt, so the loop never steps over the list it just
                    // changed.
                    channels.channelSources.removeAt(tag)
                    break
                }
                tag++
            }
        }
        mBookUserView.loadData1(
            channels.paymentTypeList!!,
            channels.channelSources,
            hotelId
        )
        // Applying FIT here starts the first group price control request. Next step stays blocked
        // until that request answers.
        for (sources in channels.channelSources) {
            if ("FIT" == sources.code) {
                applyChannel(sources)
                break
            }
        }
        mBookUserView.setDefaultPayType()
    }

    /**
     * reset() runs before the new request, so the retry count starts at zero and earlier protocol
     * or control data cannot leak into the new channel.
     */
    private fun applyChannel(channelSources: ChannelTypeBean.ChannelSources) {
        mBookUserView.setChannelInfo(channelSources)
        isFree = channelSources.isFree
        mChannelSources = channelSources
        reset()
        presenter?.getGroupPriceCtrl(hotelId, channelSources.code)
    }

    override fun onRoomPriceChange(roomPrice: String) {
        mTvRoomPrice.text = roomPrice
    }

    override fun onRoomCountChange(roomCount: Int) {
        mTvRoomTotalCount.text = getString(R.string.book_total_room_count, roomCount)
    }

    /**
     * Runs only when the row's room number maps to a room id. It refreshes the remainder query and
     * asks whether that room is free for the row's new dates; success goes to
     * onValidateRoomAvailableSuccess and failure to onValidateRoomAvailableFail.
     */
    override fun onRoomDateChange(tag: Int, layoutId: String) {
        if (mBookRoomView.getRoomIdByRoomNum(mBookRoomView.getRoomNumAt(tag)).isEmpty()) {
            return
        }
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            queryRemainder()
            presenter?.requestValidateRoomAvailable(
                tag,
                hotelId,
                mBookRoomView.getRoomIdByRoomNum(mBookRoomView.getRoomNumAt(tag)),
                mBookRoomView.getStartDateAt(tag),
                mBookRoomView.getEndDateAt(tag)
            )
        }
    }

    /**
     * The room is still free, so the daily prices are reloaded for the row's layout, price plan
     * and dates, with the current protocol id and channel code.
     */
    override fun onValidateRoomAvailableSuccess(tag: Int) {
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            presenter?.requestSpecificRoomPrice(
                tag,
                hotelId,
                mBookRoomView.getLayoutIdAt(tag),
                mBookRoomView.getPricePlanIdAt(tag),
                mBookRoomView.getStartDateAt(tag),
                mBookRoomView.getEndDateAt(tag),
                mChannelProtocalBean?.id ?: 0,
                "",
                mChannelSources?.code ?: ""
            )
        }
    }

    /**
     * Reloads the room numbers for the row's dates and passes the failure reason along.
     * onValidRoomNumSuccess or onValidRoomNumFail then decides how the row is changed.
     */
    override fun onValidateRoomAvailableFail(tag: Int, reason: String) {
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            presenter?.validateRoomNumber(
                false,
                tag,
                -1,
                "",
                hotelId,
                mBookRoomView.getStartDateAt(tag),
                mBookRoomView.getEndDateAt(tag),
                reason
            )
        }
    }

    /**
     * If the row's layout still has other rooms, the reason is shown and the room number cleared.
     * Otherwise the layout is full, and the row is marked not validated with a prompt to pick
     * another type.
     */
    override fun onValidRoomNumSuccess(
        showPop: Boolean,
        tag: Int,
        type: Int,
        selectText: String,
        model: List<HotelRoomNum>,
        toast: String
    ) {
        dismissProgressHUD(0)
        if (mBookRoomView.isOtherRoomExist(tag, model)) {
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
     * A type change reloads room numbers with showPop false and type -1, so onGetRoomNumSuccess
     * goes on to load price plans instead of opening a picker.
     */
    override fun onRoomTypeChange(tag: Int) {
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            presenter?.requestRoomNumber(
                false,
                tag,
                -1,
                "",
                hotelId,
                mBookRoomView.getStartDateAt(tag),
                mBookRoomView.getEndDateAt(tag)
            )
        }
    }

    /**
     * Handles a changed room number the same way as a type change: room numbers, then price plans,
     * then prices.
     */
    override fun onRoomNumberChange(tag: Int) {
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            presenter?.requestRoomNumber(
                false,
                tag,
                -1,
                "",
                hotelId,
                mBookRoomView.getStartDateAt(tag),
                mBookRoomView.getEndDateAt(tag)
            )
        }
    }

    /**
     * With showPop, only the option list is stored and the picker opens. Otherwise the room
     * numbers are applied to the row and price plans are requested, but only when a channel is
     * set.
     */
    override fun onGetRoomNumSuccess(
        showPop: Boolean,
        tag: Int,
        type: Int,
        selectText: String,
        model: List<HotelRoomNum>
    ) {
        if (showPop) {
            dismissProgressHUD(0)
            mBookRoomView.setHotelRoomNumOnlyAt(tag, model)
            showPopAfterRequest(tag, type, selectText)
        } else {
            showProgressHUD(0)
            mBookRoomView.setHotelRoomNumAt(tag, model)
            val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
            if (hotelId != null) {
                if (mBookUserView.channelSources != null) {
                    presenter?.requestRoomPricePlan(
                        false,
                        tag,
                        -1,
                        "",
                        hotelId,
                        mBookRoomView.getLayoutIdAt(tag),
                        mBookUserView.channelSources!!.code,
                        mBookUserView.channelSources?.type?.toString() ?: "null",
                        mChannelProtocalBean?.id ?: 0,
                        ""
                    )
                }
            }
        }
    }

    override fun onGetRoomNumFail() {
        dismissProgressHUD(0)
    }

    override fun onRoomPlanChange(tag: Int, layoutId: String) {
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            presenter?.requestSpecificRoomPrice(
                tag,
                hotelId,
                mBookRoomView.getLayoutIdAt(tag),
                mBookRoomView.getPricePlanIdAt(tag),
                mBookRoomView.getStartDateAt(tag),
                mBookRoomView.getEndDateAt(tag),
                mChannelProtocalBean?.id ?: 0,
                "",
                mChannelSources?.code ?: ""
            )
        }
    }

    /**
     * With showPop, only the options are stored for the picker. Otherwise the first plan becomes
     * the row's plan, and its daily prices are requested using that plan's id.
     */
    override fun onGetRoomPricePlanSuccess(
        showPop: Boolean,
        tag: Int,
        type: Int,
        selectText: String,
        model: List<RoomPricePlan>
    ) {
        if (showPop) {
            dismissProgressHUD(0)
            mBookRoomView.setRoomPricePlanOnlyAt(tag, model)
            showPopAfterRequest(tag, type, selectText)
        } else {
            showProgressHUD(0)
            mBookRoomView.setRoomPricePlanAt(tag, model[0].name, model)
            val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
            if (hotelId != null) {
                presenter?.requestSpecificRoomPrice(
                    tag,
                    hotelId,
                    mBookRoomView.getLayoutIdAt(tag),
                    model[0].id,
                    mBookRoomView.getStartDateAt(tag),
                    mBookRoomView.getEndDateAt(tag),
                    mChannelProtocalBean?.id ?: 0,
                    "",
                    mChannelSources?.code ?: ""
                )
            }
        }
    }

    override fun onGetRoomPricePlanFail() {
        dismissProgressHUD(0)
    }

    /**
     * The first day's price becomes the row's displayed price, and the full list is stored for the
     * detail screen and for submit.
     */
    override fun onGetSpecificRoomPriceSuccess(tag: Int, model: List<SpecificRoomPrice>) {
        mBookRoomView.setRoomPriceAt(tag, model[0].price, model)
        dismissProgressHUD(0)
    }

    override fun onGetSpecificRoomPriceFail() {
        dismissProgressHUD(0)
    }

    /**
     * Enables the next button and switches its background only when the guest form reports valid
     * input; the title view is told the same state.
     */
    override fun onValid(bool: Boolean) {
        mBookTitleView.onValid(bool)
        if (bool) {
            mTvNextStep.setBackgroundResource(R.drawable.shape_f4f4f4_corner_4_noborder)
            mTvNextStep.isClickable = true
            mTvNextStep.isEnabled = true
        } else {
            mTvNextStep.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
            mTvNextStep.isClickable = false
            mTvNextStep.isEnabled = false
        }
    }

    /**
     * Opens the daily price editor with the row's prices, breakfast type, channel free flag and
     * strong-control flag. Its result returns through REQUEST_ROOM_PRICE.
     */
    override fun onRoomPriceDetail(
        tag: Int,
        list: List<SpecificRoomPrice>,
        breakFastType: String
    ) {
        RoomChargeDetailActivity.startActivity(
            this,
            list as ArrayList<SpecificRoomPrice>,
            breakFastType,
            tag,
            isFree,
            isStrongControl,
            REQUEST_ROOM_PRICE
        )
    }

    override fun onAddPeople(tag: Int, isAdditionalGuest: Boolean) { // 增加入住人后  房间维度添加的入住人 和 主联系人一样
        // Remembers the row so the guest returned to onActivityResult is added to it.
        mCustomerOptTag = tag
        val telNo = if (isAdditionalGuest) ""
        else mBookUserView.getContactorTelNo()
        val customerName =
            if (isAdditionalGuest) "" else mBookUserView.getContactorName()
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                LeMessageIds.MSG_ACTION_GO_ACTIVITY, CheckInPeopleAddOrEditConfig(
                    this, null,
                    REQUEST_ADD_PEOPLE, isAdditionalGuest, telNo, customerName
                )
            )
        )
    }

    /**
     * Remembers both the row and the guest index before opening the editor with the existing
     * guest.
     */
    override fun onEditPeople(tag: Int, position: Int, bean: CheckInPeopleBean) {
        mCustomerOptTag = tag
        mCustomerOptPosition = position
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                LeMessageIds.MSG_ACTION_GO_ACTIVITY, CheckInPeopleAddOrEditConfig(
                    this, bean,
                    REQUEST_EDIT_PEOPLE
                )
            )
        )
    }

    /**
     * Besides hiding the keyboard, this clears focus in both the form and the room view.
     */
    override fun hideKeyboard(token: IBinder?) {
        super.hideKeyboard(token)
        mBookUserView.clearEditFocus()
        mBookRoomView.clearEditFocus()
    }

    /**
     * Answers the empty-dirty switch request made by submitData. Value 1 asks for confirmation and
     * commits the saved JSON; value 2 only shows a reminder and sends nothing. Any other value
     * does nothing.
     */
    override fun getSwitch(data: Int) {
        if (data == 1) {
            val invoicePrice = mBookRoomView.getTotalPrice().toLong().toString()
            val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
            val dialog = ConfirmDialog(mActivity)
            dialog.setCancelable(false)
            dialog.setMessage(
                resources
                    .getString(R.string.check_in_commit_empty_dirty_confirm, getEmptyDirty())
            )
            dialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
            dialog.setNoColor(R.color.cFF3A6DC4)
            dialog.setNoOnclickListener(
                getString(R.string.identity_confirm)
            ) {
                // Commits the JSON saved by submitData, with the total price read again when the
                // answer arrived.
                commitOrderData(
                    hotelId!!,
                    invoicePrice,
                    mJsonParams
                )
            }
            dialog.setYesOnclickListener(
                getString(R.string.cancel)
            ) { dialog.dismiss() }
            dialog.show()
        } else if (data == 2) {
            val dialog = ConfirmDialog(mActivity)
            dialog.setCancelable(false)
            dialog.setMessage(
                resources
                    .getString(R.string.check_in_commit_empty_dirty_reminder, getEmptyDirty())
            )
            dialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
            dialog.setNoColor(R.color.cFF3A6DC4)
            dialog.setNoOnclickListener(
                getString(R.string.identity_confirm)
            ) { dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * The presenter decides whether remainder data is needed. The flag is stored, and a query runs
     * at once when it is true.
     */
    override fun needQueryRemainder(isNeed: Boolean) {
        isNeedQuery = isNeed
        queryRemainder()
    }

    /**
     * Sends the bundle hotel id, the current channel code and the months from getMonths for the
     * arrival date. The LinkedHashMap keeps the keys in insertion order.
     */
    private fun queryRemainder() {
        if (isNeedQuery) {
            val request: MutableMap<String, Any> =
                LinkedHashMap()
            request["hotelId"] = hotelId
            request["channelCode"] = mBookUserView.getChannelCode()
            request["subParams"] = mBookRoomView.getMonths(roomArriveDate)
            presenter?.getFreeRoomStock(request)
        }
    }

    override fun getFreeRoomStock(data: FreeRoomStockBean?) {
        mBookUserView.setTip(data)
    }

    /**
     * Each response adds one to the count. A null answer with a count of 1 or 2 triggers another
     * request, so there are at most three requests per channel; the third answer is accepted even
     * if null. Accepting it unlocks the next step and passes strong-control status to the room
     * view.
     */
    override fun getGroupPriceCtrl(data: GroupPriceCtrl?) {
        mRequestCount += 1
        // 未拿到管控信息时最多再请求两次
        if (mRequestCount <= 2 && data == null) {
            presenter?.getGroupPriceCtrl(hotelId, mChannelSources?.code ?: "")
        } else {
            mCanNext = true
            mGroupPriceCtrl = data
            // Strong control is true only when control data arrived and reports strong control. A
            // null answer counts as not strong.
            isStrongControl = mGroupPriceCtrl != null && mGroupPriceCtrl!!.isStrongCtrl()
            mChannelSources?.let {
                mBookRoomView.setChannelInfo(
                    it,
                    (mGroupPriceCtrl != null) && mGroupPriceCtrl!!.isStrongCtrl()
                )
            }
        }
    }

    /**
     * Called only from applyChannel. It clears the retry count, blocks the next step, and drops
     * the control data and protocol customer from the previous channel.
     */
    private fun reset() {
        mRequestCount = 0
        mCanNext = false
        mGroupPriceCtrl = null
        mChannelProtocalBean = null
    }

    /**
     * The bottom bar and its shadow are hidden while the keyboard is open.
     */
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mRlBottom.visibility = View.GONE
        mShadowView.visibility = View.GONE
    }

    override fun onSoftKeyboardClosed() {
        // Restores the bar 100 ms after the keyboard closes, on the handler of the calling thread.
        Handler().postDelayed({
            mRlBottom.visibility = View.VISIBLE
            mShadowView.visibility = View.VISIBLE
        }, 100)
    }

    companion object {
        /************************************* 常量定义开始  */
        val HOTEL_ID = "HOTEL_ID"
        val ROOM_NUM = "ROOM_NUM"
        val ROOM_LAYOUTNAME = "ROOM_LAYOUTNAME"
        val ROOM_LAYOUT_ID = "ROOM_LAYOUT_ID"
        val ARRIVE_DATE = "ARRIVE_DATE"
        val PAGE_SOURCE = "PAGE_SOURCE"
        /**
         * Request codes for the price editor and the guest add or edit screens. They are separate
         * from the literal codes matched in onActivityResult.
         */
        val REQUEST_ROOM_PRICE = 0x1001
        val REQUEST_ADD_PEOPLE = 0x1002
        val REQUEST_EDIT_PEOPLE = 0x1003
        /************************************* 常量定义结束  */
        /************************************* 封装传入参数开始  */
        fun start(context: Context, hotelId: Long, roomNum: String, roomLayoutName: String, layoutId: String) {
            val intent = Intent(context, DirectCheckInActivity::class.java)
            val bundle = Bundle()
            intent.putExtra(HOTEL_ID, hotelId)
            intent.putExtra(ROOM_NUM, roomNum)
            intent.putExtra(ROOM_LAYOUTNAME, roomLayoutName)
            intent.putExtra(ROOM_LAYOUT_ID, layoutId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
