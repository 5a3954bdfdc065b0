/*
 * Renders the check-out settlement panel: it shows consumption, settlement and remaining-balance
 * figures from an OrderRoomFeeResultBean, and lets the user pick a settlement type, a payment way,
 * a project item and a target room through picker dialogs. The host must call setPayTypeChannel
 * and setData before the user taps a row, because the click handlers read the stored config and
 * fee beans without further checks. Pay-way and project lists arrive asynchronously from
 * ArrangeRoomViewPresenter through the IArrangeRoomInfoView callbacks. The isParentRequest flag
 * tells getProjectList whether a reply followed a pay-way change or a direct tap. The public
 * getters at the end hand the user's choices back to the host.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.order.ArrangeRoomProjectBean
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.bean.order.PayWayBean
import com.ixdarex.common.bean.order.SettleTypeBean
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.customview.SwitchButton
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.CheckOutActivity
import com.beldavik.xpms.order.presenter.ArrangeRoomViewPresenter
import com.beldavik.xpms.order.util.BusinessUtil
import com.beldavik.xpms.order.view.IArrangeRoomInfoView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @Description:退房结账控件
 */
class CheckOutDetailView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener, View.OnTouchListener, IArrangeRoomInfoView {
    private var mRlSettleType: RelativeLayout? = null
    private var mRlPayType: RelativeLayout? = null
    private var mRlProject: RelativeLayout? = null
    private var mRlRoom: RelativeLayout? = null
    private var mRlSettleMoney: RelativeLayout? = null
    private var mRlSwitchTo: RelativeLayout? = null
    private var mSettleTv: TextView? = null
    private var mPayTypeTv: TextView? = null
    private var mProjectTv: TextView? = null
    private var mRoomTv: TextView? = null
    private var mPayTv: TextView? = null
    private var mMoneyTv: EditText? = null
    private var mRoomNameTv: TextView? = null
    private var mSwitchToTv: TextView? = null
    private var mChannelTv: TextView? = null
    private var mCustomTv: TextView? = null
    private var mRlCanSettle: RelativeLayout? = null
    private var mSbSettleOrNot: SwitchButton? = null
    private var mCommentEt: EditText? = null
    private var mAllConsumeMarkTv: TextView? = null
    private var mAllSettleMarkTv: TextView? = null
    private var mAllConsumeTv: TextView? = null
    private var mArConsumeTv: TextView? = null
    private var mSelfConsumeTv: TextView? = null
    private var mAllSettleTv: TextView? = null
    private var mArSettleTv: TextView? = null
    private var mSelfSettleTv: TextView? = null
    private var mAllLeftMoneyTv: TextView? = null
    private var mArLeftMoneyTv: TextView? = null
    private var mSelfLeftMoneyTv: TextView? = null
    private var mMoneySymbolSelfTv: TextView? = null
    private var mLlAr: LinearLayout? = null
    private var mLlSelfSettle: LinearLayout? = null
    private var mArPayWayTv: TextView? = null
    private var mArProjectNameTv: TextView? = null
    private var mArSettleMoneyTv: TextView? = null
    private var mConsumeRestMarkTv: TextView? = null
    private var mArSettleAmountMarkTv: TextView? = null
    private var mSwitchAmountMarkTv: TextView? = null
    var mPayType: Int? = null
    var mProjectName: Int? = null
    var mRemark: Int? = null
    /**
     * Room id chosen in the room picker, stored as Long; getSwitchRoomId returns an empty string
     * while it is still null.
     */
    var mSwitchToRoom: Long? = null
    /**
     * Mirrors the settle switch: the switch listener updates it, and setData forces it to true.
     */
    var isSettleFlag = false
    /**
     * Set only by setData; the dialogs, the switch listener and getSelfRest all read from it.
     */
    private var mFeeResultBean: OrderRoomFeeResultBean? = null
    /**
     * Rebuilt on every showSettleWayDialog call: it always holds id 1 (self) and adds id 2
     * (switch) only when a transfer is possible.
     */
    private var mSettleTypeList: MutableList<SettleTypeBean>? = null
    //支付方式
    private var mPayWayList: List<PayWayBean>? = null
    /**
     * Current pay-way choice, changed in place by the pay-way picker; while its code is empty, the
     * project row refuses to open.
     */
    private var mPayWayBean = PayWayBean()
    //项目名称
    private var mProjectList: List<ArrangeRoomProjectBean>? = null
    /**
     * Current project choice, changed in place by the project picker or auto-filled by
     * getProjectList, and emptied by clearProject.
     */
    private var mProjectBean = ArrangeRoomProjectBean()

    /**
     * Created at the end of initView; it receives this view as the callback target for the pay-way
     * and project requests.
     */
    private var mPresenter: ArrangeRoomViewPresenter? = null
    //应扣金额
    var mAccoutSum: Long = 0
    //是否是父子界面请求使用支付方式
    private var isParentRequest: Boolean = false
    /**
     * Null until the user picks in the settle-type dialog; getSettleType and getSelfRest treat
     * null as self settlement.
     */
    private var mSettleTypeBean: SettleTypeBean? = null
    /**
     * Set by setPayTypeChannel; requestPayWay and requestProject read its first order room, so it
     * must hold at least one room before those rows are tapped.
     */
    private var mCheckOutConfigBean: CheckOutConfigBean? = null


    /**
     * Runs in the constructor, so every view reference and the presenter exist before the host
     * calls any setter.
     */
    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot true, the layout's children are added to this LinearLayout, and the
        // returned view is this layout itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_check_out_detail, this, true)

        // Each lookup yields null if the id is absent from the layout, which is why every later
        // use of these fields is null-guarded.
        mRlSettleType = view.findViewById<View>(R.id.rl_settle_type) as RelativeLayout?
        mRlPayType = view.findViewById<View>(R.id.rl_pay_type) as RelativeLayout?
        mRlProject = view.findViewById<View>(R.id.rl_project) as RelativeLayout?
        mRlRoom = view.findViewById<View>(R.id.rl_room) as RelativeLayout?
        mRlSettleMoney = view.findViewById<View>(R.id.rl_settle_money) as RelativeLayout?
        mRlSwitchTo = view.findViewById<View>(R.id.rl_switch_to) as RelativeLayout?
        mRlCanSettle = view.findViewById<View>(R.id.rl_can_settle) as RelativeLayout?
        mSbSettleOrNot = view.findViewById<View>(R.id.sb_settle_or_not) as SwitchButton?
        mCommentEt = view.findViewById(R.id.comment_et)
        mLlAr = view.findViewById(R.id.ll_ar)
        mLlSelfSettle = view.findViewById(R.id.ll_self_settle)
        mSettleTv = view.findViewById<View>(R.id.settle_tv) as TextView?
        mPayTypeTv = view.findViewById<View>(R.id.pay_type_tv) as TextView?
        mProjectTv = view.findViewById<View>(R.id.project_tv) as TextView?
        mRoomTv = view.findViewById<View>(R.id.room_tv) as TextView?
        mPayTv = view.findViewById<View>(R.id.pay_tv) as TextView?
        mMoneyTv = view.findViewById<View>(R.id.money_tv) as EditText?
        mSwitchToTv = view.findViewById<View>(R.id.switch_to_tv) as TextView?
        mChannelTv = view.findViewById<View>(R.id.channel_tv) as TextView?
        mCustomTv = view.findViewById<View>(R.id.custom_tv) as TextView?
        mAllConsumeMarkTv = view.findViewById<View>(R.id.tv_all_consume_mark) as TextView?
        mAllSettleMarkTv = view.findViewById<View>(R.id.tv_all_settle_mark) as TextView?
        mAllConsumeTv = view.findViewById(R.id.all_consume_tv)
        mArConsumeTv = view.findViewById(R.id.ar_consume_tv)
        mSelfConsumeTv = view.findViewById(R.id.self_consume_tv)
        mAllSettleTv = view.findViewById(R.id.all_settle_tv)
        mArSettleTv = view.findViewById(R.id.ar_settle_tv)
        mSelfSettleTv = view.findViewById(R.id.self_settle_tv)
        mAllLeftMoneyTv = view.findViewById(R.id.all_left_money_tv)
        mArLeftMoneyTv = view.findViewById(R.id.ar_left_money_tv)
        mSelfLeftMoneyTv = view.findViewById(R.id.self_left_money_tv)
        mMoneySymbolSelfTv = view.findViewById<View>(R.id.tv_money_symbol_self) as TextView?
        mArPayWayTv = view.findViewById<View>(R.id.ar_pay_way_tv) as TextView?
        mArProjectNameTv = view.findViewById<View>(R.id.ar_project_name_tv) as TextView?
        mArSettleMoneyTv = view.findViewById<View>(R.id.ar_settle_money_tv) as TextView?
        mArSettleAmountMarkTv = view.findViewById<View>(R.id.tv_ar_settle_amount_mark) as TextView?
        mConsumeRestMarkTv = view.findViewById<View>(R.id.tv_consume_rest_mark) as TextView?
        mSwitchAmountMarkTv = view.findViewById<View>(R.id.tv_switch_amount_mark) as TextView?
        mRoomNameTv = view.findViewById<View>(R.id.room_name_tv) as TextView?

        if (mRlSettleType != null)
            // The settle-type, pay-type, project and room rows all route to onClick, which tells
            // them apart by view id.
            mRlSettleType!!.setOnClickListener(this)
        if (mRlPayType != null)
            mRlPayType!!.setOnClickListener(this)
        if (mRlProject != null)
            mRlProject!!.setOnClickListener(this)
        if (mRlRoom != null)
            mRlRoom!!.setOnClickListener(this)
        if (mSbSettleOrNot != null)
            // The switch is checked before its listener is registered, so this initial state does
            // not reach isSettleFlag; setData sets that flag explicitly.
            mSbSettleOrNot!!.isChecked = true
        if (mCommentEt != null)
            // onTouch keeps the scrolling parent from stealing gestures while the comment field is
            // touched.
            mCommentEt!!.setOnTouchListener(this)
        if (mSbSettleOrNot != null) {
            // When checked, each breakdown block is shown only if its remaining amount is
            // non-zero, and both are shown when no fee data is loaded; when unchecked, both are
            // hidden. Example: arRest 0 and selfRest 1500 hides the ar block and shows the self
            // block.
            mSbSettleOrNot!!.setOnCheckedChangeListener { buttonView, isChecked ->
                isSettleFlag = isChecked
                if (isChecked) {
                    if (mFeeResultBean?.orderRoomFeeResult != null) {
                        if (mFeeResultBean!!.orderRoomFeeResult!!.arRest == 0L) {
                            if (mLlAr != null)
                                mLlAr!!.visibility = View.GONE
                        } else {
                            if (mLlAr != null)
                                mLlAr!!.visibility = View.VISIBLE
                        }
                        // This repeats the outer null check, so here the self block simply follows
                        // selfRest in the same way as the ar block above.
                        if (mFeeResultBean != null && mFeeResultBean!!.orderRoomFeeResult != null) {
                            if (mFeeResultBean!!.orderRoomFeeResult!!.selfRest == 0L) {
                                if (mLlSelfSettle != null)
                                    mLlSelfSettle!!.visibility = View.GONE
                            } else {
                                if (mLlSelfSettle != null)
                                    mLlSelfSettle!!.visibility = View.VISIBLE
                            }
                        } else {
                            if (mLlSelfSettle != null)
                                mLlSelfSettle!!.visibility = View.VISIBLE
                        }
                    } else {
                        if (mLlAr != null)
                            mLlAr!!.visibility = View.VISIBLE
                        if (mLlSelfSettle != null)
                            mLlSelfSettle!!.visibility = View.VISIBLE
                    }
                } else {
                    if (mLlAr != null)
                        mLlAr!!.visibility = View.GONE
                    if (mLlSelfSettle != null)
                        mLlSelfSettle!!.visibility = View.GONE
                }

            }
        }
        // The view's own context is used here; it is the same Context passed to the constructor.
        mPresenter = ArrangeRoomViewPresenter(context)
    }

    /**
     * Dispatches by the id of the clicked row. Every path, including the early return on the
     * project row, reports the click to SensorsDataAutoTrackHelper before leaving.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rl_settle_type) {
            showSettleWayDialog(mSettleTv?.text.toString())
        } else if (v.id == R.id.rl_pay_type) {
            // The pay-way list is cached after the first reply. Null means it was never fetched,
            // so the request is sent and getPayWayList opens the picker when the reply arrives.
            if (mPayWayList == null) {
                requestPayWay()
            } else {
                selectPayWayList(mPayWayList)
            }
        } else if (v.id == R.id.rl_project) {
            // Projects are fetched per pay-way code, so a project cannot be chosen until a pay way
            // has been picked.
            if (TextUtils.isEmpty(mPayWayBean.paymentClassifyCode)) {
                ToastUtils.showShort(context.getString(R.string.forward_before_pay_way))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            // Unlike the pay-way cache, an empty project list also triggers a new fetch.
            if (mProjectList == null || mProjectList!!.isEmpty()) {
                requestProject()
            } else {
                getProjectList(mProjectList)
            }
        } else if (v.id == R.id.rl_room) {
            showRoomDialog(mRoomTv?.text.toString())
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Asks for pay ways for the hotel of the first order room, with consumeType 1. The reply comes
     * back through getPayWayList, or through onError on failure.
     */
    private fun requestPayWay() {
        val param = java.util.HashMap<String, Any?>()
        param["hotelId"] = mCheckOutConfigBean!!.orderRooms!![0]!!.hotelId
        param.put("consumeType", 1)
        if (mPresenter != null) {
            mPresenter!!.getPayWay(param, this)
        }
    }

    /**
     * Builds the project query from the first order room and the chosen pay-way code. orderId,
     * channelId and arCustomerId are added only when non-null, while channelCode and
     * arCustomerName are always put, even when null. The reply comes back through getProjectList.
     */
    private fun requestProject() {
        val param = java.util.HashMap<String, Any?>()
        val orderRoomBean = mCheckOutConfigBean!!.orderRooms!![0]
        param["hotelId"] = orderRoomBean!!.hotelId
        param.put("payWayCode", mPayWayBean.paymentClassifyCode)
        orderRoomBean?.orderId?.let {
            param.put("orderId", it)
        }
        orderRoomBean?.channelId?.let {
            param.put("channelId", it)
        }
        param.put("channelCode", orderRoomBean?.channelCode)
        orderRoomBean?.arCustomerId?.let {
            param.put("arCustomerId", it)
        }
        param.put("arCustomerName", orderRoomBean?.arCustomerName)

        if (mPresenter != null) {
            mPresenter!!.getProjectList(param, this)
        }
    }


    /**
     * Offers the transfer rooms except the room currently being checked out, as held by
     * CheckOutActivity. Example: transfer rooms 11, 12 and 13 with current room 12 gives a picker
     * of 11 and 13. Nothing opens when the list is null or empty, and rooms are added only when
     * the context is a CheckOutActivity.
     */
    private fun showRoomDialog(tag: String) {
        val cardBeenList = ArrayList<SingleTextPickerView.CardBean>()
        if (mFeeResultBean?.transferOrderRooms != null) {
            if (mFeeResultBean != null && mFeeResultBean!!.transferOrderRooms != null && mFeeResultBean!!.transferOrderRooms!!.size == 0) {
                return
            }
            for (transferOrderRoom in mFeeResultBean!!.transferOrderRooms!!) {
                if (mContext is CheckOutActivity) {
                    if ((mContext as CheckOutActivity).mOrderRoomBean != null && transferOrderRoom.id == (mContext as CheckOutActivity).mOrderRoomBean!!.id) {
                        continue
                    }
                    // The picker carries the room id as Int; the selection callback stores it back
                    // as Long in mSwitchToRoom.
                    cardBeenList.add(SingleTextPickerView.CardBean(transferOrderRoom.id.toInt(), transferOrderRoom.roomName.toString()))
                }
            }
            val singleTextPickerView = SingleTextPickerView(mContext,
                    BusinessUtil.getTitleByType(context, 4), cardBeenList, object : SingleTextPickerView.ISingleTextSelectedListener {
                override fun onSelectItem(date: String, id: Int) {
                    if (mRoomTv != null) {
                        mRoomTv!!.text = date
                    }
                    mSwitchToRoom = id.toLong()
                }
            }, BusinessUtil.getSelectedPosition(tag, cardBeenList))
            singleTextPickerView.showTimePicker()
        }
    }


    /**
     * The list offers self settlement (id 1), plus switch settlement (id 2) only when canTransfer
     * is set and more than one transfer room exists.
     */
    private fun showSettleWayDialog(tag: String) {
        mSettleTypeList = ArrayList()
        val settleTypeBean = SettleTypeBean()
        settleTypeBean.id = 1
        settleTypeBean.name = mContext.getString(R.string.order_check_out_settle_self)
        if (mSettleTypeList != null) {
            mSettleTypeList!!.add(settleTypeBean)
        }
        // Requires setData to have run with a bean whose canTransfer is non-null, because
        // canTransfer is force-unwrapped here.
        if (mFeeResultBean?.canTransfer!!) {
            if (mFeeResultBean!!.transferOrderRooms != null && mFeeResultBean!!.transferOrderRooms!!.size > 1) {
                val settleTypeBean2 = SettleTypeBean()
                settleTypeBean2.id = 2
                settleTypeBean2.name = mContext.getString(R.string.order_check_out_settle_switch)
                if (mSettleTypeList != null) {
                    mSettleTypeList!!.add(settleTypeBean2)
                }
            }
        }
        val cardBeenList = ArrayList<SingleTextPickerView.CardBean>()
        for (bean in mSettleTypeList!!) {
            // Entries with id 0 are skipped here and in the name lookup below.
            if (bean.id == 0) {
                continue
            }
            cardBeenList.add(SingleTextPickerView.CardBean(bean.id, bean.name ?: ""))
        }
        val singleTextPickerView = SingleTextPickerView(mContext,
                BusinessUtil.getTitleByType(context, 3), cardBeenList, object : SingleTextPickerView.ISingleTextSelectedListener {
            override fun onSelectItem(date: String, id: Int) {
                if (mSettleTv != null) {
                    mSettleTv!!.text = date
                }
                // Id 1 (self) shows the amount, pay-type and project rows, hides the transfer rows
                // and resets the editable amount to the absolute selfRest. Any other id does the
                // reverse and shows the absolute selfRest with the currency symbol. Example:
                // selfRest -2500 puts 2500 in either field.
                if (id == 1) {
                    if (mRlSettleMoney != null) {
                        mRlSettleMoney!!.visibility = View.VISIBLE
                    }
                    if (mRlPayType != null) {
                        mRlPayType!!.visibility = View.VISIBLE
                    }
                    if (mRlProject != null) {
                        mRlProject!!.visibility = View.VISIBLE
                    }
                    if (mRlSwitchTo != null) {
                        mRlSwitchTo!!.visibility = View.GONE
                    }
                    if (mRlRoom != null) {
                        mRlRoom!!.visibility = View.GONE
                    }
                    if (mMoneyTv != null) {
                        mMoneyTv!!.setText(
                                if (mFeeResultBean != null && mFeeResultBean!!.orderRoomFeeResult != null)
                                    CommonUtils.changeMoneyNoSymbolWithEffective(Math.abs(mFeeResultBean!!.orderRoomFeeResult!!.selfRest))
                                else
                                    null
                        )
                    }
                } else {
                    if (mRlSettleMoney != null) {
                        mRlSettleMoney!!.visibility = View.GONE
                    }
                    if (mRlPayType != null) {
                        mRlPayType!!.visibility = View.GONE
                    }
                    if (mRlProject != null) {
                        mRlProject!!.visibility = View.GONE
                    }
                    if (mRlSwitchTo != null) {
                        mRlSwitchTo!!.visibility = View.VISIBLE
                    }
                    if (mRlRoom != null) {
                        mRlRoom!!.visibility = View.VISIBLE
                    }
                    if (mSwitchToTv != null) {
                        mSwitchToTv!!.text =
                                if (mFeeResultBean != null && mFeeResultBean!!.orderRoomFeeResult != null)
                                    CommonUtils.changeMoney(Math.abs(mFeeResultBean!!.orderRoomFeeResult!!.selfRest))
                                else
                                    null
                    }

                }
                // The chosen type is found by matching its display name, not its id, and a copy is
                // stored for getSettleType and getSelfRest.
                for (i in mSettleTypeList!!.indices) {
                    if (mSettleTypeList!![i].id == 0) {
                        continue
                    }
                    if (mSettleTypeList!![i].name == date) {
                        mSettleTypeBean = SettleTypeBean(mSettleTypeList!![i].id, mSettleTypeList!![i].name)
                        break
                    }
                }
            }
        }, BusinessUtil.getSelectedPosition(tag, cardBeenList))
        singleTextPickerView.showTimePicker()

    }

    /**
     * Stores the bean, then fills each total and each ar/self part. The parts go through a
     * String.format template, and each field gets null text when no fee result is present.
     */
    fun setData(bean: OrderRoomFeeResultBean?) {
        this.mFeeResultBean = bean
        if (mAllConsumeTv != null) {
            mAllConsumeTv!!.text = if (bean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(bean.orderRoomFeeResult!!.receivablePriceSum) else null
        }
        if (mArConsumeTv != null) {
            mArConsumeTv!!.text = String.format(mContext.getString(R.string.order_check_out_ar_consume), if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.arConsumeTotalPrice) else null)
        }
        if (mSelfConsumeTv != null) {
            mSelfConsumeTv!!.text = String.format(mContext.getString(R.string.order_check_out_self_consume), if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.selfConsumeTotalPrice) else null)
        }
        if (mAllSettleTv != null) {
            mAllSettleTv!!.text = if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.gatheringPriceSum) else null
        }
        if (mArSettleTv != null) {
            mArSettleTv!!.text = String.format(mContext.getString(R.string.order_check_out_ar_settle), if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.arSettleTotalPrice) else null)
        }
        if (mSelfSettleTv != null) {
            mSelfSettleTv!!.text = String.format(mContext.getString(R.string.order_check_out_self_settle), if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.selfSettleTotalPrice) else null)
        }
        if (mAllLeftMoneyTv != null) {
            mAllLeftMoneyTv!!.text = if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.orderRoomRest) else null
        }
        if (mArLeftMoneyTv != null) {
            mArLeftMoneyTv!!.text = String.format(mContext.getString(R.string.order_check_out_ar_reset), if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.arRest) else null)
        }
        if (mSelfLeftMoneyTv != null) {
            mSelfLeftMoneyTv!!.text = String.format(mContext.getString(R.string.order_check_out_self_reset), if (mFeeResultBean?.orderRoomFeeResult != null) CommonUtils.changeMoneyOuterSymbol(mFeeResultBean!!.orderRoomFeeResult!!.selfRest) else null)
        }
        if (mMoneySymbolSelfTv != null) {
            // The currency symbol beside the editable amount comes from the user's hotel settings
            // in UserCenter.
            mMoneySymbolSelfTv!!.text = UserCenter.getInstance(context).hotelSymbolUnit
        }

        // balanceSwitch 1 hides the switch row, locks the amount field against focus and forces
        // settlement on. Otherwise the switch row is shown, settlement is forced on and both
        // blocks are hidden. isSettleFlag is assigned directly in both branches, not left to the
        // switch listener.
        if (mFeeResultBean != null && mFeeResultBean!!.balanceSwitch == 1) {
            // 开启
            if (mRlCanSettle != null) {
                mRlCanSettle!!.visibility = View.GONE
            }
            if (mMoneyTv != null) {
                mMoneyTv!!.setFocusable(false)
            }
            if (mMoneyTv != null) {
                mMoneyTv!!.setFocusableInTouchMode(false)
            }
            if (mSbSettleOrNot != null) {
                mSbSettleOrNot!!.setChecked(true)
            }
            isSettleFlag = true
            if (mLlSelfSettle != null) {
                mLlSelfSettle!!.visibility = View.VISIBLE
            }
        } else {// 关闭

            if (mRlCanSettle != null) {
                mRlCanSettle!!.visibility = View.VISIBLE
            }
            if (mSbSettleOrNot != null) {
                mSbSettleOrNot!!.setChecked(true)
            }
            isSettleFlag = true
            if (mLlAr != null) {
                mLlAr!!.visibility = View.GONE
            }
            if (mLlSelfSettle != null) {
                mLlSelfSettle!!.visibility = View.GONE
            }

        }
        // This runs after the balanceSwitch branch and overrides its block visibility. With fee
        // data, each block shows only for a non-zero rest; without fee data, both blocks show.
        if (mFeeResultBean?.orderRoomFeeResult != null) {
            if (mFeeResultBean!!.orderRoomFeeResult!!.arRest == 0L) {
                if (mLlAr != null)
                    mLlAr!!.visibility = View.GONE
            } else {
                if (mLlAr != null)
                    mLlAr!!.visibility = View.VISIBLE
            }
            if (mFeeResultBean != null && mFeeResultBean!!.orderRoomFeeResult != null) {
                if (mFeeResultBean!!.orderRoomFeeResult!!.selfRest == 0L) {
                    if (mLlSelfSettle != null)
                        mLlSelfSettle!!.visibility = View.GONE
                } else {
                    if (mLlSelfSettle != null)
                        mLlSelfSettle!!.visibility = View.VISIBLE
                }
            } else {
                if (mLlSelfSettle != null)
                    mLlSelfSettle!!.visibility = View.VISIBLE
            }
        } else {
            if (mLlAr != null)
                mLlAr!!.visibility = View.VISIBLE
            if (mLlSelfSettle != null)
                mLlSelfSettle!!.visibility = View.VISIBLE
        }

        if (mArPayWayTv != null) {
            mArPayWayTv!!.text = mFeeResultBean?.arPayName
        }
        if (mArProjectNameTv != null) {
            mArProjectNameTv!!.text = mFeeResultBean?.arItemName
        }
        if (mArSettleMoneyTv != null) {
            // The label follows the sign of arRest: positive uses the settle-money string, while
            // zero or negative uses the exit-money string. The amount is shown as an absolute
            // value. Example: arRest -3000 gets the exit label and 3000.
            var arRest = -1L
            mArSettleMoneyTv!!.text = if (mFeeResultBean?.orderRoomFeeResult != null) run {
                arRest = mFeeResultBean!!.orderRoomFeeResult!!.arRest
                if (arRest > 0) {
                    if (mArSettleAmountMarkTv != null) {
                        mArSettleAmountMarkTv!!.text = context.resources.getString(R.string.order_check_out_settle_money)
                    }
                } else {
                    if (mArSettleAmountMarkTv != null) {
                        mArSettleAmountMarkTv!!.text = context.resources.getString(R.string.order_check_out_exit_money)
                    }
                }
                CommonUtils.changeMoneyOuterSymbol(Math.abs(arRest))
            } else null
        }
        // The same sign rule picks the collect or exit label for selfRest, and the editable amount
        // is prefilled with its absolute value. Without fee data, both the label and the field
        // keep their current text.
        if (mFeeResultBean != null && mFeeResultBean!!.orderRoomFeeResult != null) {
            val selfRest = mFeeResultBean!!.orderRoomFeeResult!!.selfRest
            if (selfRest > 0) {

                if (mConsumeRestMarkTv != null) {
                    mConsumeRestMarkTv!!.text = context.resources.getString(R.string.order_check_out_collect)
                }
            } else {
                if (mConsumeRestMarkTv != null) {
                    mConsumeRestMarkTv!!.text = context.resources.getString(R.string.order_check_out_exit)
                }
            }
            if (mMoneyTv != null) {
                mMoneyTv!!.setText(CommonUtils.changeMoneyNoSymbolWithEffective(Math.abs(selfRest)))
            }
        }

        // The transfer amount is shown as the absolute selfRest. Its two labels use one pair of
        // strings for a positive selfRest and another pair for zero or negative.
        if (mSwitchToTv != null) {
            mSwitchToTv!!.text = if (mFeeResultBean != null && mFeeResultBean!!.orderRoomFeeResult != null) {
                val selfRest = mFeeResultBean!!.orderRoomFeeResult!!.selfRest
                if (selfRest > 0) {
                    if (mSwitchAmountMarkTv != null) {
                        mSwitchAmountMarkTv!!.text = context.resources.getString(R.string.order_check_out_settle_switch_to)
                    }
                    if (mRoomNameTv != null) {
                        mRoomNameTv!!.text = context.resources.getString(R.string.order_check_out_roll_out_room)
                    }
                } else {
                    if (mSwitchAmountMarkTv != null) {
                        mSwitchAmountMarkTv!!.text = context.resources.getString(R.string.order_check_out_settle_switch_to_out)
                    }
                    if (mRoomNameTv != null) {
                        mRoomNameTv!!.text = context.resources.getString(R.string.order_check_out_roll_in_room)
                    }
                }
                CommonUtils.changeMoneyOuterSymbol(Math.abs(selfRest))
            } else null
        }
    }

    /**
     * Stores the config and fills the header from its first order room. payType 1, 2 and 3 each
     * map to a string, and any other value leaves the pay-type text unchanged. An order of type 1
     * with a positive teamOrderId switches both total labels to the team strings.
     */
    fun setPayTypeChannel(checkOutConfigBean: CheckOutConfigBean?) {
        this.mCheckOutConfigBean = checkOutConfigBean
        if (checkOutConfigBean?.orderRooms != null && checkOutConfigBean.orderRooms!!.size != 0) {
            val orderRoomBean = checkOutConfigBean.orderRooms?.get(0)
            when (orderRoomBean?.payType) {
                1 -> if (mPayTypeTv != null) {
                    mPayTypeTv!!.text = mContext.getString(R.string.order_detail_pay_type_cash)
                }
                2 -> if (mPayTypeTv != null) {
                    mPayTypeTv!!.text = mContext.getString(R.string.order_detail_pay_type_yu)
                }
                3 -> if (mPayTypeTv != null) {
                    mPayTypeTv!!.text = mContext.getString(R.string.order_detail_pay_type_dan)
                }
            }
            if (mChannelTv != null) {
                mChannelTv!!.text = orderRoomBean?.channel
            }
            if (mCustomTv != null) {
                mCustomTv!!.text = orderRoomBean?.arCustomerName
            }
            //单团支付
            if (orderRoomBean != null && orderRoomBean.type == 1 && orderRoomBean.teamOrderId > 0) {
                if (mAllConsumeMarkTv != null) {
                    mAllConsumeMarkTv!!.text = context.resources.getString(R.string.detail_team_single_pay_consume)
                }
                if (mAllSettleMarkTv != null) {
                    mAllSettleMarkTv!!.text = context.resources.getString(R.string.detail_team_single_pay_jiesuan)
                }
            } else {
                if (mAllConsumeMarkTv != null) {
                    mAllConsumeMarkTv!!.text = context.resources.getString(R.string.order_detail_room_receivable_price_sum)
                }
                if (mAllSettleMarkTv != null) {
                    mAllSettleMarkTv!!.text = context.resources.getString(R.string.order_detail_room_gathering_price_sum)
                }
            }
        }

    }

    /**
     * Does nothing for a null or empty list; otherwise the picker opens on the first entry.
     * Picking the code already chosen is ignored. A new pick stores the choice and clears the
     * project, since projects depend on the pay way, and then fetches projects as a parent
     * request.
     */
    private fun selectPayWayList(datas: List<PayWayBean>?) {
        if (datas == null || datas.isEmpty()) {
            return
        }
        val list = java.util.ArrayList<SingleStrPickerView.CardBean>()
        for (bean in datas) {
            list.add(SingleStrPickerView.CardBean(bean.paymentClassifyCode, bean.paymentClassifyName))
        }
        val picker = SingleStrPickerView(context,
                context.getString(R.string.forward_picker_pay_way), list, 0)
        picker.setListener(object : SingleStrPickerView.IClickListener {
            override fun onSelectItem(date: SingleStrPickerView.CardBean) {
                if (date.id == mPayWayBean.paymentClassifyCode) {
                    return
                }
                mPayWayBean.paymentClassifyCode = date.id
                mPayWayBean.paymentClassifyName = date.cardNo
                if (mPayTv != null) {
                    mPayTv!!.text = date.cardNo
                }
                clearProject()
                // This must be set before requestProject so the reply auto-fills a single project
                // instead of opening the picker.
                isParentRequest = true
                requestProject()
            }
        })
        picker.showTimePicker()
    }

    /**
     * Opens a picker over the fetched projects, starting on the first entry. Re-picking the
     * current item code changes nothing; any other pick replaces both the code and the name.
     */
    private fun selectProjectList(datas: List<ArrangeRoomProjectBean>?) {
        if (datas == null || datas.isEmpty()) {
            return
        }
        val list = java.util.ArrayList<SingleStrPickerView.CardBean>()
        for (bean in datas) {
            list.add(SingleStrPickerView.CardBean(bean.itemCode, bean.itemName))
        }
        val picker = SingleStrPickerView(context,
                context.getString(R.string.forward_picker_project), list, 0)
        picker.setListener(object : SingleStrPickerView.IClickListener {
            override fun onSelectItem(date: SingleStrPickerView.CardBean) {
                if (date.id == mProjectBean.itemCode) {
                    return
                }
                mProjectBean.itemCode = date.id
                mProjectBean.itemName = date.cardNo
                if (mProjectTv != null) {
                    mProjectTv!!.text = date.cardNo
                }
            }
        })
        picker.showTimePicker()
    }

    /**
     * Setting the list to null makes the next tap on the project row fetch again for the newly
     * chosen pay way.
     */
    private fun clearProject() {
        mProjectBean.itemCode = ""
        mProjectBean.itemName = ""
        if (mProjectTv != null) {
            mProjectTv!!.text = ""
        }
        mProjectList = null
    }

    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    /**
     * Resets the flag after a failed request, so the reply to a later direct tap opens the picker
     * instead of auto-filling.
     */
    override fun onError(e: Throwable, type: Int) {
        isParentRequest = false
    }

    /**
     * Caches the reply and opens the picker. A null reply stays uncached, so the next tap requests
     * again, and an empty list opens no picker.
     */
    override fun getPayWayList(data: List<PayWayBean>?) {
        mPayWayList = data
        selectPayWayList(data)
    }

    /**
     * After a pay-way change, exactly one project is selected automatically; with zero or several,
     * nothing is chosen. After a direct tap, the picker opens instead. The flag is reset on both
     * paths.
     */
    override fun getProjectList(datas: List<ArrangeRoomProjectBean>?) {
        mProjectList = datas
        if (isParentRequest) {
            if (datas != null && datas.isNotEmpty() && datas.size == 1) {
                mProjectBean.itemCode = datas[0].itemCode
                mProjectBean.itemName = datas[0].itemName
                if (mProjectTv != null) {
                    mProjectTv!!.text = datas[0].itemName
                }
            }
        } else {
            selectProjectList(datas)
        }
        isParentRequest = false
    }

    override fun getSettleTypeList(data: List<Int>?) {

    }

    /**
     * Returns an empty string when the comment field holds no text.
     */
    fun getRemark(): String {
        return if (TextUtils.isEmpty(mCommentEt?.text.toString())) "" else mCommentEt?.text.toString()
    }

    /**
     * Returns an empty string until a pay way is chosen.
     */
    fun getPayTypeCode(): String {
        return if (mPayWayBean == null || TextUtils.isEmpty(mPayWayBean.paymentClassifyCode)) "" else mPayWayBean.paymentClassifyCode
    }

    /**
     * Returns an empty string before a project is chosen and after clearProject.
     */
    fun getProjectCode(): String {
        return if (mProjectBean == null || TextUtils.isEmpty(mProjectBean.itemCode)) "" else mProjectBean.itemCode
    }

    fun getProjectName(): String {
        return if (mProjectBean == null || TextUtils.isEmpty(mProjectBean.itemName)) "" else mProjectBean.itemName.toString()
    }


    /**
     * Returns the chosen room id as text, or an empty string if none was picked.
     */
    fun getSwitchRoomId(): String? {
        return if (mSwitchToRoom != null) mSwitchToRoom!!.toString() else ""
    }

    /**
     * Defaults to 1 (self) when the user never picked in the settle-type dialog.
     */
    fun getSettleType(): Int {
        return if (mSettleTypeBean == null) 1 else mSettleTypeBean!!.id
    }

    /**
     * Because && binds tighter than ||, the typed amount is used when no type was picked, or when
     * self was picked and the config's balanceSwitch is not 1. Otherwise the signed selfRest from
     * the fee result is returned unchanged. Example: typed "1,234.50" becomes 1234.5 after
     * stripping commas and spaces, then 123450 after multiplying by 100.
     */
    fun getSelfRest(): Long {
        var rest = 0L
        if (mSettleTypeBean == null
                || mSettleTypeBean!!.id == 1
                && (mCheckOutConfigBean == null || mCheckOutConfigBean!!.balanceSwitch != 1)) {
            rest = if (TextUtils.isEmpty(mMoneyTv?.text.toString())) 0 else DoubleUtil.mul(mMoneyTv?.text.toString().replace(",", "").replace(" ", "").toDouble(), 100L)
        } else {
            rest = mFeeResultBean!!.orderRoomFeeResult!!.selfRest
        }
        return rest
    }

    /**
     * While a finger is on the comment field, the parent is told not to intercept, so the field
     * can scroll its own text; ACTION_UP releases the parent again. Returning false lets the
     * EditText still handle the event.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (v!!.id) {
            R.id.comment_et -> {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event!!.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }
}
