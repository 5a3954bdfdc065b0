/*
 * Runs a two-page quick-booking form: page one collects guest, channel and payment details in
 * BookUserView, and page two holds one or more room rows in QuickBookRoomView, each needing a room
 * layout, a price plan and daily prices. Room-row data arrives through a chain of presenter calls:
 * layout list, then empty-room count, then price plans, then daily prices. Each success callback
 * starts the next request, and the last one dismisses the progress HUD. Picking a channel resets
 * state and requests group price control, and only that reply sets mCanNext, which lets the user
 * go to page two. Submitting checks every row and every daily price, serializes the rows to JSON
 * and sends one create-order request; on success the activity finishes.
 */
package com.beldavik.xpms.roomstatus.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.ixdarex.common.bean.HotelPriceBean
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.order.DateBean
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.realroom.CreateOrderBean
import com.ixdarex.common.bean.realroom.CurrentLayoutStatus
import com.ixdarex.common.bean.realroom.HotelLayout
import com.ixdarex.common.bean.realroom.OrderLayout
import com.ixdarex.common.bean.realroom.RoomPriceCalendarItem
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.SingleDatePickerView
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SoftKeyboardStateHelper
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.presenter.QuickRoomBookPresenter
import com.beldavik.xpms.roomstatus.util.BusinessUtil
import com.beldavik.xpms.roomstatus.view.IQuickRoomBookView
import com.beldavik.xpms.roomstatus.widget.BookPayView
import com.beldavik.xpms.roomstatus.widget.BookTitleView
import com.beldavik.xpms.roomstatus.widget.BookUserView
import com.beldavik.xpms.roomstatus.widget.QuickBookRoomItemView
import com.beldavik.xpms.roomstatus.widget.QuickBookRoomView
import com.beldavik.xpms.roomstatus.widget.RoomOrderDetailDialog
import java.util.Calendar
import java.util.Date

/**
 * Implements the listener interfaces of its own child views and picker dialogs so that their
 * callbacks all come back here, and implements IQuickRoomBookView so presenter results arrive
 * through the onGet... methods.
 */
class QuickRoomBookActivity : MvpBaseActivity<IQuickRoomBookView, QuickRoomBookPresenter>(),
    BookTitleView.ITitleClickListener,
    SoftKeyboardStateHelper.SoftKeyboardStateListener,
    QuickBookRoomItemView.IItemOperationListener,
    IQuickRoomBookView, OnDismissListener, RoomOrderDetailDialog.OnSubmitClickListener,
    SingleTextPickerView.ISingleTextSelectedListener, BookPayView.IBookPayListener,
    BookUserView.IPersistTimeListener, OnTimeSelectListener {

    private lateinit var mBookUserView: BookUserView
    private lateinit var mQuickBookRoomView: QuickBookRoomView
    private lateinit var mBookTitleView: BookTitleView

    private lateinit var mNextStepTv: TextView

    private lateinit var mSubmitTv: TextView
    private lateinit var mDetailTv: TextView
    private lateinit var mUnitTv: TextView

    private lateinit var mRoomPriceTv: TextView
    private lateinit var mBottomLayout: View
    private lateinit var mPricePanelLayout: View
    private lateinit var mShadowView: View
    private lateinit var mRoomTotalCountTv: TextView

    /**
     * Kept so the back key can dismiss an open detail dialog before it asks whether to leave.
     */
    private var orderDetailPop: RoomOrderDetailDialog? = null
    /**
     * Stays true until any presenter request reports an error. While true, back and the title
     * bar's left action show the leave-confirmation dialog; after an error they finish at once.
     */
    private var showCloseTips = true
    /**
     * popSelectTag and popSelectType are shared by every single-text picker, because onSelectItem
     * only receives the chosen text and its position. The stored type and row tag decide where the
     * choice is delivered.
     */
    private var popSelectTag = 0
    private var popSelectType = 0
    private var mKeyboardHelper: SoftKeyboardStateHelper? = null

    /**
     * Set through needQueryRemainder. While false, queryRemainder does nothing, including when the
     * stay dates change.
     */
    private var isNeedQuery = false
    private var isFree = false
    /**
     * Filled in initView from the logged-in hotel. Several methods re-read the id from UserCenter
     * into a local of the same name instead of using this field.
     */
    private var hotelId: Long = 0

    override fun bindLayout(): Int = R.layout.activity_quick_book_room

    override fun initData(bundle: Bundle) {
        super.initData(bundle)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Requires UserCenter to hold a login hotel with an id; otherwise the !! throws before any
        // view is bound.
        hotelId = UserCenter.getInstance(this).loginHotelBean?.id!!
        mBookUserView = findViewById(R.id.book_user_view)
        mBookTitleView = findViewById(R.id.view_book_title)
        mQuickBookRoomView = findViewById(R.id.quick_book_room_view)
        mNextStepTv = findViewById(R.id.tv_next_step)
        mSubmitTv = findViewById(R.id.tv_submit)
        mDetailTv = findViewById(R.id.tv_detail)
        mBottomLayout = findViewById(R.id.rl_bottom)
        mUnitTv = findViewById(R.id.tv_unit)
        mShadowView = findViewById(R.id.shadow_view)
        mPricePanelLayout = findViewById(R.id.rl_price_panel)
        mRoomPriceTv = findViewById(R.id.tv_room_price)
        mRoomTotalCountTv = findViewById(R.id.tv_room_total_count)

        mCommonTitleBar.setCenterTextView(getString(R.string.quick_book_room))
        mBookUserView.setOnPersistTimeListener(this)
        mBookTitleView.setTitleClickListener(this)
        mQuickBookRoomView.setOnItemActionListener(this)
        // The activity itself is the click listener for all four views; onWidgetClick tells them
        // apart by id.
        mNextStepTv.setOnClickListener(this)
        mSubmitTv.setOnClickListener(this)
        mDetailTv.setOnClickListener(this)
        mBottomLayout.setOnClickListener(this)
        mUnitTv.text = SymbolUtils.getPriceSymbol(this)
        // Watches the window's decor view so the bottom bar can hide while the soft keyboard is
        // open.
        mKeyboardHelper = SoftKeyboardStateHelper(window.decorView)
        mKeyboardHelper?.addSoftKeyboardStateListener(this)
    }

    /**
     * Hides the bottom bar and its shadow while the keyboard is open.
     */
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mBottomLayout.visibility = View.GONE
        mShadowView.visibility = View.GONE
    }

    override fun onSoftKeyboardClosed() {
        // Shows them again after a 100 ms delay. The delay is posted on a Handler bound to the
        // current thread's looper, which here is the main thread.
        Handler().postDelayed(
            { mBottomLayout.visibility = View.VISIBLE;mShadowView.visibility = View.VISIBLE },
            100L
        )
    }

    /**
     * Title tabs switch pages directly, without the input check that jumpToNext runs; positions
     * other than 1 and 2 are ignored.
     */
    override fun onClickTitleAtPosition(position: Int) {
        when (position) {
            1 -> {
                setViewContent(1)
                mBookTitleView.setPageIndex(1)
            }
            2 -> {
                setViewContent(2)
                mBookTitleView.setPageIndex(2)
            }
        }
    }

    /**
     * First load when the screen opens: order filter options for this hotel, plus the privilege
     * check.
     */
    override fun doBusiness() {
        val params = HashMap<String, String>()
        params["hotelId"] = hotelId.toString()
        presenter.getOrderFilter(params)
        presenter.getPrivilege(this)

    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.tv_next_step -> {
                // mCanNext stays false from a channel change until getGroupPriceCtrl accepts a
                // reply, so "next" only shows a waiting toast in the meantime.
                if (mCanNext) {
                    jumpToNext()
                } else {
                    ToastUtils.showLong(getString(R.string.request_waiting))
                }
            }
            R.id.tv_submit -> {
                // Tags the view with a name for analytics before submitting.
                SensorsUtils.setViewNameProperties(view, "提交订单")
                submitData()
            }
            R.id.tv_detail -> showPopup()
            // Handles the bottom bar's clicks and does nothing with them. Because the bar is
            // clickable, taps on it do not reach the views underneath.
            R.id.rl_bottom -> {
            }
        }
    }

    override fun initTitleBar() {
        // Only the left text or left button acts. It asks for confirmation while showCloseTips is
        // true and finishes directly otherwise.
        mCommonTitleBar.setListener { view, action, s ->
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
     * Moves on only from page one. It clears edit focus first, then runs BookUserView's input
     * checks, and switches to page two only if they all pass.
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
     * Page one shows the guest form and the next button. Page two shows the room rows and price
     * panel, and calls initOneItem each time page two is shown.
     */
    private fun setViewContent(pos: Int) {
        when (pos) {
            1 -> {
                mBookUserView.visibility = View.VISIBLE
                mQuickBookRoomView.visibility = View.GONE
                mPricePanelLayout.visibility = View.GONE
                mNextStepTv.visibility = View.VISIBLE
            }

            2 -> {
                mBookUserView.visibility = View.GONE
                mQuickBookRoomView.visibility = View.VISIBLE
                mPricePanelLayout.visibility = View.VISIBLE
                mQuickBookRoomView.initOneItem()
                mNextStepTv.visibility = View.GONE
            }
        }
    }

    /**
     * Builds a new dialog on every tap. It reads the rows from mQuickBookRoomView and copies the
     * current price and room-count text from the panel. The dialog's submit button comes back
     * through onSubmitClick.
     */
    private fun showPopup() {
        orderDetailPop = RoomOrderDetailDialog(this)
        orderDetailPop?.setData(mQuickBookRoomView)
        orderDetailPop?.setSubmitListener(this)
        orderDetailPop?.showPop(
            mBottomLayout, mRoomPriceTv.text.toString(), mRoomTotalCountTv.text.toString()
        )
    }

    override fun onSubmitClick() {
        submitData()
    }

    /**
     * Set when the activity object is created, so the duration sent to analytics in submitData
     * runs from creation to submit.
     */
    private var mStartTime: Long = System.currentTimeMillis()
    /**
     * Stops before doing anything if the rows add up to more than 30 rooms. For example, rows of
     * 20 and 11 rooms give 31, which shows the limit toast. After that it validates row by row,
     * and any missing field ends the whole submit with a toast, so no partial list is ever sent.
     */
    private fun submitData() {
        if (getTotalRoomCount() > 30) {
            ToastUtils.showLong(getString(R.string.order_max_room_count_limit))
            return
        }
        // Reads the hotel id again; if it is null, the method does nothing and shows no message.
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            val parentLayout = mQuickBookRoomView.getItemsParentLayout()
            val list = ArrayList<OrderLayout>()
            for (i in 0 until parentLayout.childCount) {
                val orderLayout = OrderLayout()
                // Every child of the items layout is cast to QuickBookRoomItemView, so that layout
                // must hold only room rows.
                val item = parentLayout.getChildAt(i) as QuickBookRoomItemView
                orderLayout.breakfastType = item.getBreakfastType()
                val layoutId = item.getHotelLayoutId()
                if (StringUtils.isEmpty(layoutId)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_type))
                    return
                }
                orderLayout.layoutId = layoutId
                val rpId = item.getRoomPricePlanId()
                if (StringUtils.isEmpty(rpId)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_price_plan))
                    return
                }
                orderLayout.pricePlanId = rpId
                val category = item.getPricePlanCategory()
                if (StringUtils.isEmpty(category)) {
                    ToastUtils.showLong(getString(R.string.please_select_house_price_plan))
                    return
                }
                orderLayout.pricePlanCategory = category
                // All rows share the start and end dates of the room view; only layout, plan,
                // breakfast, count and daily prices differ per row.
                orderLayout.comeDate = mQuickBookRoomView.getStartDate()
                orderLayout.leaveDate = mQuickBookRoomView.getEndDate()
                orderLayout.roomNum = item.getRoomCount().toString()
                orderLayout.dailyPrices = item.getOrderRoomPrices()
                val priceLength = orderLayout.dailyPrices?.size ?: 0
                // Every day's price is checked against that day's floor price. The first failing
                // day stops the whole submit with a toast, and nothing is sent.
                for (j in 0 until priceLength) {
                    // The daily price is truncated to Long and compared with regulatedLowerPrice
                    // in the same units. isRoomPriceOverLimit then treats it as hundredths, for
                    // example 25000 becomes 250.0.
                    val price = orderLayout.dailyPrices!![j].price.toLong()
                    if (price < orderLayout.dailyPrices!![j].regulatedLowerPrice) {
                        ToastUtils.showShort("超出当日地板价限制")
                        return
                    }
                    // The min/max range check runs only when notShowTip() is false, and always
                    // uses the normal (not hourly) limit.
                    if (!mQuickBookRoomView.notShowTip()) {
                        if (isRoomPriceOverLimit(price, false)) {
                            showRoomPriceWarning(false)
                            return
                        }
                    }
                }
                list.add(orderLayout)
            }
            // The rows go to the server as one JSON string, in the same order as the rows on
            // screen.
            val orderLayouts = JsonUtils.toJson(list)

            showProgressHUD(0)
            SensorsUtils.orderEntry("主页", "快捷操作", "新增预订", System.currentTimeMillis() - mStartTime)
            // The view's total price is converted with changeToMoney before it is sent.
            val totalPrice = CommonUtils.changeToMoney(mQuickBookRoomView.getTotalPrice())
            // Arguments are positional and must match the presenter's parameter order. The contact
            // phone number is passed in two different slots.
            presenter.requestCreateRoomOrder(
                mBookUserView.getMemberLevel(),
                mBookUserView.getFlashFlag(),
                hotelId,
                mBookUserView.getChannelId(),
                mBookUserView.getChannelType(),
                mBookUserView.getContactorTelNo(),
                mBookUserView.getChannelProtocalCode(),
                totalPrice,
                mBookUserView.getContactorTelNo(),
                mQuickBookRoomView.getEndDate(),
                mBookUserView.getPayType(),
                mBookUserView.getChannelCode(),
                orderLayouts,
                mQuickBookRoomView.getStartDate(),
                mBookUserView.getDeadLine(),
                mBookUserView.getChannelProtocalId(),
                mBookUserView.getContactorName(),
                mBookUserView.getChannelOrderNo(),
                mBookUserView.getMemberCardNumber(),
                mBookUserView.getRemark())
        }
    }

    /**
     * Returns false when no limit is configured. Otherwise it converts hundredths to units and
     * checks the range; for example, 8000 gives 80.0, which is over the limit when min is 100.0.
     */
    private fun isRoomPriceOverLimit(price: Long, isHourRoom: Boolean): Boolean {
        val limitBean = getRoomPriceLimit(isHourRoom) ?: return false
        val realPrice = price / 100.0
        return realPrice < limitBean.min || realPrice > limitBean.max
    }

    /**
     * Shows both boundaries with two decimals. If the limit is missing, it returns without a
     * toast.
     */
    private fun showRoomPriceWarning(isHourRoom: Boolean) {
        val boundary = getRoomPriceLimit(isHourRoom) ?: return
        ToastUtils.showShort("日价需在" + formatWarningPrice(boundary.min) + "~" + formatWarningPrice(boundary.max) + "之间")
    }

    /**
     * Chooses the hourly-room limit or the normal limit that UserCenter holds.
     */
    private fun getRoomPriceLimit(isHourRoom: Boolean): HotelPriceBean? {
        val userCenter = UserCenter.getInstance(this)
        return if (isHourRoom) userCenter.hourRoomOrderLimitPrice else userCenter.limitPrice
    }

    private fun formatWarningPrice(price: Double): String = CommonUtils.changeDoubleTwo(price)

    /**
     * Adds up the room count of every row; submitData checks this sum against 30.
     */
    private fun getTotalRoomCount(): Int {
        val parentLayout = mQuickBookRoomView.getItemsParentLayout()
        var totalCount = 0
        for (i in 0 until parentLayout.childCount) {
            val item = parentLayout.getChildAt(i) as QuickBookRoomItemView
            totalCount += item.getRoomCount()
        }
        return totalCount
    }


    /**
     * Hides the HUD, shows a success toast and closes the screen.
     */
    override fun onCreateRoomOrderSuccess(createOrderBean: CreateOrderBean.Record) {
        dismissProgressHUD(0)
        ToastUtils.showLong(getString(R.string.create_success))
        finish()
    }

    /**
     * Only hides the HUD; the form stays filled so the user can submit again.
     */
    override fun onCreateRoomOrderFail() {
        dismissProgressHUD(0)

    }

    /**
     * The "sure" text goes on the no button with a null listener, and the yes button's handler is
     * empty, so neither button runs any code from here.
     */
    fun showDialog() {
        ConfirmDialog(mActivity as Context).apply {
            setNoColor(R.color.cFF3A6DC4)

            setMessage(getString(R.string.dialog_please_check_info))
            setNoOnclickListener(getString(R.string.sure), null)
            setYesOnclickListener(getString(R.string.cancel)) {

            }
            show()
        }
    }

    /**
     * "Continue" only closes the dialog. "Exit" finishes the activity and drops everything
     * entered.
     */
    private fun closeInput() {
        ConfirmDialog(mActivity as Context).apply {
            setNoColor(R.color.cFF3A6DC4)
            setMessage(getString(R.string.dialog_close_and_clear_data))
            setNoOnclickListener(getString(R.string.continue_fill_in)) {
                dismiss()
            }
            setYesOnclickListener(getString(R.string.exit)) {
                finish()
            }
            show()
        }
    }

    override fun showProgress(requestType: Int) {
        loading()
    }

    override fun onCompleted(requestType: Int) = loadComplete()
    /**
     * Any request error sets showCloseTips to false, so from then on back and the left title
     * action leave without asking.
     */
    override fun onError(e: Throwable, requestType: Int) {
        showCloseTips = false
        loadError(e)
    }

    /**
     * For the arrival date, the picker runs from the job business date to 20 years after it. For
     * the leave date, the earliest choice is the day after arrival: arrival day D allows D+1 or
     * later.
     */
    override fun onDateSelect(arriveDate: String, leaveDate: String, isSelectStartDate: Boolean) {
        if (isSelectStartDate) {
            val jobBusinessDate = UserCenter.getInstance(this).jobBusinessDate
            val endLimitCalendar = Calendar.getInstance()
            // The business date is parsed and formatted again with the same format, so startDate
            // is the business date in YMR_FORMAT.
            endLimitCalendar.time = TimeUtils.string2Date(jobBusinessDate, TimeUtils.YMR_FORMAT)
            val startDate = TimeUtils.YMR_FORMAT.format(endLimitCalendar.time)
            endLimitCalendar.add(Calendar.YEAR, 20)
            val endDate = TimeUtils.YMR_FORMAT.format(endLimitCalendar.time)
            val chooseDialogView = SingleDatePickerView(
                this,
                arriveDate, this, startDate, endDate
            )
            chooseDialogView.showTimePicker()
            chooseDialogView.setDismissListener(this)
        } else {
            val endLimitCalendar = Calendar.getInstance()
            endLimitCalendar.time =
                Date(TimeUtils.string2Millis(arriveDate, TimeUtils.YMR_FORMAT))
            endLimitCalendar.add(Calendar.DATE, 1)
            val chooseDialogView = SingleDatePickerView(
                this,
                leaveDate, this, TimeUtils.YMR_FORMAT.format(endLimitCalendar.time)
            )
            chooseDialogView.showTimePicker()
            chooseDialogView.setDismissListener(this)
        }
    }

    /**
     * The chosen date is passed to the room view as a YMR_FORMAT string; the room view decides
     * whether it sets the start or the end.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        val timeStr = TimeUtils.date2String(date, TimeUtils.YMR_FORMAT)
        mQuickBookRoomView.setSelectDate(timeStr)
    }

    /**
     * Tells the room view that date selection has ended, whether or not a date was picked.
     */
    override fun onDismiss(o: Any?) {
        mQuickBookRoomView.onSelectDateDismiss()
    }

    override fun onRemoveItemByTag(tag: Int) {
        mQuickBookRoomView.removeItemByTag(tag)
    }

    /**
     * Records only the type, so onSelectItem routes by type using whatever row tag was last
     * stored.
     */
    override fun onSelectBookPayInfo(type: Int, data: String) {
        popSelectType = type
        val list = BusinessUtil.getRoomTypeInfo(type)
        SingleTextPickerView(
            this,
            BusinessUtil.getTitleByType(this, type),
            list,
            this,
            BusinessUtil.getSelectedPosition(data, list)
        ).showTimePicker()
    }

    /**
     * Starts the chain for a new row with isBack false: layouts, then empty-room count, then price
     * plans, then daily prices. It requires a channel to be chosen, because getChannelSources()!!
     * throws otherwise.
     */
    override fun onInitItem(tag: Int) {
        showProgressHUD(0)
        presenter.requestRoomLayoutList(
            false, tag, -1, "",
            hotelId, mBookUserView.getChannelSources()!!.code,
            mBookUserView.getChannelSources()?.type.toString(),
            mQuickBookRoomView.getStartDate(), mQuickBookRoomView.getEndDate()
        )
    }


    /**
     * Removes only the first channel source whose code is "OWS", then stops. For example, sources
     * A, OWS, B leave A, B.
     */
    override fun onGetChannelList(channels: ChannelTypeBean) {
        if ((channels.channelSources != null) && (channels.channelSources.size > 0)) {
            var i = 0
            for (source in channels.channelSources) {
                if ("OWS" == source.code) {
                    channels.channelSources.removeAt(i)
                    break
                }
                i++
            }
        }
        // paymentTypeList must be non-null, or the !! throws before BookUserView gets any data.
        mBookUserView.loadData1(channels.paymentTypeList!!, channels.channelSources, hotelId)
    }

    override fun createPresenter(): QuickRoomBookPresenter = QuickRoomBookPresenter(mActivity)

    /**
     * Type 1 loads layouts and type 3 loads price plans, both with isBack true, so the reply opens
     * a picker instead of continuing the chain. Type 4 (breakfast) needs no request and opens its
     * picker at once.
     */
    override fun onSelectRoomInfo(tag: Int, type: Int, selectText: String) {
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            when (type) {
                1 -> {
                    showProgressHUD(0)
                    presenter.requestRoomLayoutList(
                        true,
                        tag,
                        type,
                        selectText,
                        hotelId,
                        mBookUserView.getChannelSources()!!.code,
                        mBookUserView.getChannelSources()?.type.toString(),
                        mQuickBookRoomView.getStartDate(),
                        mQuickBookRoomView.getEndDate()
                    )
                }
                3 -> {
                    showProgressHUD(0)
                    presenter.requestRoomPricePlan(
                        true, tag, type, selectText, hotelId,
                        mQuickBookRoomView.getHotelLayoutIdAt(tag),
                        mBookUserView.getChannelSources()!!.code,
                        mBookUserView.getChannelSources()?.type.toString(),
                        if (mChannelProtocalBean?.id == null) 0 else mChannelProtocalBean!!.id,
                        ""
                    )
                }
                4 -> {
                    showPopAfterRequest(tag, type, selectText)
                }
            }
        }
    }

    /**
     * Always records the usable room types. With isBack true it only opens the picker; otherwise
     * it fills the row and moves on to the empty-room count for that row's layout.
     */
    override fun onGetRoomLayoutListSuccess(
        isBack: Boolean, tag: Int,
        type: Int, selectText: String, model: List<CurrentLayoutStatus>
    ) {
        mQuickBookRoomView.setCanUseRoomType(model)
        if (isBack) {
            dismissProgressHUD(0)
            showPopAfterRequest(tag, type, selectText)
        } else {
            mQuickBookRoomView.setRoomLayoutAt(tag, model)
            presenter.requestEmptyRoomCount(
                tag, hotelId, mQuickBookRoomView.getHotelLayoutIdAt(tag),
                mQuickBookRoomView.getStartDate(), mQuickBookRoomView.getEndDate()
            )
        }
    }

    override fun onGetRoomLayoutListFail() {
        dismissProgressHUD(0)
    }

    /**
     * A negative type sends the choice to BookUserView's persist time. Types up to 4 update the
     * room row tagged popSelectTag. Larger types are ignored.
     */
    override fun onSelectItem(data: String, pos: Int) {
        if (popSelectType < 0) {
            mBookUserView.setPersistTime(data)
        } else if (popSelectType <= 4) {
            mQuickBookRoomView.updateRoomInfo(data, popSelectTag, popSelectType)
        }
    }

    /**
     * -1 marks this picker so onSelectItem sends the result to BookUserView and not to a room row.
     */
    override fun onSelectPersistTime(time: String) {
        popSelectType = -1
        val timeList = BusinessUtil.getRoomTimeInfo(this)
        SingleTextPickerView(this,
            getString(R.string.select_keep_time),
            timeList,
            this,
            BusinessUtil.getSelectedPosition(time, timeList)).showTimePicker()
    }


    /**
     * resultCode -1 is Activity.RESULT_OK; cancelled results and results without data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            10004 -> if (resultCode == -1 && data != null) {
                // When IS_EXIST is true, PHONE_NUM holds a parcelable person record; otherwise it
                // holds a plain phone string, which must be present.
                if (data.getBooleanExtra(
                        "IS_EXIST",
                        false
                    )
                ) {
                    val record = data.getParcelableExtra<Parcelable>(
                        "PHONE_NUM"
                    ) as RoomSelectPersonResult.PersonRecord
                    mBookUserView.setUserPhone(record)
                } else {
                    val phone = data.getStringExtra("PHONE_NUM")!!
                    mBookUserView.setUserPhone(phone)
                }
            }
            10005 -> if (resultCode == -1 && data != null) {
                val sourceInfo =
                    data.getParcelableExtra<Parcelable>("CHANNEL_INFO") as ChannelTypeBean.ChannelSources
                mBookUserView.setChannelInfo(sourceInfo)
                isFree = sourceInfo.isFree
                //重置状态
                reset()

                presenter.getGroupPriceCtrl(sourceInfo.hotelId, sourceInfo.code)
                //保存一份
                this.mChannelSources = sourceInfo
            }
            10006 -> if (resultCode == -1 && data != null) {
                val item = data.getParcelableExtra<Parcelable>(
                    "PROTOCOL_CUSTOMER_INFO"
                ) as ChannelProtocalBean
                // The chosen protocol customer goes to both views. Its id is then sent with every
                // price-plan and price request.
                mDiscount = item.clientDiscount
                mBookUserView.setProtocolCustomer(item)
                mQuickBookRoomView.setProtocolCustomer(item)
                //保存一份
                mChannelProtocalBean = item
            }
        }
    }

    /**
     * Called by the room views to keep the price panel in step.
     */
    override fun onRoomPriceChange(roomPrice: String) {
        mRoomPriceTv.text = roomPrice
    }

    override fun onRoomCountChange(count: Int) {
        mRoomTotalCountTv.text = getString(R.string.book_total_room_count, count)
    }

    /**
     * Reloads free-room stock when it is enabled, then rebuilds every row's layout and plan with
     * the new dates and requests one price calendar for all rows. With no rows, nothing is
     * requested and no HUD is shown.
     */
    override fun onTimeChange(arriveDate: String, leaveDate: String) {
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            queryRemainder()
            val list = ArrayList<HotelLayout>()
            val parent = mQuickBookRoomView.getItemsParentLayout()
            for (i in 0 until parent.childCount) {
                val item = parent.getChildAt(i) as QuickBookRoomItemView
                val layout = HotelLayout()
                layout.layoutId = item.getHotelLayoutId()
                layout.pricePlanId = item.getPricePlanId()
                layout.startDate = arriveDate
                layout.endDate = leaveDate
                list.add(layout)
            }
            if (list.size > 0) {
                showProgressHUD(0)
                val layouts = JsonUtils.toJson(list)
                presenter.requestPriceCalendar(
                    hotelId,
                    mChannelSources?.code ?: "",
                    if (mChannelProtocalBean?.id == null) 0 else mChannelProtocalBean!!.id,
                    "",
                    layouts
                )
            }
        }
    }

    /**
     * Matches the reply to rows by index, so it expects one entry per row in row order, each with
     * a non-empty calendar. The first day's price becomes the row price, and the last row gets
     * true as its final flag.
     */
    override fun onGetAllRoomPriceListSuccess(model: List<RoomPriceCalendarItem>) {
        val parent = mQuickBookRoomView.getItemsParentLayout()
        for (i in 0 until parent.childCount) {
            val item = parent.getChildAt(i) as QuickBookRoomItemView
            val priceList = model[i].priceCalendars.map { it.convertToSpecificRoomPrice() }.toMutableList()
            val firstPrice = model[i].priceCalendars[0].price
            item.setRoomPrice(
                firstPrice,
                priceList,
                i == parent.childCount - 1
            )
        }
        dismissProgressHUD(0)
    }

    override fun onGetAllRoomPriceListFail() {
        dismissProgressHUD(0)
    }

    /**
     * 剩余房间数
     */
    override fun getFreeRoomStock(data: FreeRoomStockBean?) {
        // Passes the stock result to BookUserView as a tip, null included.
        mBookUserView.setTip(data)
    }

    /**
     * Stores the row tag and type for onSelectItem, then shows the list for that type. Types other
     * than 1, 3 and 4 show an empty list.
     */
    private fun showPopAfterRequest(tag: Int, type: Int, selectText: String) {
        popSelectTag = tag
        popSelectType = type
        var items = ArrayList<SingleTextPickerView.CardBean>()
        items = when (type) {
            1 -> mQuickBookRoomView.getLayoutNameListAt(tag)
            3 -> mQuickBookRoomView.getRoomPricePlanListAt(tag)
            4 -> mQuickBookRoomView.getBreakFastTypeListAt(tag)
            else -> items
        }
        SingleTextPickerView(
            this,
            BusinessUtil.getTitleByType(this, type),
            items,
            this,
            BusinessUtil.getSelectedPosition(selectText, items)
        ).showTimePicker()
    }

    /**
     * A new room type reloads the empty-room count. Its success handler always goes on to price
     * plans and daily prices, so a type change refreshes the whole row.
     */
    override fun onRoomTypeChange(tag: Int, hotelLayoutId: String) {
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            presenter.requestEmptyRoomCount(
                tag,
                hotelId,
                hotelLayoutId,
                mQuickBookRoomView.getStartDate(),
                mQuickBookRoomView.getEndDate()
            )
        }
    }

    /**
     * Stores the remaining-room count for the row, then requests its price plans with isBack false
     * so the chain continues.
     */
    override fun onGetRoomCountSuccess(tag: Int, remainCount: Int) {
        mQuickBookRoomView.setTotalRoomNumberAt(tag, remainCount)
        presenter.requestRoomPricePlan(
            false, tag, -1, "", hotelId,
            mQuickBookRoomView.getHotelLayoutIdAt(tag),
            mBookUserView.getChannelSources()!!.code,
            mBookUserView.getChannelSources()?.type.toString(),
            if (mChannelProtocalBean?.id == null) 0 else mChannelProtocalBean!!.id,
            ""
        )
    }

    /**
     * A plan change only needs the daily prices for the row's current layout and plan.
     */
    override fun onRoomPlanChange(tag: Int, layoutId: String) {
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            showProgressHUD(0)
            requestSpecificRoomPrice(tag)
        }
    }

    /**
     * With isBack true, only the plan list is stored and the picker opens. Otherwise the plans are
     * applied to the row and its daily prices are fetched.
     */
    override fun onGetRoomPricePlanSuccess(
        isBack: Boolean, tag: Int, type: Int,
        selectText: String, model: List<RoomPricePlan>
    ) {
        if (isBack) {
            dismissProgressHUD(0)
            mQuickBookRoomView.setRoomPricePlanOnly(tag, model)
            showPopAfterRequest(tag, type, selectText)
        } else {
            mQuickBookRoomView.setRoomPricePlanAt(tag, model)
            val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
            if (hotelId != null) {
                showProgressHUD(0)
                requestSpecificRoomPrice(tag)
            }
        }
    }

    /**
     * Falls back to protocol id 0 and an empty channel code when none has been chosen.
     */
    private fun requestSpecificRoomPrice(tag: Int) {
        showProgressHUD(0)
        val hotelId = UserCenter.getInstance(this).loginHotelBean?.id
        if (hotelId != null) {
            presenter.requestSpecificRoomPrice(
                tag, hotelId, mQuickBookRoomView.getHotelLayoutIdAt(tag),
                mQuickBookRoomView.getPricePlanIdAt(tag),
                mQuickBookRoomView.getStartDate(),
                mQuickBookRoomView.getEndDate(),
                if (mChannelProtocalBean?.id == null) 0 else mChannelProtocalBean!!.id,
                "",
                mChannelSources?.code ?: ""
            )
        }
    }

    /**
     * The first day's price is the row's headline price, so the reply must hold at least one day.
     */
    override fun onGetSpecificRoomPriceSuccess(tag: Int, model: List<SpecificRoomPrice>) {
        dismissProgressHUD(0)
        mQuickBookRoomView.setRoomPriceAt(tag, model[0].price, model)
    }

    /**
     * Returning false without calling super stops the default back handling. Back therefore first
     * closes the detail dialog, then asks to confirm leaving, and only when neither applies does
     * it go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (orderDetailPop != null && orderDetailPop!!.isShowing) {
                    orderDetailPop?.dismiss()
                    return false
                } else {
                    if (showCloseTips) {
                        closeInput()
                        return false
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Failure handlers only hide the HUD, so the request chain stops at the failed step.
     */
    override fun onGetRoomCountFail() = dismissProgressHUD(0)

    override fun onGetRoomPricePlanFail() = dismissProgressHUD(0)

    override fun onGetSpecificRoomPriceFail() = dismissProgressHUD(0)

    /**
     * Forwards page-one validity to the title tabs.
     */
    override fun onValid(isValid: Boolean) {
        mBookTitleView.onValid(isValid)
    }

    /**
     * Stores the flag and queries at once if it is true.
     */
    override fun needQueryRemainder(isNeed: Boolean) {
        isNeedQuery = isNeed
        queryRemainder()
    }

    /**
     * Sends a single date range, with both dates converted to millisecond strings, together with
     * the hotel id and channel code.
     */
    private fun queryRemainder() {
        if (isNeedQuery) {
            val map = HashMap<String, Any>()
            map["hotelId"] = hotelId
            map["channelCode"] = mBookUserView.getChannelCode()
            val startTime = mQuickBookRoomView.getStartDate()
            val endTime = mQuickBookRoomView.getEndDate()
            val list = ArrayList<DateBean>()
            val dateBean = DateBean()
            dateBean.startDate = TimeUtils.stringTime2StringMillis(startTime)
            dateBean.endDate = TimeUtils.stringTime2StringMillis(endTime)
            list.add(dateBean)
            map["subParams"] = JsonUtils.toJson(list)
            presenter.getFreeRoomStock(map)
        }
    }

    /**
     * Retry loop for group price control. A null response is asked for again, at most twice after
     * reset(). The first non-null response, or the third response, is kept and next is enabled. The
     * count cap stops the user being stuck on page 1 for good.
     */
    override fun getGroupPriceCtrl(data: GroupPriceCtrl?) {
        mRequestCount++
        if (mRequestCount <= 2 && data == null) {
            presenter.getGroupPriceCtrl(hotelId, mChannelSources?.code ?: "")
        } else {
            mCanNext = true
            mGroupPriceCtrl = data
            if (null != mChannelSources) {
                // Without a group price reply, the strong-control flag defaults to false.
                mQuickBookRoomView.setChannelInfo(mChannelSources!!, mGroupPriceCtrl?.isStrongCtrl() ?: false)
            }
        }
    }

    /**
     * Clears everything tied to the previous channel, including the protocol customer, so price
     * requests fall back to id 0 until a new one is chosen.
     */
    private fun reset() {
        mRequestCount = 0
        mCanNext = false
        mGroupPriceCtrl = null
        mChannelProtocalBean = null
    }

    /**
     * Also drops edit focus in both form views when the keyboard is hidden.
     */
    override fun hideKeyboard(windowToken: IBinder?) {
        super.hideKeyboard(windowToken)
        mBookUserView.clearEditFocus()
        mQuickBookRoomView.clearEditFocus()
    }

    private var mDiscount: Double = 1.0
    /**
     * Set from the protocol-customer result and cleared by reset on every channel change.
     */
    private var mChannelProtocalBean: ChannelProtocalBean? = null
    //能否到下一页
    private var mCanNext: Boolean = false
    //请求次数 用来防止 初始化数据失败异常情况用户无法跳转下一页
    private var mRequestCount: Int = 0
    /**
     * The accepted group price control reply; it can stay null once retries run out.
     */
    private var mGroupPriceCtrl: GroupPriceCtrl? = null
    /**
     * The channel from the last channel result; getGroupPriceCtrl and the price requests read it.
     */
    private var mChannelSources: ChannelTypeBean.ChannelSources? = null

    companion object {
        val hotelId_TAG = "HOTEL_ID"
        /**
         * Puts the hotel id as a Long extra under hotelId_TAG, adds an empty bundle, and starts
         * the activity.
         */
        fun start(context: Context, hotelId: Long) {
            val intent = Intent(context, QuickRoomBookActivity::class.java)
            val bundle = Bundle()
            intent.putExtra(hotelId_TAG, hotelId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
