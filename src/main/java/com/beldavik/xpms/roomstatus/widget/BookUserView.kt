/*
 * Builds the contact, channel, agreement customer, payment type and hold time section of a booking
 * form, and tells a host through IPersistTimeListener whether the section is complete. The host
 * first fills the payment types and channel list with loadData1. Taps on the rows open search
 * screens, and the picked values come back through setUserPhone, setChannelInfo,
 * setProtocolCustomer and setPersistTime, each of which re-runs validation. The selected channel
 * decides in reInitView whether protocal_tag_tv is visible, and the three validators read that
 * visibility to decide whether an agreement customer is required. The getters then read the text
 * views and stored beans to build the order.
 */
package com.beldavik.xpms.roomstatus.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.SoftKeyboardManager
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.activity.ProtocolCustomerActivity
import com.beldavik.xpms.roomstatus.activity.SearchChannelActivity
import com.beldavik.xpms.roomstatus.activity.SearchPersonSelectActivity
import com.beldavik.xpms.roomstatus.adapter.PayTypeAdapter
import com.beldavik.xpms.roomstatus.bean.PayTypeBean
import com.beldavik.xpms.roomstatus.util.BusinessUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 新版预定-页面底部用户信息录入
 */
class BookUserView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Its getSelectType is what every validator and getPayType read as the chosen payment type.
     * mroomStatusTypeBean is only updated from this adapter's click callback.
     */
    private val roomStatusTypeAdapter = PayTypeAdapter()

    /**
     * Holds the payment type clicked last, or null before any click. Its id (1, 2 or 3) sets how
     * the hold time row behaves in clickPayType and whether onClick opens the time picker.
     */
    private var mroomStatusTypeBean: PayTypeBean? = null

    /**
     * Set by setProtocolCustomer and cleared by reInitView every time the channel changes, so an
     * agreement customer never outlives the channel it was chosen under.
     */
    private var channelProtocalBean: ChannelProtocalBean? = null

    /**
     * The chosen channel. Its type and code decide whether an agreement customer is required, and
     * getChannelId, getChannelCode and getChannelType all read it.
     */
    private var channelSources: ChannelTypeBean.ChannelSources? = null

    private var paymentTypeList: List<ChannelTypeBean.PaymentTypeList>? = null

    /**
     * The full channel list, handed unchanged to SearchChannelActivity when the channel row is
     * tapped.
     */
    private var mChannelSources = arrayListOf<ChannelTypeBean.ChannelSources>()

    /**
     * Passed to both the person search and the agreement customer search; it stays 0 until
     * loadData1 runs.
     */
    private var hotelId: Long = 0

    /**
     * The last hold time given to setPersistTime. clickPayType restores it when payment type 1 is
     * picked again and falls back to "18:00" when it is empty.
     */
    private var chekedTime: String? = null
    private lateinit var ll_user_phone_number: LinearLayout
    private lateinit var ll_search_channel: LinearLayout
    private lateinit var ll_protocol_customer: LinearLayout
    private lateinit var ll_persist_time: LinearLayout
    private lateinit var ll_book_user_info: LinearLayout
    private lateinit var tv_user_name: TextView
    private lateinit var level_tv: TextView
    private lateinit var tv_search_channel: TextView
    private lateinit var tv_protocol_customer: TextView
    private lateinit var tv_user_phone_number: TextView
    private lateinit var tv_persist_time: TextView
    private lateinit var tv_room_order_number: TextView
    private lateinit var channel_stayin_cb: CheckBox
    private lateinit var tip_tv: TextView
    private lateinit var rv_pay_type: RecyclerView
    private lateinit var ll_empty_tips: LinearLayout

    private lateinit var protocal_tag_tv: TextView
    private lateinit var iv_arrow: ImageView
    private lateinit var iv_protocol_arrow: ImageView
    private lateinit var protocal_user_ll: LinearLayout
    private lateinit var ll_book_user: LinearLayout
    private lateinit var userLevel_tv: TextView
    private lateinit var ps_content: TextView
    /**
     * Every callback goes through a safe call, so nothing is reported until a listener is set
     * here.
     */
    fun setOnPersistTimeListener(listener: IPersistTimeListener) {
        mPersistTimeListener = listener
    }

    private var mPersistTimeListener: IPersistTimeListener? = null

    init {
        initView()
    }

    private fun initView() {
        // Attaching to this view with attachToRoot true makes the layout's views children of this
        // view, so the findViewById lookups below only work after this line.
        LayoutInflater.from(mContext).inflate(R.layout.view_room_book_user, this, true)
        ll_user_phone_number = findViewById(R.id.ll_user_phone_number)
        ll_search_channel = findViewById(R.id.ll_search_channel)
        ll_protocol_customer = findViewById(R.id.ll_protocol_customer)
        ll_persist_time = findViewById(R.id.ll_persist_time)
        tv_user_name = findViewById(R.id.tv_user_name)
        tv_user_phone_number = findViewById(R.id.tv_user_phone_number)
        rv_pay_type = findViewById(R.id.rv_pay_type)
        channel_stayin_cb = findViewById(R.id.channel_stayin_cb)
        ll_book_user_info = findViewById(R.id.ll_book_user_info)
        ll_book_user = findViewById(R.id.ll_book_user)
        tv_search_channel = findViewById(R.id.tv_search_channel)
        tv_protocol_customer = findViewById(R.id.tv_protocol_customer)
        tip_tv = findViewById(R.id.tip_tv)
        level_tv = findViewById(R.id.level_tv)
        tv_persist_time = findViewById(R.id.tv_persist_time)
        ll_empty_tips = findViewById(R.id.ll_empty_tips)
        protocal_tag_tv = findViewById(R.id.protocal_tag_tv)
        tv_room_order_number = findViewById(R.id.tv_room_order_number)
        userLevel_tv = findViewById(R.id.userLevel_tv)
        iv_arrow = findViewById(R.id.iv_arrow)
        protocal_user_ll = findViewById(R.id.protocal_user_ll)
        iv_protocol_arrow = findViewById(R.id.iv_protocol_arrow)
        ps_content = findViewById(R.id.ps_content)



        // All four rows go through onClick below, which tells them apart by view id.
        ll_user_phone_number.setOnClickListener(this)
        ll_search_channel.setOnClickListener(this)
        ll_protocol_customer.setOnClickListener(this)
        ll_persist_time.setOnClickListener(this)
        // Each edit of the name re-runs changeUi. That only validates once both name and phone are
        // non-empty.
        tv_user_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeUi()
            }

        })

        tv_user_phone_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeUi()
            }

        })
        // Shows the payment types in one horizontal row.
        rv_pay_type.adapter = roomStatusTypeAdapter
        rv_pay_type.layoutManager = LinearLayoutManager(rv_pay_type.context, LinearLayoutManager.HORIZONTAL, false)
        // A payment type click stores the bean first, because clickPayType reads
        // mroomStatusTypeBean to pick the hold time layout.
        roomStatusTypeAdapter.setOnItemListener(object : PayTypeAdapter.OnCheckListener {
            override fun onOrderTypeListener(roomStatusTypeBean: PayTypeBean) {
                mroomStatusTypeBean = roomStatusTypeBean

                clickPayType()
            }

        })

        // The tag starts at 2, the same value flashFlag has when the box is unchecked.
        channel_stayin_cb.tag = 2

        // Toggling the box sets flashFlag to 1 when checked and 2 when unchecked, and getFlashFlag
        // returns that value. The click is then recorded with the Sensors tracking helper.
        channel_stayin_cb.setOnCheckedChangeListener { buttonView, isChecked ->
            flashFlag = if (isChecked) 1 else 2
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    /**
     * 选择完会员之后改变一下ui，方便点击
     */
    fun changeUi() {
        // Acts only when both phone and name have text. It then reports the done button state
        // through isInputAllRightOnly and turns the contact border back to grey. If either field
        // is empty, a red border set earlier stays.
        if (!BusinessUtil.isTextViewEmpty(tv_user_phone_number) && !BusinessUtil.isTextViewEmpty(tv_user_name)) {
            isInputAllRightOnly()
            // 还原边框颜色
            ll_book_user_info.background = ContextCompat.getDrawable(tv_user_phone_number.context,
                    R.drawable.shape_f4f4f4_corner_4_fill_white)
        }
    }

    /**
     * Stores the inputs and rebuilds the adapter list with one PayTypeBean per payment type,
     * skipping id 0. Example: ids 0, 1 and 2 give the adapter two entries, ids 1 and 2.
     */
    fun loadData1(paymentTypeList: List<ChannelTypeBean.PaymentTypeList>, channelSources: List<ChannelTypeBean.ChannelSources>, hotelId: Long) {
        this.mChannelSources = channelSources as ArrayList<ChannelTypeBean.ChannelSources>

        this.paymentTypeList = paymentTypeList

        this.hotelId = hotelId

        val listSource = arrayListOf<PayTypeBean>()

        MultiLanguageUtil.getInstance().languageType
        paymentTypeList.forEach {
            // Entries with id 0 never reach the adapter.
            if (it.id == 0) {
                return@forEach
            }
            val payTypeBean: PayTypeBean
            payTypeBean = PayTypeBean(it.id, it.name)

            listSource.add(payTypeBean)
        }
        roomStatusTypeAdapter.setDataList(listSource)
    }

    /**
     * Each search row first drops focus and closes the keyboard, then starts its screen with the
     * view's context cast to Activity.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_user_phone_number -> {
                //跳转联系人选择
                clearEditFocus()
                // Request code 10004, with hotelId for the person search.
                SearchPersonSelectActivity.start(v.context as Activity, 10004, hotelId)
            }
            R.id.ll_search_channel -> {
                //跳转搜索渠道
                clearEditFocus()
                // Request code 10005, passing the shown channel name and the full channel list.
                SearchChannelActivity.start(v.context as Activity, tv_search_channel.text.toString(), 10005, mChannelSources)
            }
            R.id.ll_protocol_customer -> {
                //跳转搜索协议客户
                clearEditFocus()
                // Request code 10006, passing hotelId and the current channel code, which is ""
                // when no channel is set.
                ProtocolCustomerActivity.start(v.context as Activity, tv_protocol_customer.text.toString(), 10006, hotelId, getChannelCode())
            }
            R.id.ll_persist_time -> {
                // The picker opens only for payment type id 1. For ids 2 and 3, or with no payment
                // type chosen, the tap only sets the view name property and is tracked.
                val roomstatusTypeValue = mroomStatusTypeBean?.id
                SensorsUtils.setViewNameProperties(v, "保留时间")

                if (roomstatusTypeValue != null && roomstatusTypeValue == 1) {//1为留房
                    clearEditFocus()
                    mPersistTimeListener?.onSelectPersistTime(tv_persist_time.text.toString())
                }
            }
        }
        // Runs for every click, including hold time taps that open nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 设置联系人电话
     */
    fun setUserPhone(phone: String) {
        // Only this overload sets contactorTelNo, which checkChannelEnable tests. The PersonRecord
        // overload fills the phone text but leaves contactorTelNo as it was.
        contactorTelNo = phone
        tv_user_phone_number.text = phone
    }

    fun setUserName(name: String) {
        tv_user_name.text = name
    }

    /**
     * 获取联系人名字
     */
    fun getContactorName(): String {
        return tv_user_name.text.toString()
    }

    /**
     * The phone text is returned by getContactorTelNo, which reads the text view rather than this
     * field.
     */
    private var contactorTelNo: String? = null

    /**
     * 获取联系人电话
     */
    fun getContactorTelNo(): String {
        return tv_user_phone_number.text.toString()
    }

    /**
     * 获取渠道订单号
     */
    fun getChannelOrderNo(): String {
        return tv_room_order_number.text.toString()
    }

    /**
     * 获取预定保留时间限制
     */
    fun getDeadLine(): String {
        // First looks for a room time entry whose cardNo equals the shown text and returns its
        // mRealTime. Otherwise the book_zhendan and book_zhenwan labels map to "18:00", and any
        // other text is returned as shown. Example: payment type 2 shows the book_zhendan label,
        // and with no matching cardNo the result is "18:00".
        val selectedTime = tv_persist_time.text.toString()
        val timeInfos = BusinessUtil.getRoomTimeInfo(context)
        timeInfos.forEach {
            if (it.cardNo == selectedTime) {
                return it.mRealTime;
            }
        }
        return if (selectedTime == context.getString(R.string.book_zhendan) || selectedTime == context.getString(R.string.book_zhenwan)) "18:00" else selectedTime
    }

    /**
     * 获取支付方式
     */
    fun getPayType(): String {
        return roomStatusTypeAdapter.getSelectType()
    }

    /**
     * 获取协议客户code
     */
    fun getChannelProtocalCode(): String {
        // Uses code when it is non-empty and clientCode otherwise. Returns "" when no agreement
        // customer is set.
        return channelProtocalBean?.run { if (TextUtils.isEmpty(code)) clientCode!! else code!! }
                ?: ""
    }

    /**
     * 获取协议客户id
     */
    fun getChannelProtocalId(): String {

        // Returns "" when no agreement customer is set.
        return channelProtocalBean?.run { id.toString() } ?: ""
    }

    /**
     * 获取备注信息
     */
    fun getRemark(): String {
        return ps_content.text.toString()
    }

    /**
     * 获取会员等级
     */
    fun getMemberLevel(): Int {

        // The member getters read mMemberInfo, which only the PersonRecord overload of
        // setUserPhone sets. Until then they return 0 or "". Setting a phone with the String
        // overload leaves an earlier record in place.
        return mMemberInfo?.run { level } ?: 0
    }

    /**
     * 获取会员卡号
     */
    fun getMemberCardNumber(): String {

        return mMemberInfo?.run { cardId } ?: ""
    }

    /**
     * 获取会员手机号
     */
    fun getMemberPhoneNumber(): String {

        return mMemberInfo?.run { mobile } ?: ""
    }


    //设置手机号后面带的对象
    private var mMemberInfo: RoomSelectPersonResult.PersonRecord? = null

    /**
     * Fills phone and name from the record, blanking the name when realName is empty, and shows
     * the level label. The text watchers then run changeUi for each text change.
     */
    fun setUserPhone(phone: RoomSelectPersonResult.PersonRecord) {
        mMemberInfo = phone
        tv_user_phone_number.text = phone.mobile
        if (!TextUtils.isEmpty(phone.realName)) {
            tv_user_name.text = phone.realName
        } else {
            tv_user_name.text = ""
        }

        userLevel_tv.text = phone.levelName
        userLevel_tv.visibility = View.VISIBLE
    }

    /**
     * 设置渠道信息
     */
    fun setChannelInfo(searchRecord: ChannelTypeBean.ChannelSources) {
        // Stores the channel and shows its name. The steps below then reset every field that
        // depends on the channel.
        channelSources = searchRecord
        tv_search_channel.text = searchRecord.name

        // The stay-in box is shown only for code "CTRIP". For any other code it is hidden and
        // unchecked, and through the checkbox listener that sets flashFlag back to 2.
        if ("CTRIP" == searchRecord.code) {
            channel_stayin_cb.visibility = View.VISIBLE
        } else {
            channel_stayin_cb.visibility = View.GONE
            channel_stayin_cb.isChecked = false
        }

        //搜索完渠道，则需要请求房量
        tip_tv.setVisible(false)
        // Hides the stock tip until setTip runs again and asks the host to query the remaining
        // rooms again.
        mPersistTimeListener?.needQueryRemainder(true)
        // Must run before isCenterInputRight, because it clears the agreement customer and sets
        // protocal_tag_tv visibility, and the check reads both.
        reInitView()

        // 设置成功后更改边框
        if (isCenterInputRight()) {
            ll_book_user.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_f4f4f4_corner_4_fill_white)
            isInputAllRightOnly()
        }
    }

    /**
     * 设置协议客户
     */
    fun setProtocolCustomer(searchRecord: ChannelProtocalBean) {
        channelProtocalBean = searchRecord
        // Shows name, or clientName when name is empty.
        if (TextUtils.isEmpty(searchRecord.name)) {
            tv_protocol_customer.text = searchRecord.clientName
        } else {
            tv_protocol_customer.text = searchRecord.name
        }

        //按协议客户的优惠方式和折扣更新显示
        CommonUtils.updatePromotionMethodTv(context, searchRecord.promotionMethod, searchRecord.clientDiscount, level_tv)

        // 设置成功后更改边框
        if (isCenterInputRight()) {
            ll_book_user.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_f4f4f4_corner_4_fill_white)
            isInputAllRightOnly()
        }
    }

    /**
     * 设置保留时间
     */
    fun setPersistTime(time: String) {
        // Also kept in chekedTime so clickPayType can restore it after switching payment types.
        tv_persist_time.text = time
        chekedTime = time
    }

    /**
     * 判断输入项是否都完整
     */
    fun isInputAllRight(): Boolean {

        // Checks four groups and paints borders. Contact errors colour ll_book_user_info; channel,
        // payment type and agreement customer share ll_book_user. A later step turns the shared
        // border grey only if the earlier shared checks passed, so a red border is never undone.
        // Example: channel filled and payment empty gives grey, then red, and the agreement step
        // skips its grey, so it stays red.
        var result = true

        // 判断联系人信息是否完整
        if (BusinessUtil.isTextViewEmpty(tv_user_phone_number)
                || BusinessUtil.isTextViewEmpty(tv_user_name)
        ) {
            // ll_empty_tips is shown on any failure and hidden only at the end, when every check
            // passes.
            ll_empty_tips.visibility = View.VISIBLE
            ll_book_user_info.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_ff6543_corner_4_fill_white)
            result = false
        } else {
            ll_book_user_info.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_f4f4f4_corner_4_fill_white)
        }

        // 判断渠道是否完整
        if (BusinessUtil.isTextViewEmpty(tv_search_channel)) {
            ll_empty_tips.visibility = View.VISIBLE
            ll_book_user.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_ff6543_corner_4_fill_white)
            result = false
        } else {
            ll_book_user.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_f4f4f4_corner_4_fill_white)
        }

        // 判断支付方式是否完整
        if (StringUtils.isEmpty(roomStatusTypeAdapter.getSelectType())) {
            ll_empty_tips.visibility = View.VISIBLE
            ll_book_user.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_ff6543_corner_4_fill_white)
            result = false
        } else if (!BusinessUtil.isTextViewEmpty(tv_search_channel)) {
            ll_book_user.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_f4f4f4_corner_4_fill_white)
        }

        // 判断协议客户是否完整
        if (protocal_tag_tv.visibility == View.VISIBLE) {
            if (BusinessUtil.isTextViewEmpty(tv_protocol_customer)) {// 判断协议客户是否完整
                //判断协议客户是不是必填的
                ll_empty_tips.visibility = View.VISIBLE
                ll_book_user.background = ContextCompat.getDrawable(mContext,
                        R.drawable.shape_ff6543_corner_4_fill_white)
                result = false
            } else if (!BusinessUtil.isTextViewEmpty(tv_search_channel)
                    && !StringUtils.isEmpty(roomStatusTypeAdapter.getSelectType())) {
                ll_book_user.background = ContextCompat.getDrawable(mContext,
                        R.drawable.shape_f4f4f4_corner_4_fill_white)
            }
        }

        if (result) {
            ll_empty_tips.visibility = View.GONE
        }

        // 调用完成按钮是否可点击
        mPersistTimeListener?.onValid(result)

        return result
    }

    /**
     * 判断输入项是否都完整,只判断完成按钮是否可点
     */
    fun isInputAllRightOnly(): Boolean {

        // Same four rules as isInputAllRight, but borders are left alone and the tips are never
        // shown. They can still be hidden when all checks pass.
        var result = true

        // 判断联系人信息是否完整
        if (BusinessUtil.isTextViewEmpty(tv_user_phone_number)
                || BusinessUtil.isTextViewEmpty(tv_user_name)
        ) {
            result = false
        }

        // 判断渠道是否完整
        if (BusinessUtil.isTextViewEmpty(tv_search_channel)) {
            result = false
        }

        // 判断支付方式是否完整
        if (StringUtils.isEmpty(roomStatusTypeAdapter.getSelectType())) {
            result = false
        }

        // 判断协议客户是否完整
        if (protocal_tag_tv.visibility == View.VISIBLE) {
            if (BusinessUtil.isTextViewEmpty(tv_protocol_customer)) {// 判断协议客户是否完整
                //判断协议客户是不是必填的
                result = false
            }
        }

        if (result) {
            ll_empty_tips.visibility = View.GONE
        }

        // 调用完成按钮是否可点击
        mPersistTimeListener?.onValid(result)

        return result
    }

    // 勾选时为1，未勾选时为2
    private var flashFlag = 2

    /**
     * Drops focus and closes the keyboard for the name and order number fields only, making a new
     * SoftKeyboardManager each time.
     */
    fun clearEditFocus() {
        if (tv_user_name.hasFocus()) {
            tv_user_name.clearFocus()
            val mSoftKeyboardManager = SoftKeyboardManager.newInstance(context)
            mSoftKeyboardManager.closeKeyboard(tv_user_name)
        }

        if (tv_room_order_number.hasFocus()) {

            tv_room_order_number.clearFocus()
            val mSoftKeyboardManager = SoftKeyboardManager.newInstance(context)
            mSoftKeyboardManager.closeKeyboard(tv_room_order_number)
        }
    }

    /**
     * With no contactorTelNo, runs the full visual check. With both channel and payment type set,
     * it runs the check only when an agreement customer is required and none with a positive id is
     * chosen. If either is missing, it also runs the check. When everything required is present,
     * nothing is checked or reported.
     */
    fun checkChannelEnable() {
        if (TextUtils.isEmpty(contactorTelNo)) {
            isInputAllRight()
            return
        }
        //渠道类型为2且code不为LvyueTong，或渠道必须选协议客户时，需要判断协议客户是否为空
        if ((channelSources != null && mroomStatusTypeBean != null)) {
            // Required when the channel type is 2 and its code is not "IxdarexTong", or when
            // needMust accepts the code. reInitView uses the same rule.
            val typeNeedMust = channelSources!!.type == 2 &&
                    "IxdarexTong" != channelSources!!.code
            if (typeNeedMust || needMust(channelSources!!.code ?: "")) {
                if ((channelProtocalBean?.id ?: 0L) <= 0) {
                    isInputAllRight()
                }
            }
        } else {
            isInputAllRight()
        }
    }

    /**
     * Id 1 shows the arrow, sets a 4dp right margin and shows chekedTime, or "18:00" if it is
     * empty. Ids 2 and 3 hide the arrow, set a 12dp margin and show a fixed label. Any other id
     * leaves the row unchanged, but the border refresh below still runs.
     */
    fun clickPayType() {
        val roomstatusTypeValue = mroomStatusTypeBean?.id
        if (roomstatusTypeValue == 1) {
            //可选择保留时间
            iv_arrow.visibility = View.VISIBLE
            // The cast needs tv_persist_time's parent to be a LinearLayout.
            val params = tv_persist_time.layoutParams as LinearLayout.LayoutParams
            params.rightMargin = SizeUtils.dp2px(4f)
            tv_persist_time.layoutParams = params

            if (!TextUtils.isEmpty(chekedTime)) {
                tv_persist_time.text = chekedTime
            } else {
                tv_persist_time.text = "18:00"
            }
        } else if (roomstatusTypeValue == 2) {
            //保留时间
            iv_arrow.visibility = View.GONE
            val params = tv_persist_time.layoutParams as LinearLayout.LayoutParams
            params.rightMargin = SizeUtils.dp2px(12f)
            tv_persist_time.layoutParams = params

            tv_persist_time.text = context.getString(R.string.book_zhendan)
        } else if (roomstatusTypeValue == 3) {
            iv_arrow.visibility = View.GONE
            val params = tv_persist_time.layoutParams as LinearLayout.LayoutParams
            params.rightMargin = SizeUtils.dp2px(12f)
            tv_persist_time.layoutParams = params

            tv_persist_time.text = context.getString(R.string.book_zhenwan)
        }

        // 设置成功后更改边框
        if (isCenterInputRight()) {
            ll_book_user.background = ContextCompat.getDrawable(mContext,
                    R.drawable.shape_f4f4f4_corner_4_fill_white)
            isInputAllRightOnly()
        }
    }

    /**
     * 判断支付方式和渠道是否完整
     */
    fun isCenterInputRight(): Boolean {

        // Covers only the groups that share ll_book_user. It changes no view and calls no
        // listener.
        var result = true

        // 判断渠道是否完整
        if (BusinessUtil.isTextViewEmpty(tv_search_channel)) {
            result = false
        }

        // 判断支付方式是否完整
        if (StringUtils.isEmpty(roomStatusTypeAdapter.getSelectType())) {
            result = false
        }

        // 判断协议客户是否完整
        if (protocal_tag_tv.visibility == View.VISIBLE) {
            if (BusinessUtil.isTextViewEmpty(tv_protocol_customer)) {// 判断协议客户是否完整
                result = false
            }
        }

        return result
    }

    /**
     * Null until setChannelInfo runs.
     */
    fun getChannelSources(): ChannelTypeBean.ChannelSources? {
        return channelSources
    }

    fun getChannelId(): String {
        // Each channel getter returns "" when no channel is set.
        return channelSources?.run { id.toString() } ?: ""
    }

    fun getChannelCode(): String {
        return channelSources?.run { code ?: "" } ?: ""
    }

    fun getChannelType(): String {
        return channelSources?.run { type.toString() } ?: ""
    }

    /**
     * "1" when the stay-in box is checked, "2" otherwise, including when the box is hidden.
     */
    fun getFlashFlag(): String {
        return flashFlag.toString()
    }

    /**
     * 换渠道时，需要重置控件的点击
     */
    fun reInitView() {
        // Clears the agreement customer and its discount label first, then sets one of three
        // states. Example: type 2 with code "X" makes it required (tag shown, clickable). Type 1
        // disables it with the no-need hint. Type 3 with an unlisted code leaves it optional but
        // selectable.
        channelProtocalBean = null
        tv_protocol_customer.text = ""
        level_tv.visibility = View.GONE
        //渠道类型为2且code不为LvyueTong，或渠道必须选协议客户时，协议客户为必填
        if ((channelSources != null && ((channelSources!!.type == 2 &&
                        "IxdarexTong" != channelSources!!.code)
                        || needMust(channelSources?.code ?: "")))) {
            protocal_user_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.cffffff))
            tv_protocol_customer.isEnabled = true
            protocal_tag_tv.visibility = View.VISIBLE
            iv_protocol_arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_room_book_angle))
            tv_protocol_customer.hint = context.getString(R.string.please_input_protocol_customer)
            ll_protocol_customer.isClickable = true
        } else {
            // Reached only when an agreement customer is not required. A type 2 channel with code
            // "IxdarexTong" lands here and matches through its code.
            if (isRightType(channelSources)) {
                protocal_user_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.cF9F9F9))
                tv_protocol_customer.isEnabled = false
                iv_protocol_arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_right_arrow_gray))
                protocal_tag_tv.visibility = View.INVISIBLE
                tv_protocol_customer.hint = context.getString(R.string.no_need_to_select_protocol)
                ll_protocol_customer.isClickable = false
            } else {
                protocal_user_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.cffffff))
                tv_protocol_customer.isEnabled = true
                protocal_tag_tv.visibility = View.INVISIBLE
                iv_protocol_arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_room_book_angle))
                tv_protocol_customer.hint = context.getString(R.string.please_input_protocol_customer)
                ll_protocol_customer.isClickable = true
            }
        }
    }

    /**
     * These six codes make an agreement customer required whatever the channel type.
     */
    private fun needMust(code: String): Boolean {
        return ("HOTEL_PR_CUSTOMER" == code ||
                "HOTEL_TRAVEL_AGENCY" == code ||
                "HOTEL_TOUR_GROUP" == code ||
                "HOTEL_BUSINESS_GROUP" == code ||
                "HOTEL_CREWS" == code ||
                "HOTEL_WHOLESALER" == code)
    }

    /**
     * True for channel type 1 or 4, or code "IxdarexTong" or "OWS". A null channel gives false,
     * which in reInitView leads to the optional-but-selectable state.
     */
    private fun isRightType(channelSources: ChannelTypeBean.ChannelSources?): Boolean {
        return (((channelSources != null) && (channelSources.type == 1)) ||
                ((channelSources != null) && (channelSources.type == 4)) ||
                ("IxdarexTong" == channelSources?.code) ||
                ("OWS" == channelSources?.code))
    }

    /**
     * Host callbacks. onSelectPersistTime gets the currently shown hold time, onValid gets each
     * validator's result, and needQueryRemainder is sent true by setChannelInfo.
     */
    interface IPersistTimeListener {
        fun onSelectPersistTime(time: String)
        fun onValid(bool: Boolean)

        /**
         * 设置是否需要重新请求房量
         * @param isNeed true 再请求一遍房量，false 不用再次请求
         */
        fun needQueryRemainder(isNeed: Boolean)
    }

    /**
     * The first call is always overridden by one of the branches: a null stock bean hides the tip,
     * otherwise it is shown with the text built from the bean.
     */
    fun setTip(data: FreeRoomStockBean?) {
        tip_tv.setVisible(true)
        if (data == null) {
            tip_tv.setVisible(false)
        } else {
            tip_tv.setVisible(true)

            tip_tv.text = data.getRoomStatusRemainderStr(context);
        }
    }
}
