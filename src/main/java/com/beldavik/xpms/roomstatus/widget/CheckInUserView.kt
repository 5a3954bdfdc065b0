/*
 * Collects the contact, channel, protocol customer, payment type, channel order number and remark
 * for a check-in, all inside one inflated LinearLayout. The host supplies payment types and
 * channels through loadData1. It then passes the results of the contact, channel and protocol
 * pickers back through setUserPhone, setChannelInfo and setProtocolCustomer. Tapping a row opens a
 * search activity with its own request code, while the payment type uses an in-place picker. Most
 * edits end in isInputAllRight, which sends the form's validity to IPersistTimeListener.onValid. A
 * channel change also resets the protocol customer through reInitView, which makes that field
 * required, optional or disabled.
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

import com.bumptech.glide.Glide
import com.ixdarex.common.bean.bookroom.ChannelProtocalBean
import com.ixdarex.common.bean.bookroom.ChannelTypeBean
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.realroom.RoomSelectPersonResult
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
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
 * @des 填写联系人 view
 */
class CheckInUserView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener,
    SingleTextPickerView.ISingleTextSelectedListener {
    /**
     * Sent to the contact search and to the protocol customer search; it stays 0 until loadData1
     * is called.
     */
    private var hotelId: Long = 0 // 酒店id
    private lateinit var ll_user_phone_number: LinearLayout //  联系人（选择联系人容器）
    private lateinit var ll_search_channel: LinearLayout // 渠道
    private lateinit var ll_protocol_customer: LinearLayout //  协议客户
    private lateinit var ll_pay_type: LinearLayout //  支付方式
    private lateinit var tv_user_name: TextView //  联系人名称
    private lateinit var tv_user_phone_number: TextView //  联系人手机号
    private lateinit var channel_stayin_cb: CheckBox
    private lateinit var tv_search_channel: TextView //  渠道
    private lateinit var tv_protocol_customer: TextView //  协议客户
    private lateinit var tv_pay_type: TextView //  支付方式
    private lateinit var iv_level: ImageView //  会员等级图标
    private lateinit var tv_room_order_number: TextView //  渠道订单号
    private lateinit var ps_content: TextView //  备注
    private lateinit var tip_tv: TextView //  渠道房态提醒
    private lateinit var check_level_tv: TextView //  提示信息
    private lateinit var protocal_tag_tv: TextView //  协议客户必填标记
    private lateinit var protocal_user_ll: LinearLayout //  协议客户容器
    private lateinit var iv_protocol_arrow: ImageView //  协议客户箭头
    /**
     * Receives onValid after each validity check and needQueryRemainder(true) after each channel
     * change; while it is null, both notifications are dropped.
     */
    private var mPersistTimeListener: IPersistTimeListener? = null
    /**
     * Holds 1 while the stay-in checkbox is checked and 2 otherwise; getFlashFlag returns it as
     * text.
     */
    private var flashFlag = 2 //状态灵动标记

    /**
     * Only onValid and needQueryRemainder are called in this view; onSelectPersistTime is never
     * called here.
     */
    interface IPersistTimeListener {
        fun onSelectPersistTime(time: String)
        fun onValid(bool: Boolean)
        fun needQueryRemainder(isNeed: Boolean)
    }

    fun setOnPersistTimeListener(listener: IPersistTimeListener) {
        mPersistTimeListener = listener
    }

    /**
     * Property initializers and init blocks run in declaration order, so initView runs before the
     * properties declared below it get their values; initView must not read them.
     */
    init {
        initView()
    }

    private val roomStatusTypeAdapter: PayTypeAdapter = PayTypeAdapter()
    private var mroomStatusTypeBean: PayTypeBean? = null //选中的支付方式
    /**
     * Unfiltered payment types from loadData1; showPayTypeDialog and onSelectItem dereference it
     * with !!, so loadData1 must come first.
     */
    private var paymentTypeList: List<ChannelTypeBean.PaymentTypeList>? = null

    //所有渠道数据
    private var mChannelSources: ArrayList<ChannelTypeBean.ChannelSources> = ArrayList()
    private var channelProtocalBean: ChannelProtocalBean? = null // 选中的协议
    private var contactorTelNo: String? = null

    /**
     * 选中入住时间/留凭时间
     */
    private var chekedTime: String? = null
    /**
     * Stores the host's data and fills the adapter. Entries with id 0 are dropped here, just as
     * the picker and onSelectItem drop them. For example, ids [0, 1, 3] give the adapter two
     * entries. The cast requires the caller to pass an ArrayList of channels.
     */
    fun loadData1(
        paymentTypeList: List<ChannelTypeBean.PaymentTypeList>,
        channelSources: List<ChannelTypeBean.ChannelSources>,
        hotelId: Long
    ) {
        mChannelSources = channelSources as ArrayList<ChannelTypeBean.ChannelSources>
        this.paymentTypeList = paymentTypeList
        this.hotelId = hotelId
        val newList = mutableListOf<PayTypeBean>()
        paymentTypeList.forEach {
            if (it.id == 0) {
                return@forEach
            }
            newList.add(PayTypeBean(it.id, it.name))
        }
        roomStatusTypeAdapter.setDataList(newList)

    }


    /**
     * Selects the first payment type whose id is 1, shows its name and checks validity again. The
     * return leaves the whole method after the first match. If no entry has id 1 or no list is
     * loaded, nothing changes.
     */
    fun setDefaultPayType() {
        paymentTypeList?.forEach {
            if (it.id == 1) {
                mroomStatusTypeBean = PayTypeBean(it.id, it.name)
                tv_pay_type.text = it.name
                isInputAllRight()
                return
            }
        }
    }

    /**
     * Clearing the bean makes the payment id check in isInputAllRight fail, and the onValid result
     * reports that.
     */
    fun clearPayType() {
        mroomStatusTypeBean = null
        tv_pay_type.text = ""
        isInputAllRight()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_check_in_user, this, true)
        ll_user_phone_number = findViewById(R.id.ll_user_phone_number)
        ll_search_channel = findViewById(R.id.ll_search_channel)
        ll_protocol_customer = findViewById(R.id.ll_protocol_customer)
        ll_pay_type = findViewById(R.id.ll_pay_type)
        tv_user_name = findViewById(R.id.tv_user_name)
        tv_user_phone_number = findViewById(R.id.tv_user_phone_number)
        channel_stayin_cb = findViewById(R.id.channel_stayin_cb)
        tv_search_channel = findViewById(R.id.tv_search_channel)
        tv_protocol_customer = findViewById(R.id.tv_protocol_customer)
        tv_pay_type = findViewById(R.id.tv_pay_type)
        iv_level = findViewById(R.id.iv_level)
        tv_room_order_number = findViewById(R.id.tv_room_order_number)
        ps_content = findViewById(R.id.ps_content)
        tip_tv = findViewById(R.id.tip_tv)
        check_level_tv = findViewById(R.id.check_level_tv)
        protocal_tag_tv = findViewById(R.id.protocal_tag_tv)
        protocal_user_ll = findViewById(R.id.protocal_user_ll)
        iv_protocol_arrow = findViewById(R.id.iv_protocol_arrow)
        ll_user_phone_number.setOnClickListener(this)
        ll_search_channel.setOnClickListener(this)
        ll_protocol_customer.setOnClickListener(this)
        ll_pay_type.setOnClickListener(this)

        // Any change to the name or phone text, including text set in code by setUserPhone, runs
        // isInputAllRight, so the host receives onValid without being called explicitly.
        tv_user_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 更新确认按钮状态
                isInputAllRight()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        tv_user_phone_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                isInputAllRight()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        channel_stayin_cb.tag = 2
        // Unchecking the box, even when setChannelInfo hides it, puts flashFlag back to 2.
        channel_stayin_cb.setOnCheckedChangeListener { buttonView, isChecked ->
            flashFlag = if (isChecked) {
                1
            } else {
                2
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }


    /**
     * Each picker screen is started for a result with its own request code (10004 contact, 10005
     * channel, 10006 protocol customer). The casts require this view to live directly in an
     * Activity context. Keyboard focus is cleared first so that the soft keyboard does not stay
     * over the next screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_user_phone_number -> {
                //电话搜索关键字
                clearEditFocus()
                SearchPersonSelectActivity.start(v.context as Activity, 10004, hotelId)
            }
            R.id.ll_search_channel -> {
                clearEditFocus()
                SearchChannelActivity.start(
                    v.context as Activity,
                    tv_search_channel.text.toString(),
                    10005, mChannelSources
                )
            }
            R.id.ll_protocol_customer -> {
                clearEditFocus()
                // The protocol search is limited by the current hotel and the code of the selected
                // channel. With no channel selected, an empty code is sent.
                ProtocolCustomerActivity.start(
                    v.context as Activity,
                    tv_protocol_customer.text.toString(),
                    10006, hotelId, getChannelCode()
                )
            }
            R.id.ll_pay_type -> {
                showPayTypeDialog(tv_pay_type.text.toString())
            }
            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 直接设置联系人手机号
     */
    fun setUserPhone(phone: String) {
        //电话搜索关键字
        contactorTelNo = phone
        tv_user_phone_number.text = phone
        iv_level.setVisible(false)
    }

    // 联系人姓名
    fun getContactorName(): String {
        return tv_user_name.text.toString()
    }

    // 手机号
    fun getContactorTelNo(): String {
        return tv_user_phone_number.text.toString()
    }

    // 渠道订单号
    fun getChannelOrderNo(): String {
        return tv_room_order_number.text.toString()
    }

    /**
     * Returns the real time of the first time entry whose card number is empty. When no entry
     * matches, it falls back to 18:00 only if either of the two booking string resources is empty.
     * Otherwise it returns an empty string.
     */
    fun getDeadLine(): String {
        var time = ""
        val timeList = BusinessUtil.getRoomTimeInfo(context)
        for (tmpBean in timeList) {
            if (tmpBean.cardNo == "") {
                return tmpBean.mRealTime
            }
        }
        if ("" == context.getString(R.string.book_zhendan) || "" == context.getString(R.string.book_zhenwan)) {
            time = "18:00"
        }
        return time
    }

    //支付方式
    fun getPayType(): String {
        // Returns the selected payment id as text. With no selection, toString on the null id
        // gives the literal text null, not an empty string.
        return mroomStatusTypeBean?.id.toString()
    }

    fun getChannelProtocalCode(): String {
        var protocalCode = ""
        channelProtocalBean?.let {
            // A protocol without its own code falls back to its client code; with no protocol
            // selected, the result is empty.
            protocalCode = if (TextUtils.isEmpty(it.code)) {
                it.clientCode
            } else {
                it.code
            }
        }
        return protocalCode
    }

    fun getChannelProtocalId(): String {
        var protocalId = ""
        channelProtocalBean?.let {
            protocalId = it.id.toString()
        }
        return protocalId
    }

    fun getMemberLevel(): Int {
        var memberLevel = 0
        // Returns 0 when no member record is selected, for example after a contact was typed or
        // set by phone only.
        mMemberInfo?.let {
            memberLevel = it.level
        }
        return memberLevel
    }


    //备注
    fun getRemark(): String {
        return ps_content.text.toString()
    }

    fun getMemberCardNumber(): String {
        var number = ""
        mMemberInfo?.let {
            number = it.cardId ?: ""
        }
        return number
    }

    fun getMemberPhoneNumber(): String {
        var number = ""
        mMemberInfo?.let {
            number = it.mobile ?: ""
        }
        return number
    }

    // 选中会员信息
    private var mMemberInfo: RoomSelectPersonResult.PersonRecord? = null //不为空就是选中的会员，为空 就是新增

    /**
     * 选中会员
     */
    fun setUserPhone(phone: RoomSelectPersonResult.PersonRecord) {
        // Setting the phone and name text fires the TextWatchers, so validity is checked twice
        // here. A blank real name clears the name field.
        mMemberInfo = phone
        tv_user_phone_number.text = phone.mobile
        if (!TextUtils.isEmpty(phone.realName)) {
            tv_user_name.text = phone.realName.toString()
        } else {
            tv_user_name.text = ""
        }
        //显示佳会等级
        if (TextUtils.isEmpty(phone.levelIcon)) {
            iv_level.setVisible(false)
        } else {
            iv_level.setVisible(true)
            // Glide loads the icon into iv_level, with the request tied to this view.
            Glide.with(this).load(phone.levelIcon).into(iv_level)
        }
    }

    /**
     * 渠道信息
     */
    var channelSources: ChannelTypeBean.ChannelSources? = null
        private set

    /**
     * 渠道信息回调
     */
    fun setChannelInfo(searchRecord: ChannelTypeBean.ChannelSources) {
        // Only one channel code shows the stay-in checkbox. Any other code hides it and unchecks
        // it, which puts flashFlag back to 2. The stock tip is hidden until the host answers
        // needQueryRemainder through setTip.
        channelSources = searchRecord
        tv_search_channel.text = searchRecord.name
        if ("CTRIP" == searchRecord.code) {
            channel_stayin_cb.visibility = VISIBLE
        } else {
            channel_stayin_cb.visibility = GONE
            channel_stayin_cb.isChecked = false
        }
        tip_tv.setVisible(false)
        mPersistTimeListener?.needQueryRemainder(true)

        // reInitView has to run before isInputAllRight, because the check reads the required
        // marker that reInitView sets.
        reInitView()

        // onValid is pushed here on every channel change, so a newly required protocol customer
        // is reflected in the button state.
        isInputAllRight()
    }


    /**
     * A null stock result hides the tip; otherwise the tip shows the remainder text built from the
     * data.
     */
    fun setTip(data: FreeRoomStockBean?) {
        tip_tv.setVisible(true)
        if (data == null) {
            tip_tv.setVisible(false)
        } else {
            tip_tv.setVisible(true)
            tip_tv.text = data.getRoomStatusRemainderStr(context)
        }
    }

    /**
     * 协议客户
     */
    fun setProtocolCustomer(searchRecord: ChannelProtocalBean) {
        // The shown label prefers name and falls back to clientName. The discount hint is
        // refreshed from the protocol's promotion method and client discount.
        channelProtocalBean = searchRecord
        //协议客户name为空时显示clientName，否则显示name
        if (TextUtils.isEmpty(searchRecord.name)) {
            tv_protocol_customer.text = searchRecord.clientName
        } else {
            tv_protocol_customer.text = searchRecord.name
        }
        CommonUtils.updatePromotionMethodTv(
            context,
            searchRecord.promotionMethod,
            searchRecord.clientDiscount,
            check_level_tv
        )
        // onValid is sent only when channel, payment and protocol already pass; when they don't,
        // the last onValid value is left as it was.
        if (isCenterInputRight()) {
            isInputAllRight()
        }
    }

    /**
     * 选择入住时间/留凭时间后回调
     */
    fun setPersistTime(time: String) {
        chekedTime = time
    }

    /**
     * 是否可以确定入住
     */
    fun isInputAllRight(): Boolean {
        //电话号码、联系人、渠道、支付方式（必填）
        var isNameTelCorrent = false
        var isChannelCorrent = false
        var isPersistTimeCorrent = false
        var isPaymentCorrent = false
        // Four conditions must all hold: both phone and name non-empty, a channel shown, a payment
        // type with id above 0, and a protocol customer when its required marker is visible. With
        // no payment bean, the elvis gives 0, and 0 > 0 fails.
        isNameTelCorrent =
            !BusinessUtil.isTextViewEmpty(tv_user_phone_number) && !BusinessUtil.isTextViewEmpty(
                tv_user_name
            )
        isChannelCorrent = !BusinessUtil.isTextViewEmpty(tv_search_channel)
        // Elvis binds tighter than the comparison, so this reads (id ?: 0) > 0.
        isPersistTimeCorrent = mroomStatusTypeBean?.id ?: 0 > 0
        // 协议客户判断逻辑，协议客户类型下，必填；其余渠道判断逻辑，不需要填写。（判断标准：不为空）
        if (protocal_tag_tv.visibility == View.VISIBLE) {
            // 判断必填
            isPaymentCorrent = !BusinessUtil.isTextViewEmpty(tv_protocol_customer)
        } else {
            // 判断不必填
            isPaymentCorrent = true
        }
        // The result is pushed to the listener as well as returned, so callers that ignore the
        // return value still update the host's button.
        val result = isNameTelCorrent && isChannelCorrent && isPersistTimeCorrent && isPaymentCorrent
        //更新按钮状态
        mPersistTimeListener?.onValid(result)
        return result
    }

    /**
     * Clears focus and hides the keyboard separately for the name field and for the channel order
     * number field.
     */
    fun clearEditFocus() {
        // 清除editText焦点
        if (tv_user_name.hasFocus()) {
            tv_user_name.clearFocus()
            val softKey: SoftKeyboardManager = SoftKeyboardManager.newInstance(context)
            softKey.closeKeyboard(tv_user_name)
        }
        if (tv_room_order_number.hasFocus()) {
            tv_room_order_number.clearFocus()
            val softKey: SoftKeyboardManager = SoftKeyboardManager.newInstance(context)
            softKey.closeKeyboard(tv_room_order_number)
        }
    }


    //渠道、支付方式 与 协议客户（必填） 判断
    fun isCenterInputRight(): Boolean {
        var isPersistTimeCorrent = false
        val isChannelCorrent: Boolean
        var isPaymentCorrent = false
        //是否选渠道
        isPersistTimeCorrent = !BusinessUtil.isTextViewEmpty(tv_search_channel)
        //是否选支付方式
        isChannelCorrent =
            mroomStatusTypeBean != null && !StringUtils.isEmpty(mroomStatusTypeBean!!.typeName)
        // 协议客户判断逻辑，协议客户类型下，必填；其余渠道判断逻辑，不需要填写。（判断标准：不为空）
        if (protocal_tag_tv.visibility == View.VISIBLE) {
            // 判断必填
            isPaymentCorrent = !BusinessUtil.isTextViewEmpty(tv_protocol_customer)
        } else {
            return isPersistTimeCorrent && isChannelCorrent
        }
        return isPersistTimeCorrent && isChannelCorrent && isPaymentCorrent
    }


    /**
     * 获取渠道id
     */
    fun getChannelId(): String {
        var channelId = ""
        channelSources?.let {
            channelId = it.id.toString()
            return channelId
        }
        return channelId
    }

    fun getChannelCode(): String {
        var channelCode = ""
        channelSources?.let {
            channelCode = it.code
            return channelCode
        }
        return channelCode
    }

    /**
     *渠道类型
     */
    fun getChannelType(): String {
        var channelType = ""
        channelSources?.let {
            channelType = it.type.toString()
            return channelType
        }
        return channelType
    }

    /**
     * 获取flashFlag值
     */
    fun getFlashFlag(): String {
        // Returns 1 when the stay-in box is checked and 2 otherwise, as text.
        return flashFlag.toString()
    }

    /*
    *选择渠道之后页面重新初始化处理协议客户是否必填
     */
    fun reInitView() {
        // Any protocol chosen for the previous channel is discarded, so getChannelProtocalCode and
        // getChannelProtocalId return empty until a new one is picked.
        channelProtocalBean = null
        tv_protocol_customer.text = ""
        check_level_tv.visibility = View.GONE//隐藏提示内容
        // There are three states. The protocol customer is required for type 2 channels other than
        // IxdarexTong and for the needMust codes. It is disabled for isRightType channels. Otherwise
        // it is optional. needMust is checked first, so a needMust code is required whatever its
        // type.
        if ((channelSources?.type == 2 && "IxdarexTong" != channelSources?.code) ||
            needMust(channelSources?.code ?: "")
        ) {
            protocal_user_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.cffffff))
            tv_protocol_customer.isEnabled = true
            protocal_tag_tv.visibility = View.VISIBLE
            iv_protocol_arrow.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_room_book_angle
                )
            )
            tv_protocol_customer.hint =
                context.getString(R.string.please_input_protocol_customer)
            ll_protocol_customer.isClickable = true
        } else {
            // Disabled state: the row is greyed out and no longer clickable, and the required
            // marker is hidden, so validation skips the protocol customer.
            if (isRightType(channelSources)) {
                protocal_user_ll.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.cF9F9F9
                    )
                )
                tv_protocol_customer.isEnabled = false
                iv_protocol_arrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_right_arrow_gray
                    )
                )
                protocal_tag_tv.visibility = View.INVISIBLE
                tv_protocol_customer.hint =
                    context.getString(R.string.no_need_to_select_protocol)
                ll_protocol_customer.isClickable = false
            } else {
                // Optional state: the row stays clickable, but the marker is hidden, so an empty
                // protocol customer still passes validation.
                protocal_user_ll.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.cffffff
                    )
                )
                tv_protocol_customer.isEnabled = true
                protocal_tag_tv.visibility = View.INVISIBLE
                iv_protocol_arrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_room_book_angle
                    )
                )
                tv_protocol_customer.hint =
                    context.getString(R.string.please_input_protocol_customer)
                ll_protocol_customer.isClickable = true
            }
        }
    }

    //协议客户所有子渠道必选
    private fun needMust(code: String): Boolean {
        return ("HOTEL_PR_CUSTOMER" == code || "HOTEL_TRAVEL_AGENCY" == code ||
                "HOTEL_TOUR_GROUP" == code || "HOTEL_BUSINESS_GROUP" == code ||
                "HOTEL_CREWS" == code || "HOTEL_WHOLESALER" == code)
    }

    /**
     * The type is read from the argument, while both code checks read the property. reInitView
     * passes the property, so the two agree there. Types 1 and 4 disable the protocol row, as do
     * the two listed codes.
     */
    private fun isRightType(channelSources: ChannelTypeBean.ChannelSources?): Boolean {
        return ((channelSources?.type == 1 || channelSources?.type == 4) ||
                "IxdarexTong" == this.channelSources?.code || "OWS" == this.channelSources?.code)
    }

    /**
     * 选支付方式
     */
    private fun showPayTypeDialog(tag: String) {
        // The picker list leaves out id 0, just like loadData1. The position to preselect is
        // looked up from the payment name currently shown.
        val list: ArrayList<SingleTextPickerView.CardBean> = ArrayList()
        for (i in paymentTypeList!!.indices) {
            if (paymentTypeList!![i].id != 0) {
                val cardBean = SingleTextPickerView.CardBean(
                    paymentTypeList!![i].id, paymentTypeList!![i].name
                )
                list.add(cardBean)
            }
        }
        SingleTextPickerView(
            context, BusinessUtil.getTitleByType(context, 5), list, this,
            BusinessUtil.getSelectedPosition(tag, list)
        ).showTimePicker()
    }

    /**
     * The picker returns the chosen name. The bean is rebuilt from the first non-zero entry with
     * that name, so when names repeat, the first one wins. A name with no match leaves the text
     * set but the bean null, and validation then fails.
     */
    override fun onSelectItem(date: String, i: Int) {
        // 支付方式先置空，再按名称重新匹配
        tv_pay_type.text = date
        mroomStatusTypeBean = null
        for (j in paymentTypeList!!.indices) {
            if (paymentTypeList!![j].id != 0 && paymentTypeList!![j].name == date) {
                mroomStatusTypeBean =
                    PayTypeBean(paymentTypeList!![j].id, paymentTypeList!![j].name)
                break
            }
        }
        isInputAllRight()
    }
}
