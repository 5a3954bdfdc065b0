/*
 * Shows an order room's stay dates, room type and room number, and lets the user change them
 * through pickers. After inflation the host calls setInitData, which fills the fields, stores the
 * layout and room ids and the arrange flag, and sends the first presenter requests. Clicks on the
 * date fields open a freshly built date dialog. Clicks on the layout or room rows open
 * single-choice pickers, and their results flow back into mCurrentLayoutId, mCurrentRoomId and
 * mConsumerNum, which the public getters read. Presenter results arrive through the
 * ICheckInRoomInfoView overrides, and each request passes this view as the receiver; progress and
 * errors are forwarded to the OnChangeListener.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.RoomInfoLayoutBean
import com.ixdarex.common.bean.order.RoomInfoRoomBean
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpView
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.CheckInRoomInfoViewPresenter
import com.beldavik.xpms.order.view.ICheckInRoomInfoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.Calendar
import java.util.Date

/**
 * @Description: 选房选择
 */
class CheckInRoomInfoView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener, ICheckInRoomInfoView {

    /**
     * Looked up in onFinishInflate, so these stay null until inflation ends; every access uses ?.
     * for that reason.
     */
    private var mStartTv: TextView? = null
    private var mEndTv: TextView? = null
    private var mLayoutNameTv: TextView? = null
    private var mRoomTv: TextView? = null
    /**
     * Set by setInitData. Every request map reads hotelId, id, dates and hourRoomFlag from it, so
     * requests sent before that call carry null values.
     */
    private var mOrderRoomBean: OrderRoomBean? = null
    /**
     * Stays 0 until setInitData. It is sent as layoutIds in every room request and used to
     * preselect the layout picker.
     */
    private var mCurrentLayoutId: Long = 0
    /**
     * A value of 0 means no room is chosen: getRoomName then returns "", and the empty-list and
     * "no room" callbacks reset it to 0.
     */
    private var mCurrentRoomId: Long = 0
    /**
     * Filled either from the loaded layout list entry whose id matches mCurrentLayoutId, or from
     * the picked layout card's mRealTime.
     */
    private var mConsumerNum: Int = 0
    /**
     * Null means the layouts are not loaded yet; isHaveLayouts treats null that way and starts a
     * new load.
     */
    private var mLayouts: List<RoomInfoLayoutBean>? = null
    /**
     * Filled by showRoomList and searched only by getRoomInfoRoomBean.
     */
    private var mRoomList: List<RoomInfoRoomBean>? = null
    /**
     * One picker serves both date fields. It is rebuilt on every date click, so the dismiss
     * listener must be attached after each rebuild.
     */
    private var mTimePickerView: TimePickerView? = null
    private var mPresenter: CheckInRoomInfoViewPresenter? = null
    /**
     * Chooses the request shape. Arrange mode sends string dates, searchRoomStatus 0 and
     * orderRoomIds. Check-in mode sends millisecond dates and orderRoomId.
     */
    private var isArrangeRoom = false
    private var mOnChangeListener :OnChangeListener? = null

    /**
     * The presenter is created here, so presenter calls made before inflation finishes are skipped
     * by the ?. operator.
     */
    override fun onFinishInflate() {
        mStartTv = findViewById(R.id.start_time_tv)
        mEndTv = findViewById(R.id.end_time_tv)
        mLayoutNameTv = findViewById(R.id.layout_name)
        mRoomTv = findViewById(R.id.room_name)
        mStartTv?.setOnClickListener(this)
        mEndTv?.setOnClickListener(this)
        mPresenter = CheckInRoomInfoViewPresenter(mContext)
        findViewById<RelativeLayout>(R.id.rl_info_layouts).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_info_rooms).setOnClickListener(this)

        super.onFinishInflate()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.start_time_tv -> {
                SensorsUtils.setViewNameProperties(v, "开始时间")
                // The picker is built before show() and before the dismiss listener is set,
                // because each build replaces mTimePickerView.
                initCustomTimePicker(true)
                mTimePickerView?.show()
                // Highlights the field while the dialog is open; the dismiss listener below puts
                // back the idle style.
                mStartTv?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.cFF3A6DC4
                    )
                )
                mStartTv?.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_pressed)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mStartTv?.setCompoundDrawables(drawable, null, null, null)
                // Restores the same idle look that updateTimeClickable applies to an enabled
                // field.
                mTimePickerView?.setOnDismissListener {
                    mStartTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cff666666))
                    mStartTv?.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4)
                    val drawable1 =
                        ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
                    drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                    mStartTv?.setCompoundDrawables(drawable1, null, null, null)
                }
            }
            R.id.end_time_tv -> {
                SensorsUtils.setViewNameProperties(v, "结束时间")
                initCustomTimePicker(false)
                mTimePickerView?.show()
                mEndTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF3A6DC4))
                mEndTv?.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_ffd2e3ff_fff1f6ff_corner_4)
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_pressed)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mEndTv?.setCompoundDrawables(drawable, null, null, null)
                mTimePickerView?.setOnDismissListener {
                    mEndTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cff666666))
                    mEndTv?.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4)
                    val drawable1 =
                        ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
                    drawable1?.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                    mEndTv?.setCompoundDrawables(drawable1, null, null, null)
                }
            }

            R.id.rl_info_layouts -> {
                // isHaveLayouts has already asked for the layouts again. The click is tracked here
                // because the early return skips the tracking call at the end of onClick.
                if (!isHaveLayouts()) {
                    ToastUtils.showShort(R.string.str_no_user_layouts)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Each card carries the layout id, its name and its consumer count as a string.
                // onSelectItem reads mRealTime back as the consumer count and cardNo as the name.
                val datas: ArrayList<SingleTextPickerView.CardBean> = arrayListOf()
                var defaultIndex = 0
                mLayouts?.forEach {
                    datas.add(
                        SingleTextPickerView.CardBean(
                            it.id,
                            it.name,
                            it.consumerNum.toString()
                        )
                    )
                    // If no layout matches, defaultIndex stays 0 and the picker opens on the first
                    // entry.
                    if (it.id.toLong() == mCurrentLayoutId) {
                        defaultIndex = mLayouts!!.indexOf(it)
                    }
                }
                SensorsUtils.setViewNameProperties(v, "房型")
                SingleTextPickerView(
                    mContext,
                    mContext.getString(R.string.choose_room_type),
                    datas,
                    defaultIndex
                ).apply {
                    setListener(object : SingleTextPickerView.IClickListener {
                        override fun onSelectItem(date: SingleTextPickerView.CardBean) {
                            // Picking the layout that is already current does nothing. A real
                            // change notifies the listener, updates the count, id and label, and
                            // then asks for the first room of the new layout.
                            if (mCurrentLayoutId != date.id.toLong()) {
                                mOnChangeListener?.onLayoutChange(date.id, date.cardNo )
                                mConsumerNum = date.mRealTime.toInt()
                                mCurrentLayoutId = date.id.toLong()
                                mLayoutNameTv?.text = date.cardNo
                                getFirstRoomFromLayoutId()
                            }
                        }

                    })
                }.showTimePicker()
            }
            R.id.rl_info_rooms -> {
                SensorsUtils.setViewNameProperties(v, "房号")
                // Arrange mode queries rooms with string dates; check-in mode uses checkInRoomMap.
                if (isArrangeRoom) {
                    arrangeRoomRequest()
                } else {
                    mPresenter?.getCheckInRooms(checkInRoomMap(), this)
                }
            }
            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * orderType is 2 when hourRoomFlag is 1 and 1 otherwise. The same rule appears in every
     * request builder below.
     */
    private fun arrangeRoomRequest() {
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoomBean?.hotelId
        map["layoutIds"] = mCurrentLayoutId
        map["searchRoomStatus"] = 0
        map["startDate"] = getStarTime()
        map["endDate"] = getEndTime()
        map["orderRoomIds"] = mOrderRoomBean?.id
        if (mOrderRoomBean?.hourRoomFlag == 1) {
            map["orderType"] = 2
        } else {
            map["orderType"] = 1
        }
        mPresenter?.getRooms(map, this)
    }

    /**
     * Builds the check-in request. startDate is the later of the order's comeDate and the business
     * day, both in milliseconds. For example, comeDate 1000 and businessDay 2000 give 2000. A null
     * comeDate becomes 0, so the business day is used. endDate is passed through as stored and may
     * be null.
     */
    private fun checkInRoomMap(): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>()
        map["hotelId"] = mOrderRoomBean?.hotelId
        map["layoutIds"] = mCurrentLayoutId
        val comeDate = if (mOrderRoomBean?.comeDate != null) mOrderRoomBean?.comeDate!! else 0L
        val businessDay =
            TimeUtils.string2Millis(UserCenter.getInstance(context).jobBusinessDate, TimeUtils.YMR_FORMAT)
        map["startDate"] = if (comeDate < businessDay) {
            businessDay
        } else {
            comeDate
        }
        map["endDate"] = mOrderRoomBean?.leaveDate
        map["orderRoomId"] = mOrderRoomBean?.id
        if (mOrderRoomBean?.hourRoomFlag == 1) {
            map["orderType"] = 2
        } else {
            map["orderType"] = 1
        }
        return map
    }


    /**
     * Asks only for the hotel's layouts. The result lands in showSelectLayoutDoalog.
     */
    private fun getLayouts() {
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoomBean?.hotelId
        if (mOrderRoomBean?.hourRoomFlag == 1) {
            map["orderType"] = 2
        } else {
            map["orderType"] = 1
        }
        mPresenter?.getLayouts(map, this)
    }

    /**
     * Called after a layout change and from setInitData, so the room label follows the current
     * layout.
     */
    private fun getFirstRoomFromLayoutId() {
        if (isArrangeRoom) {
            arrangeRoomFirstFromLayoutId()
        } else {
            checkInRoomFirstFromLayoutId()
        }
    }

    private fun checkInRoomFirstFromLayoutId() {
        mPresenter?.getCheckInRoomFromLayout(checkInRoomMap(), this)
    }

    /**
     * Builds the same map as arrangeRoomRequest but calls a different presenter method.
     */
    private fun arrangeRoomFirstFromLayoutId() {
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoomBean?.hotelId
        map["layoutIds"] = mCurrentLayoutId
        map["searchRoomStatus"] = 0
        map["startDate"] = getStarTime()
        map["endDate"] = getEndTime()
        map["orderRoomIds"] = mOrderRoomBean?.id
        if (mOrderRoomBean?.hourRoomFlag == 1) {
            map["orderType"] = 2
        } else {
            map["orderType"] = 1
        }
        mPresenter?.getFirstRoomFromLayout(map, this)
    }


    /**
     * Keeps the room that is already assigned and requests its state, instead of replacing it with
     * the layout's first room.
     */
    private fun getCurrentRoomStateFromLayoutId(roomId: Long) {
        if (isArrangeRoom) {
            arrangeRoomCurrentFromLayoutId(roomId)
        } else {
            mPresenter?.getCheckInRoomStateFromLayoutId(checkInRoomMap(), this, roomId)
        }
    }

    private fun arrangeRoomCurrentFromLayoutId(roomId: Long) {
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoomBean?.hotelId
        map["layoutIds"] = mCurrentLayoutId
        map["searchRoomStatus"] = 0
        map["startDate"] = getStarTime()
        map["endDate"] = getEndTime()
        map["orderRoomIds"] = mOrderRoomBean?.id
        if (mOrderRoomBean?.hourRoomFlag == 1) {
            map["orderType"] = 2
        } else {
            map["orderType"] = 1
        }
        mPresenter?.getCurrentRoomStateFromLayoutId(map, this, roomId)
    }

    /**
     * Seeds the picker from the field's text. Empty text uses the business date. Otherwise the
     * first 10 characters are parsed with YMR_FORMAT, so non-empty text shorter than 10 characters
     * makes substring throw.
     */
    private fun initCustomTimePicker(isStart: Boolean) {
        val date = if (isStart) {
            if (TextUtils.isEmpty(mStartTv?.text)) {
                UserCenter.getInstance(mContext).jobBusinessDate
            } else {
                mStartTv?.text.toString().substring(0, 10)
            }
        } else {
            if (TextUtils.isEmpty(mEndTv?.text)) {
                UserCenter.getInstance(mContext).jobBusinessDate
            } else {
                mEndTv?.text.toString().substring(0, 10)
            }
        }
        val selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
        //选择时间的当前时间
        selectedDate.time = Date(TimeUtils.string2Millis(date, TimeUtils.YMR_FORMAT))

        // The range starts at the seed date itself, so earlier days cannot be picked. A seed of
        // day D allows D through D + 180 days.
        val startDate = Calendar.getInstance(TimeUtils.getTimeZone())
        //开始时间
        startDate.time = Date(TimeUtils.string2Millis(date, TimeUtils.YMR_FORMAT))
        val endDate = Calendar.getInstance(TimeUtils.getTimeZone())
        //结束时间
        endDate.time = Date(TimeUtils.string2Millis(date, TimeUtils.YMR_FORMAT))
        endDate.add(Calendar.DATE, 180);  //日期+180天
        // On confirm the dialog closes and the chosen day is written to the matching field.
        mTimePickerView =
            TimePickerBuilder(mContext) { data, v ->
                mTimePickerView?.dismiss()
                if (isStart) {
                    mStartTv?.text = TimeUtils.getYYMMDD(data)
                    // If the end date now parses earlier than the new start, the end is set to the
                    // same day, so the range never runs backwards from this side. An end pick is
                    // not checked against the start.
                    if (TimeUtils.string2Millis(
                            mEndTv?.text.toString(),
                            TimeUtils.YMR_FORMAT
                        ) < TimeUtils.string2Millis(
                            mStartTv?.text.toString(),
                            TimeUtils.YMR_FORMAT
                        )
                    ) {
                        mEndTv?.text = TimeUtils.getYYMMDD(data)
                    }
                } else {
                    mEndTv?.text = TimeUtils.getYYMMDD(data)
                }
            }
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.common_view_date_pick) { v ->
                    val tvSubmit = v.findViewById<TextView>(R.id.confirm_tv)
                    // Uses a custom layout: confirm calls returnData, which passes the wheel value
                    // to the callback above, and the close icon only dismisses.
                    val ivCancel = v.findViewById<ImageView>(R.id.time_close_iv)
                    tvSubmit.setOnClickListener { mTimePickerView?.returnData() }
                    ivCancel.setOnClickListener { mTimePickerView?.dismiss() }
                }
                .setContentTextSize(20)
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .isCenterLabel(false)
                .isCenterLabel(false)
                .setDividerColor(0x14000000)
                .isDialog(true)
                .setOutSideCancelable(true)
                .build()
        // The dialog is null when the picker is not a dialog, and the bottom-sheet styling is
        // then skipped.
        val dialog = mTimePickerView?.dialog
        if (dialog != null) {
            // Makes the dialog content span the full width and sit at the bottom, with a slide
            // animation.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView?.dialogContainerLayout?.layoutParams = params
            dialog.window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
            }
        }
    }

    /**
     * Despite the name, this shows nothing. It stores the list and refreshes mConsumerNum for the
     * current layout; when ids repeat, the last match wins.
     */
    override fun showSelectLayoutDoalog(datas: List<RoomInfoLayoutBean>) {
        mLayouts = datas
        datas.forEach {
            if (mCurrentLayoutId == it.id.toLong()) {
                mConsumerNum = it.consumerNum
            }
        }
    }

    override fun showSelectRoomDoalog(datas: List<RoomInfoRoomBean>) {
        // With no rooms it clears the selection, shows the placeholder in grey and opens no
        // picker.
        if (datas.isEmpty()) {
            ToastUtils.showShort(R.string.str_no_user_rooms)
            mCurrentRoomId = 0
            mRoomTv?.text = this.context.getString(R.string.str_no_user_rooms)
            mRoomTv?.setTextColor(ContextCompat.getColor(this.context, R.color.cC5CBCE))
            return
        }
        val card: ArrayList<SingleTextPickerView.CardBean> = arrayListOf()
        var defaultIndex = 0
        // The picker opens on the current room, or on index 0 if that room is not in the list.
        datas.forEach {
            card.add(SingleTextPickerView.CardBean(it.id, it.getRoomState(mContext)))
            if (mCurrentRoomId == it.id.toLong()) {
                defaultIndex = datas.indexOf(it)
            }
        }
        SingleTextPickerView(
            mContext,
            mContext.getString(R.string.select_room_number),
            card,
            defaultIndex
        )
            .apply {
                setListener(object : SingleTextPickerView.IClickListener {
                    override fun onSelectItem(date: SingleTextPickerView.CardBean) {
                        // The listener is told only about a real change. The text and dark colour
                        // are always written, so picking a room again after the grey placeholder
                        // restores the normal look.
                        if (mCurrentRoomId != date.id.toLong()) {
                            mOnChangeListener?.onRoomNoChange(date.id,date.cardNo)
                        }
                        mCurrentRoomId = date.id.toLong()
                        mRoomTv?.text = date.cardNo
                        mRoomTv?.setTextColor(
                            ContextCompat.getColor(
                                this@CheckInRoomInfoView.context,
                                R.color.cff5d6572
                            )
                        )
                    }

                })
            }.showTimePicker()
    }

    override fun showCurrentLayoutFirstRoomType(roomID: Long, roomNAme: String) {
        // "No room" needs both -1 and an empty name; -1 with a name is shown as a normal room.
        if (roomID == -1L && TextUtils.isEmpty(roomNAme)) {
            mCurrentRoomId = 0
            mRoomTv?.text = this.context.getString(R.string.str_no_user_rooms)
            mRoomTv?.setTextColor(ContextCompat.getColor(this.context, R.color.cC5CBCE))
        } else {
            mCurrentRoomId = roomID
            mRoomTv?.text = roomNAme
            mRoomTv?.setTextColor(ContextCompat.getColor(this.context, R.color.cff5d6572))
        }
    }

    /**
     * Replaces only the label; mCurrentRoomId keeps its value.
     */
    override fun showCurrentRoomState(roomState: String) {
        mRoomTv?.text = roomState
    }

    override fun showRoomList(datas: List<RoomInfoRoomBean>) {
        mRoomList = datas
    }


    /**
     * Shows a generic toast, then forwards the error with its type to the host.
     */
    override fun onError(e: Throwable, type: Int) {
        ToastUtils.showShort(R.string.str_load_error)
        mOnChangeListener?.onError(e, type)
    }

    override fun showProgress(type: Int) {
        mOnChangeListener?.showProgress(type)
    }

    override fun onCompleted(type: Int) {
        mOnChangeListener?.onCompleted(type)
    }

    /**
     * Call after inflation. Re-calling resets the fields from the new order and sends new
     * requests.
     */
    fun setInitData(
        orderRoom: OrderRoomBean,
        isgetFirstRoom: Boolean,
        isArrange: Boolean
    ) {
        visibility = View.VISIBLE
        mOrderRoomBean = orderRoom
        // Replacing the space with a line break splits each timestamp into two lines.
        val startTime = orderRoom.checkInTimeStr.replace(" ", "\n")
        val endTime = orderRoom.checkOutTimeStr.replace(" ", "\n")
        val startSpl = SpannableString(startTime)
        // The span enlarges the first 11 characters to 15dp, for example a 10-character date plus
        // the line break. A string shorter than 11 characters makes setSpan throw.
        startSpl.setSpan(
            AbsoluteSizeSpan(15, true), 0, 11,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val endSpl = SpannableString(endTime)
        endSpl.setSpan(
            AbsoluteSizeSpan(15, true), 0, 11,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        mStartTv?.text = startSpl
        mEndTv?.text = endSpl
        mLayoutNameTv?.text = orderRoom.layoutName
        mCurrentLayoutId = orderRoom.layoutId
        mCurrentRoomId = orderRoom.roomId.toLong()
        this.isArrangeRoom = isArrange
        // isgetFirstRoom forces a first-room lookup. Otherwise an order room with a name and a
        // nonzero id is kept and its state fetched; any other order room falls back to the first
        // room.
        if (isgetFirstRoom) {
            getFirstRoomFromLayoutId()
        } else {
            if (!TextUtils.isEmpty(orderRoom.roomName) && (orderRoom.roomId.toLong() != 0L)) {
                mCurrentRoomId = orderRoom.roomId.toLong()
                mRoomTv?.text = orderRoom.roomName
                getCurrentRoomStateFromLayoutId(mCurrentRoomId)
            } else {
                getFirstRoomFromLayoutId()
            }
        }
        // Layouts are always requested last, whichever room path was taken.
        getLayouts()
    }

    fun setListener(listener: OnChangeListener) {
        mOnChangeListener = listener
    }

    private fun getStarTime(): String {
        return getRealDate(mOrderRoomBean?.comeDateStr)
    }

    private fun getEndTime(): String {
        return getRealDate(mOrderRoomBean?.leaveDateStr)
    }

    /**
     * Shifts the date by getDays (0 or -1) via TimeUtils.getStartDay. When daysBetween from that
     * result to the business date is positive, the business date is returned instead.
     */
    private fun getRealDate(date: String?): String {
        val jobBusinessDate = UserCenter.getInstance(mContext).jobBusinessDate
        val starDate = TimeUtils.getStartDay(date, getDays(date))
        return if (TimeUtils.daysBetween(starDate, jobBusinessDate) > 0) {
            jobBusinessDate
        } else {
            starDate
        }
    }

    /**
     * Treats a time between 00:00 and 03:59 as the previous day. "… 02:30" gives hour 2 and
     * returns -1; "… 04:00" returns 0. Null, empty, space-less or unparsable input returns 0, and
     * parse exceptions are swallowed.
     */
    private fun getDays(comeDate: String?): Int {
        var days = 0
        if (!comeDate.isNullOrEmpty()) {
            try {
                val split = comeDate.split(" ")
                if (!(split.isNullOrEmpty()|| split.size < 2)) {
                    val time = split[1].split(":")
                    if (!time.isNullOrEmpty()) {
                        val hours = time[0].toInt()
                        if (hours >= 0 && hours < 4) days = -1
                    }
                }
            } catch (e: Exception) {
            }
        }
        return days
    }

    fun getLayoutId(): Long {
        return mCurrentLayoutId
    }

    fun getRoomId(): Long {
        return mCurrentRoomId
    }


    /**
     * Returns the first entry in mRoomList whose id equals mCurrentRoomId. It returns null when
     * the list is not loaded or nothing matches.
     */
    fun getRoomInfoRoomBean(): RoomInfoRoomBean? {
        var roomBean: RoomInfoRoomBean? = null
        if (!mRoomList.isNullOrEmpty()) {
            mRoomList?.forEach {
                if (roomBean == null && mCurrentRoomId == it.id.toLong()) {
                    roomBean = it
                }
            }
        }
        return roomBean
    }


    /**
     * Returns the label text before the first "-", so "A-B" gives "A". It reads whatever the label
     * currently shows, including text set by showCurrentRoomState.
     */
    public fun getRoomName(): String {
        return if (mCurrentRoomId != 0L) {
            mRoomTv?.text.toString().split("-")[0]
        } else {
            ""
        }
    }

    public fun getConsumerNum(): Int {
        return mConsumerNum
    }


    /**
     * This check has a side effect: when the layouts are missing it starts loading them and
     * returns false at once.
     */
    public fun isHaveLayouts(): Boolean {
        return if (mLayouts != null) {
            true
        } else {
            getLayouts()
            false
        }
    }

    /**
     * Because it extends MvpView, the host also receives the progress, completion and error calls
     * forwarded above.
     */
    public interface OnChangeListener : MvpView {
        fun onLayoutChange(id: Int, name: String)
        fun onRoomNoChange(id: Int, name: String)
    }

    /**
     * Sets each date field's clickable flag and style separately. An enabled field gets the idle
     * look; a disabled one gets grey text, a grey background and a grey icon.
     */
    fun updateTimeClickable(startClick: Boolean, endClick: Boolean) {
        mStartTv?.isClickable = startClick
        mEndTv?.isClickable = endClick
        if (startClick) {
            mStartTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cff666666))
            mStartTv?.background =
                ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4)
            val drawable =
                ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mStartTv?.setCompoundDrawables(drawable, null, null, null)
        } else {
            mStartTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cC5CBCE))
            mStartTv?.background =
                ContextCompat.getDrawable(mContext, R.drawable.shape_f5f7fa_corner_4)
            val drawable =
                ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_gray)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mStartTv?.setCompoundDrawables(drawable, null, null, null)
        }

        if (endClick) {
            mEndTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cff666666))
            mEndTv?.background =
                ContextCompat.getDrawable(mContext, R.drawable.shape_fff5f7fa_4)
            val drawable =
                ContextCompat.getDrawable(mContext, R.drawable.icon_calendar)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mEndTv?.setCompoundDrawables(drawable, null, null, null)
        } else {
            mEndTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cC5CBCE))
            mEndTv?.background =
                ContextCompat.getDrawable(mContext, R.drawable.shape_f5f7fa_corner_4)
            val drawable =
                ContextCompat.getDrawable(mContext, R.drawable.icon_calendar_gray)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mEndTv?.setCompoundDrawables(drawable, null, null, null)
        }
    }

}
