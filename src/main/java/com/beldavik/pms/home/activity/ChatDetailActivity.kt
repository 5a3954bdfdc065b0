/*
 * Chat screen for one conversation, opened in one of two modes: with an IMChatListBean (IM mode)
 * or with a MessageConversationBean (conversation mode). initData reads whichever extra start put
 * in, and initView then builds the matching fragment, the header with order details, and a bottom
 * input bar that grows with the text. Sending goes through the IM fragment in IM mode; in
 * conversation mode it goes through the presenter, whose onSendMsgSuccess passes the text to the
 * list fragment and clears the input. Quick replies are fetched once and cached for later taps,
 * and the first-use guide dialog is controlled by a shared-preferences flag.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.im.IMChatListBean
import com.ixdarex.common.bean.im.IMOrderBean
import com.ixdarex.common.bean.message.ChatQuickBean
import com.ixdarex.common.bean.message.Datalist
import com.ixdarex.common.bean.message.MessageChatBean
import com.ixdarex.common.bean.message.MessageConversationBean
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.fragment.ChatDetailFragment
import com.beldavik.pms.home.fragment.ChatIMDetailFragment
import com.beldavik.pms.home.presenter.ChatDetailPresenter
import com.beldavik.pms.home.view.IChatDetailView
import com.beldavik.pms.home.widget.ChatGuideDialog
import com.beldavik.pms.home.widget.ChatQuickReplyDialog

/**
 * Acts as the MVP view for ChatDetailPresenter, the focus listener of the input box, the
 * keyboard-close callback for ChatDetailFragment and the title-bar double-click handler, so all of
 * those callbacks come back to this one object.
 */
class ChatDetailActivity : MvpBaseActivity<IChatDetailView, ChatDetailPresenter>(), IChatDetailView,
    View.OnFocusChangeListener, ChatDetailFragment.CloseKeyBoardListener,
    CommonTitleBar.OnTitleBarDoubleClickListener {
    /**
     * Set only when the screen is opened with the conversation extra; it feeds the
     * conversation-mode header, the bottom bar state and the presenter send call.
     */
    private var msgConversationBean: MessageConversationBean? = null
    private lateinit var ivClear: ImageView
    private lateinit var etSearch: EditText
    private lateinit var tvSend: TextView
    private lateinit var ivChat: ImageView
    /**
     * Base height for the input-bar formula in afterTextChanged; after the first layout pass it
     * holds 40f.getDp() instead of the raw 40f.
     */
    private var mHeight: Float = 40f
    private lateinit var rlBottom: RelativeLayout
    private lateinit var bottomShadowView: View
    private var mChatListFragment: ChatDetailFragment? = null
    private var mChatIMFragment: ChatIMDetailFragment? = null
    private lateinit var connectErrorLl: LinearLayout
    private lateinit var mChatQuickDialog: ChatQuickReplyDialog
    /**
     * Quick-reply cache: while null or empty, tapping iv_chat asks the presenter; once filled, the
     * dialog opens straight from it.
     */
    private var mQuickReplyList: MutableList<ChatQuickBean>? = null

    private lateinit var headInfoView: View
    private lateinit var timeLl: LinearLayout
    private lateinit var tvLiveTime: TextView
    private lateinit var moneyLl: LinearLayout
    private lateinit var tvLiveMoney: TextView
    private lateinit var roomTypeLl: LinearLayout
    private lateinit var tvLiveRoomType: TextView
    private lateinit var orderInfoLl: LinearLayout
    private lateinit var tvStatus: TextView
    /**
     * When non-null, IM mode wins over msgConversationBean in initView, initHeadInfo and dealSend.
     */
    private var mImChatListBean: IMChatListBean? = null

    companion object {
        /**
         * Stores the conversation bean under the key that initData reads back with
         * getSerializable.
         */
        fun start(context: Context, msgConversationBean: MessageConversationBean) {
            val intent = Intent(context, ChatDetailActivity::class.java)
            intent.putExtra("MSG_CONVERSATION_INFO", msgConversationBean)
            context.startActivity(intent)
        }


        /**
         * Stores the IM bean under the key that initData reads back with getParcelable; usually
         * only one of the two keys is present.
         */
        fun start(context: Context, imChatListBean: IMChatListBean) {
            val intent = Intent(context, ChatDetailActivity::class.java)
            intent.putExtra("IM_CHAT_LIST", imChatListBean)
            context.startActivity(intent)
        }
    }

    override fun onGetChatInfoSuccess(datas: ArrayList<MessageChatBean>) {
    }

    /**
     * The text is read before it is cleared, so the fragment receives the message as sent;
     * clearing first would hand it an empty string.
     */
    override fun onSendMsgSuccess() {
        mChatListFragment?.sendSuccess(etSearch.text.toString())
        ivClear.visibility = View.INVISIBLE
        etSearch.text.clear()
    }

    override fun onGetQuickReply(data: List<ChatQuickBean>) {
        // Keeping the list means later iv_chat taps reuse it and do not fetch again.
        mQuickReplyList = data as MutableList<ChatQuickBean>
        mChatQuickDialog.setData(mQuickReplyList!!)
        mChatQuickDialog.show()
    }

    override fun onGetMessageToken() {

    }


    /**
     * Both keys are read every time; the missing one is left null, and that null is what picks the
     * mode later.
     */
    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            msgConversationBean = bundle.getSerializable("MSG_CONVERSATION_INFO") as MessageConversationBean?
            mImChatListBean = bundle.getParcelable("IM_CHAT_LIST")
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        ivClear = findViewById(R.id.iv_clear)
        etSearch = findViewById(R.id.et_search)
        tvSend = findViewById(R.id.tv_send)
        ivChat = findViewById(R.id.iv_chat)
        connectErrorLl = findViewById(R.id.connect_error_ll)
        rlBottom = findViewById(R.id.rl_bottom)
        bottomShadowView = findViewById(R.id.bottom_shadow_view)
        headInfoView = findViewById(R.id.head_info_view)
        timeLl = findViewById<LinearLayout>(R.id.time_ll)
        tvLiveTime = findViewById<TextView>(R.id.tv_live_time)
        moneyLl = findViewById<LinearLayout>(R.id.money_ll)
        tvLiveMoney = findViewById<TextView>(R.id.tv_live_money)
        roomTypeLl = findViewById<LinearLayout>(R.id.room_type_ll)
        tvLiveRoomType = findViewById<TextView>(R.id.tv_live_room_type)
        orderInfoLl = findViewById<LinearLayout>(R.id.order_info_ll)
        tvStatus = findViewById<TextView>(R.id.tv_status)

        mCommonTitleBar.setDoubleClickListener(this)
        setWhiteBackGround()
        ivClear.setOnClickListener(this)
        tvSend.setOnClickListener(this)
        ivChat.setOnClickListener(this)
        connectErrorLl.setOnClickListener(this)

        etSearch.onFocusChangeListener = this
        mChatQuickDialog =
                ChatQuickReplyDialog(mActivity)
        // Picking a quick reply replaces the whole input text; it does not append to it.
        mChatQuickDialog.setRightListener(object :
            ChatQuickReplyDialog.IRightListener {
            override fun onRightClick(data: Datalist) {
                etSearch.setText(data.context)
            }
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            // Resizes the bottom bar by line count: 0 or 1 line gives 56 dp. With mHeight at 40
            // dp, 2 lines give 40+28+16 = 84 dp, and 4 lines give 40+56+16 = 112 dp, the same as
            // the cap used for 5 lines or more, so the height stops growing smoothly at four
            // lines.
            override fun afterTextChanged(s: Editable) {
                //变更输入框高度
                val lines = etSearch.lineCount

                //布局参数
                val params = rlBottom.layoutParams
                when (lines) {
                    0, 1 -> params.height = 56f.getDp()
                    else -> params.height = if (lines > 4) {
                        112f.getDp()
                    } else {
                        (mHeight + lines * 14f.getDp() + 16f.getDp()).toInt()
                    }
                }

                //设置布局
                rlBottom.layoutParams = params
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // trim { it <= ' ' } removes spaces and control characters, so input made only of
                // whitespace still hides the clear button.
                if (TextUtils.isEmpty(s.toString().trim { it <= ' ' })) {
                    ivClear.visibility = View.INVISIBLE
                } else {
                    ivClear.visibility = View.VISIBLE
                }
            }

        })

        // IM mode: the fragment is built from the IM bean, and its connection callbacks show or
        // hide the reconnect bar.
        if (mImChatListBean != null) {
            mChatIMFragment =
                ChatIMDetailFragment.getInstance(mImChatListBean!!)
            showFragment(R.id.report_fragment, mChatIMFragment, "ChatIMDetailFragment")
            mChatIMFragment?.setConnectListener(object :
                ChatIMDetailFragment.IConnectStatus {
                override fun onSuccess() {
                    connectErrorLl.visibility = View.GONE
                }

                override fun onFail() {
                    connectErrorLl.visibility = View.VISIBLE
                }

                // Either fragment calls this when it is ready; dealShowDialog makes sure the guide
                // appears at most once.
                override fun onReadyRequest() {
                    //显示第一次引导弹窗的
                    dealShowDialog()
                }

            })
            // A missing state falls back to 0, which keeps the input bar visible; only state 2
            // hides it.
            dealBottomView(mImChatListBean?.state ?: 0)
        } else {
            dealBottomView(msgConversationBean?.state ?: 0)
            // Conversation mode expects msgConversationBean to be set, meaning the screen was
            // opened through the conversation start overload.
            mChatListFragment =
                ChatDetailFragment.getInstance(msgConversationBean!!)
            // Lets the list fragment ask the activity to hide the keyboard through
            // closeKeyBoardNow.
            mChatListFragment?.setCloseKeyBoardListener(this)
            mChatListFragment?.setConnectListener(object :
                ChatDetailFragment.IConnectListener {
                override fun onReadyRequest() {
                    //显示第一次引导弹窗的
                    dealShowDialog()
                }

            })
            showFragment(R.id.report_fragment, mChatListFragment, "ChatDetailFragment")

        }

        // Runs after the mode is chosen, because it reads the same two beans to fill the title and
        // header rows.
        initHeadInfo()
        etSearch.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the measurement below runs only once, on
                // the first layout pass.
                etSearch.viewTreeObserver.removeGlobalOnLayoutListener(this)
                etSearch.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
                )
                mHeight = etSearch.height.toFloat()
                mHeight = 40f.getDp().toFloat()
            }
        })
    }

    /**
     * State 2 hides both the input bar and its shadow; every other value shows them.
     */
    private fun dealBottomView(state: Int) {
        if (state == 2) {
            rlBottom.visibility = View.GONE
            bottomShadowView.visibility = View.GONE
        } else {
            rlBottom.visibility = View.VISIBLE
            bottomShadowView.visibility = View.VISIBLE
        }
    }

    private fun dealShowDialog() {
        // The flag is saved before the dialog is shown, so a second onReadyRequest never opens the
        // guide again, even if the dialog is dismissed at once.
        if (SPUtils.getInstance().getInt("CHAT_GUIDE", 0) != 1) {
            SPUtils.getInstance().put("CHAT_GUIDE", 1)
            val chatGuideDialog = ChatGuideDialog(mActivity)
            chatGuideDialog.show()
        }
    }

    /**
     * In IM mode the header comes from the orderInfo JSON; in conversation mode it comes from
     * fields of the conversation bean. Each row (time, money, room type, order info) is hidden
     * when it has nothing to show.
     */
    private fun initHeadInfo() {
        if (mImChatListBean != null) {
            // Any exception during parsing or formatting hides the whole header and sets the title
            // from the nickname alone through dealTitle(null).
            try {
                val imOrderBean =
                    GsonUtil.parseJsonWithGson(mImChatListBean?.orderInfo, IMOrderBean::class.java)
                // The title is set before the null check, so a nickname still shows when no order
                // data could be parsed.
                dealTitle(imOrderBean)
                if (imOrderBean == null) {
                    headInfoView.visibility = View.GONE
                } else {
                    headInfoView.visibility = View.VISIBLE
                    // The day count uses the full checkIn and checkOut strings, while the text
                    // shows only their first 11 characters.
                    val days =
                        TimeUtils.daysBetween(imOrderBean.checkIn, imOrderBean.checkOut)
                    if (imOrderBean.checkIn.isNullOrEmpty()) {
                        timeLl.visibility = View.GONE
                    } else {
                        tvLiveTime.text = resources.getString(
                            R.string.home_chat_check_time,
                            imOrderBean.checkIn!!.substring(0, 11),
                            imOrderBean.checkOut!!.substring(0, 11),
                            days
                        )

                        timeLl.visibility = View.VISIBLE
                    }

                    // Zero or a negative amount hides the money row.
                    if (imOrderBean.orderMoney > 0) {
                        moneyLl.visibility = View.VISIBLE
                        //金额
                        tvLiveMoney.text = CommonUtils.changeMoney(imOrderBean.orderMoney)

                    } else {
                        moneyLl.visibility = View.GONE
                    }


                    //房型
                    var roomType = if (imOrderBean.layoutInfo.isNullOrEmpty()) {
                        ""
                    } else {
                        imOrderBean.layoutInfo + " "
                    }
                    // Joining the room text: layoutInfo "A" with roomInfo "B" gives "A B", only
                    // "A" gives "A " with a trailing space, and only "B" gives "B".
                    roomType = if (imOrderBean.roomInfo.isNullOrEmpty()) {
                        roomType
                    } else {
                        "$roomType${imOrderBean.roomInfo}"
                    }
                    if (roomType.isEmpty()) {
                        roomTypeLl.visibility = View.GONE
                    } else {
                        //房型赋值
                        tvLiveRoomType.text = roomType
                        roomTypeLl.visibility = View.VISIBLE
                    }

                    //状态
                    var status = ""
                    // The order number and the status label are joined with no separator between
                    // them; an unknown status code adds an empty string.
                    status += imOrderBean.orderNum
                    status += getIMOrderStatus(imOrderBean.orderStatus)

                    if (status.isEmpty()) {
                        orderInfoLl.visibility = View.GONE

                    } else {
                        //状态赋值
                        tvStatus.text = status
                        orderInfoLl.visibility = View.VISIBLE
                    }
                }

            } catch (e: Exception) {
                headInfoView.visibility = View.GONE
                dealTitle(null)
            }

        } else {
            // In conversation mode the title is channelCustomName when it is non-empty, and the
            // generic chat_detail string otherwise.
            val msg = msgConversationBean
            if (msg != null && !TextUtils.isEmpty(msg.channelCustomName)) {
                mCommonTitleBar.setCenterTextView(msg.channelCustomName)
            } else {
                mCommonTitleBar.setCenterTextView(getString(R.string.chat_detail))
            }
            // Both dates are in milliseconds and must be positive. They are formatted in the
            // logged-in hotel's time zone, and the day count is worked out from those formatted
            // strings.
            if (msg!!.checkInDate > 0 && msg.checkOutDate > 0) {
                timeLl.visibility = View.VISIBLE
                val checkInDateStr = TimeUtils.millis2String(msg.checkInDate,
                    TimeUtils.YMR_FORMAT, UserCenter.getInstance(this).loginHotelBean.timeZone)
                val checkOutDateStr= TimeUtils.millis2String(msg.checkOutDate,
                    TimeUtils.YMR_FORMAT, UserCenter.getInstance(this).loginHotelBean.timeZone)
                val days =
                    TimeUtils.daysBetween(checkInDateStr, checkOutDateStr)
                tvLiveTime.text = resources.getString(
                    R.string.home_chat_check_time,
                    checkInDateStr,
                    checkOutDateStr,
                    days
                )
            } else {
                timeLl.visibility = View.GONE
            }

            if (msg.bookingAmount > 0) {
                moneyLl.visibility = View.VISIBLE
                //金额
                tvLiveMoney.text = CommonUtils.changeMoney(msg.bookingAmount)

            } else {
                moneyLl.visibility = View.GONE
            }
            var roomType = ""
            //房型
            if (msg.channelRoomTypeName.isNullOrEmpty()) {
                roomTypeLl.visibility = View.GONE
            } else {
                //房型赋值
                roomType = msg.channelRoomTypeName
                tvLiveRoomType.text = roomType
                roomTypeLl.visibility = View.VISIBLE
            }
            //状态
            var status = ""
            // The booking code, if any, comes first, followed by the label from getOrderState; if
            // both are empty the order-info row is hidden.
            status += if (msg.bookingCode.isNullOrEmpty()) {
                ""
            } else {
                msg.bookingCode
            }
            status += getOrderState(msg.channelThreadType, msg.channelThreadStatus)
            if (status.isEmpty()) {
                orderInfoLl.visibility = View.GONE

            } else {
                //状态赋值
                tvStatus.text = status
                orderInfoLl.visibility = View.VISIBLE
            }
        }


    }

    /**
     * Builds the title from nick and phone. For example, nick "N" with phone "P" gives "N P", nick
     * alone gives "N " and phone alone gives "P". With neither, it falls back to userId, or to the
     * chat_detail string when userId is null.
     */
    private fun dealTitle(imOrderBean: IMOrderBean?) {
        //用户昵称
        var nickname = if (mImChatListBean?.nick.isNullOrEmpty()) {
            ""
        } else {
            mImChatListBean?.nick + " "
        }

        //手机号
        nickname = if (imOrderBean?.phone.isNullOrEmpty()) {
            nickname
        } else {
            "$nickname${imOrderBean?.phone}"
        }

        if (nickname.isNotEmpty()) {
            mCommonTitleBar.setCenterTextView(nickname)
        } else {
            val from = mImChatListBean?.userId ?: getString(R.string.chat_detail)
            mCommonTitleBar.setCenterTextView(from)
        }
    }

    /**
     * Only codes 1, 2, 4, 10, 11 and 12 have a label; every other code returns an empty string, so
     * the header then shows just the order number.
     */
    private fun getIMOrderStatus(orderState: Int): String {
        var state = ""
        when (orderState) {
            1 -> {
                state = resources.getString(R.string.im_order_type1)
            }
            2 -> {
                state = resources.getString(R.string.im_order_type2)
            }
            4 -> {
                state = resources.getString(R.string.im_order_type4)
            }
            10 -> {
                state = resources.getString(R.string.im_order_type10)
            }
            11 -> {
                state = resources.getString(R.string.im_order_type11)
            }
            12 -> {
                state = resources.getString(R.string.im_order_type12)
            }

        }

        return state
    }

    /**
     * Two-level lookup: orderType 1 takes states 1–5, type 2 takes states 1–4 and type 3 takes
     * states 1–7, each from its own string set. Any other pair returns an empty string.
     */
    private fun getOrderState(
        orderType: Int,
        orderState: Int
    ): String {
        var state = ""

        when (orderType) {
            1 -> { //请求
                when (orderState) {
                    1 -> {
                        state = resources.getString(R.string.request_type_1)
                    }
                    2 -> {
                        state = resources.getString(R.string.request_type_2)
                    }
                    3 -> {
                        state = resources.getString(R.string.request_type_3)
                    }
                    4 -> {
                        state = resources.getString(R.string.request_type_4)
                    }
                    5 -> {
                        state = resources.getString(R.string.request_type_5)
                    }
                }
            }
            2 -> { //优惠券
                when (orderState) {
                    1 -> {
                        state = resources.getString(R.string.discount_type_1)
                    }
                    2 -> {
                        state = resources.getString(R.string.discount_type_2)
                    }
                    3 -> {
                        state = resources.getString(R.string.discount_type_3)
                    }
                    4 -> {
                        state = resources.getString(R.string.discount_type_4)
                    }
                }
            }
            3 -> { //代预约
                when (orderState) {
                    1 -> {
                        state = resources.getString(R.string.book_type_1)
                    }
                    2 -> {
                        state = resources.getString(R.string.book_type_2)
                    }
                    3 -> {
                        state = resources.getString(R.string.book_type_3)
                    }
                    4 -> {
                        state = resources.getString(R.string.book_type_4)
                    }
                    5 -> {
                        state = resources.getString(R.string.book_type_5)
                    }
                    6 -> {
                        state = resources.getString(R.string.book_type_6)
                    }
                    7 -> {
                        state = resources.getString(R.string.book_type_7)
                    }
                }
            }
        }
        return state
    }

    /**
     * Only gaining focus with text present shows the clear button; losing focus changes nothing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            //获得焦点
            if (!StringUtils.isEmpty(etSearch.text.toString())) {
                ivClear.visibility = View.VISIBLE
            }
        }
    }

    override fun createPresenter(): ChatDetailPresenter {
        return ChatDetailPresenter(this)
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        ToastUtils.showShort(e?.message)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_chat_detail
    }

    override fun doBusiness() {

    }

    /**
     * IM mode sends directly through the fragment. Conversation mode sends through the presenter
     * with the logged-in hotel id and the conversation id as a string, and the result comes back
     * in onSendMsgSuccess or onError.
     */
    private fun dealSend(sendStr: String) {
        if (mImChatListBean != null) {
            mChatIMFragment?.send(sendStr)
        } else {
            presenter.sendMsgContent(
                UserCenter.getInstance(this).loginHotelBean.id,
                msgConversationBean?.id.toString(),
                sendStr
            )
        }
    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.tv_send -> {
                // Only the trimmed text is checked for being empty; the untrimmed text is what
                // gets sent.
                if (StringUtils.isEmpty(etSearch.text.toString().trim { it <= ' ' })) {
                    ToastUtils.showLong(getText(R.string.content_can_not_empty))
                } else {
                    dealSend(etSearch.text.toString())
                }
            }
            R.id.iv_clear -> {
                etSearch.setText("")
                ivClear.visibility = View.INVISIBLE
            }
            // The error bar is hidden before the reconnect attempt; the IM fragment's onFail shows
            // it again if the attempt fails.
            R.id.connect_error_ll -> {
                connectErrorLl.visibility = View.GONE
                mChatIMFragment?.reConnect()
            }
            // The first tap fetches the list through the presenter and onGetQuickReply opens the
            // dialog; later taps open it from the cache.
            R.id.iv_chat -> {
                if (mQuickReplyList.isNullOrEmpty()) {
                    presenter.getChatQuickReply()
                } else {
                    mChatQuickDialog.setData(mQuickReplyList!!)
                    mChatQuickDialog.show()
                }
            }
        }
    }

    /**
     * Clears the input and hides the clear button; it does not touch the soft keyboard.
     */
    fun hiddenKey() {
        ivClear.visibility = View.INVISIBLE
        etSearch.text.clear()
    }

    /**
     * Always returns false, so no touch is reported as one that should hide the keyboard.
     */
    override fun isShouldHideKeyboard(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun initTitleBar() {
        mCommonTitleBar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                closeKeyBoardNow()
                onBackPressed()
            }
        }
    }

    override fun closeKeyBoardNow() {
        // Focus is cleared first so the input stops holding the keyboard, and then the keyboard is
        // hidden using the input's application window token.
        etSearch.clearFocus()
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            etSearch.applicationWindowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    fun showError() {
        connectErrorLl.visibility = View.VISIBLE
    }

    /**
     * Double-tapping the title bar scrolls whichever fragment exists back to position 0; initView
     * creates only one of the two.
     */
    override fun onClicked(v: View?) {
        LogUtils.e("-----双击lll11111111")
        mChatIMFragment?.smoothScrollToPosition(0)
        mChatListFragment?.smoothScrollToPosition(0)
    }

}
