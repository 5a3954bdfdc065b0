/*
 * Drives the screen where staff choose how an early or delayed checkout is charged, turns those
 * choices into a charge-query request, and passes the result back to the host activity. The
 * surcharge type, amount, room nights and ratio are public fields that this class reads but never
 * sets, apart from the initial -1 type. The bottom-bar methods also take values from callers. The
 * Next button stays disabled until a surcharge type is set and, when the reason row is visible, a
 * reason is picked. Clicking Next validates the inputs, calls CheckOutPresenter.queryCharge, and
 * onGetCheckoutQueryCharge copies the chosen values into the config before the activity shows the
 * next fragment.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.bean.order.SettleTypeBean
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.customview.SingleTextPickerView.CardBean
import com.ixdarex.common.customview.SingleTextPickerView.ISingleTextSelectedListener
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.CheckOutPresenter
import com.beldavik.xpms.order.util.BusinessUtil
import com.beldavik.xpms.order.view.ICheckoutView
import com.beldavik.xpms.order.widget.DelayCheckOutView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fragment is its own picker listener for the settlement-way dialog; the reason dialog uses a
 * separate anonymous listener so the two selections do not mix.
 */
class PreOrDelayCheckOutFragment : MvpBaseFragment<ICheckoutView, CheckOutPresenter>(),
    ISingleTextSelectedListener, ICheckoutView {
    var mCheckoutActivity: CheckOutActivity? = null
    private var mDelayCheckOutView: DelayCheckOutView? = null
    private var tvSearchConsumeWay: TextView? = null
    private var mCheckOutConfigBean: CheckOutConfigBean? = null
    var mConsumeTypeBean: SettleTypeBean? = null
    private var tvNext: TextView? = null
    private var tvRoomPrice: TextView? = null
    private var tvRoomTotalCount: TextView? = null
    private var tvUnit: TextView? = null
    /**
     * Holds the amount scaled by 100 after updateShowPrice rounds it, so 123.46 on screen is
     * stored as 12346.0.
     */
    var mAccoutSum = 0.0
    var mRoomSum = 0f
    var mRatio = 0
    var mIsHourRoom: Boolean = false

    //退房是否追收押金（1追加未入住房晚退房、2追加剩余全部房晚退房、3追加固定金额退房、4追加固定比例退房）
    var mSurchargeType = -1
    /**
     * mRemainMoney and mRemainScaleMoney are only checked for emptiness, for surcharge types 3 and
     * 4, before the request is built; neither is put into it.
     */
    var mRemainMoney: String? = null
    var mRemainScaleMoney: String? = null
    private var showCloseTips = true
    private var reasonRl: RelativeLayout? = null
    private var llSearchConsumeWay: LinearLayout? = null
    private var llReasonWay: LinearLayout? = null
    private var tvReasonWay: TextView? = null
    private var llConsumeWay: LinearLayout? = null
    private var remarkTv: TextView? = null
    private var lineTv: TextView? = null
    private var tipTv: TextView? = null
    private var remarkEt: EditText? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a CheckOutActivity; any other host makes this cast throw.
        mCheckoutActivity = context as CheckOutActivity
    }

    override fun createPresenter(): CheckOutPresenter {
        return CheckOutPresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_delay_check_out
    }

    override fun initData(bundle: Bundle) {
        val arguments = arguments
        // Expects the parcelable under "checkoutConfig" in the bundle given to getInstance;
        // without it the config stays null and every config-dependent step is skipped.
        mCheckOutConfigBean = arguments?.getParcelable("checkoutConfig")
        if (mCheckOutConfigBean != null && mCheckoutActivity?.mOrderRoomBean != null) {
            mCheckOutConfigBean!!.operateCode = mCheckoutActivity?.mOrderRoomBean?.operateCode
        }
        if (mCheckOutConfigBean != null) {
            // True only when the first order room has hourRoomFlag 1; a null or empty room list
            // gives false.
            mIsHourRoom = mCheckOutConfigBean!!.orderRooms != null && mCheckOutConfigBean!!.orderRooms!!.isNotEmpty() &&
                    mCheckOutConfigBean!!.orderRooms?.get(0)!!.hourRoomFlag == 1
        }
        mDelayCheckOutView?.setData(mCheckOutConfigBean)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mDelayCheckOutView = view?.findViewById(R.id.delay_check_out_view)
        val rlSurcharge = view?.findViewById<RelativeLayout>(R.id.rl_surcharge)
        // Tapping the surcharge area moves focus onto this container, away from any text field;
        // the listener returns requestFocus's result, which consumes the touch when focus was
        // taken.
        rlSurcharge?.setOnTouchListener(View.OnTouchListener { v, event ->
            rlSurcharge.isFocusable = true
            rlSurcharge.isFocusableInTouchMode = true
            rlSurcharge.requestFocus()
        })
        llSearchConsumeWay = view?.findViewById(R.id.ll_search_consume_way)
        llReasonWay = view?.findViewById(R.id.ll_reason_way)
        tvUnit = view?.findViewById(R.id.tv_unit)
        tipTv = view?.findViewById(R.id.tip_tv)
        reasonRl = view?.findViewById(R.id.reason_rl)
        tvSearchConsumeWay = view?.findViewById(R.id.tv_search_consume_way)
        tvReasonWay = view?.findViewById(R.id.tv_reason_way)
        lineTv = view?.findViewById(R.id.line_tv)
        remarkTv = view?.findViewById(R.id.remark_tv)
        remarkEt = view?.findViewById(R.id.remark_et)
        tvRoomPrice = view?.findViewById(R.id.tv_room_price)
        tvRoomTotalCount = view?.findViewById(R.id.tv_room_total_count)
        tvNext = view?.findViewById(R.id.tv_next)
        llConsumeWay = view?.findViewById(R.id.ll_consume_way)
        llSearchConsumeWay?.setOnClickListener(this)
        llReasonWay?.setOnClickListener(this)
        // Runs before the reason row's visibility is set below, so the button starts disabled
        // while mSurchargeType is still -1.
        updateNextStepBtn()
        //货币类型
        tvUnit?.text = UserCenter.getInstance(context).hotelSymbolUnit

        val operationCode = mCheckoutActivity?.mOrderRoomBean?.operateCode
        // Only this one operation code shows the tip and reason row; every other code hides both.
        // The reason row's visibility later decides whether a reason is required for Next.
        if (operationCode == "tH2xc5OFuItQI6UT") {
            tipTv?.visibility = View.VISIBLE
            reasonRl?.visibility = View.VISIBLE
        } else if (operationCode == "tH2xc5OFiiAQg3NK") {
            tipTv?.visibility = View.GONE
            reasonRl?.visibility = View.GONE
        } else {
            tipTv?.visibility = View.GONE
            reasonRl?.visibility = View.GONE
        }
    }

    override fun onWidgetClick(view: View) {
        val i = view.id
        if (i == R.id.tv_next) {
            // 下一步
            if (mCheckoutActivity?.mOrderRoomBean == null) {
                return
            }
            // The request has the shape orderRoomParams = [ { orderRoomId, paymentParams: [ {
            // surchargeType, gatheringPrice, roomNights, ratio, item, settleType? } ] } ], with
            // exactly one room and one payment entry.
            val report: MutableMap<String, Any?> = HashMap()
            report["hotelId"] = mCheckoutActivity?.mOrderRoomBean?.hotelId
            report["linkRoomNo"] = mCheckoutActivity?.mOrderRoomBean?.linkRoomNo
            report["operation"] = mCheckoutActivity?.mOrderRoomBean?.operateCode
            val orderRooms = JSONArray()
            val orderRoomsParams = JSONObject()
            val paymentParams = JSONArray()
            val paymentParamsJson = JSONObject()
            // Validation stops at the first failure with a toast: type 3 needs mRemainMoney, type
            // 4 needs mRemainScaleMoney, then a settlement way is needed unless the type is 1.
            if (mSurchargeType == 3) {
                if (TextUtils.isEmpty(mRemainMoney)) {
                    ToastUtils.showShort(
                        requireContext().resources.getString(R.string.order_check_out_remain_room_money_tip)
                    )
                    return
                }
            } else if (mSurchargeType == 4) {
                if (TextUtils.isEmpty(mRemainScaleMoney)) {
                    ToastUtils.showShort(
                        requireContext().resources.getString(R.string.order_check_out_remain_room_money_scale_tip)
                    )
                    return
                }
            }
            orderRoomsParams.put("orderRoomId", mCheckoutActivity?.mOrderRoomBean?.id)
            paymentParamsJson.put("surchargeType", mSurchargeType)
            paymentParamsJson.put("gatheringPrice", mAccoutSum)
            paymentParamsJson.put("roomNights", mRoomSum)
            paymentParamsJson.put("ratio", mRatio)
            paymentParamsJson.put("item", "0")
            val charSequence = tvSearchConsumeWay?.text
            // Surcharge type 1 needs no settlement way, so its request carries no settleType; that
            // matches onGetCheckoutQueryCharge, which skips consumerId for type 1.
            if ((charSequence == null || charSequence.isEmpty()) && mSurchargeType != 1) {
                ToastUtils.showShort(
                    requireContext().resources.getString(R.string.forward_unselect_consume)
                )
                return
            }
            if (mConsumeTypeBean != null && mSurchargeType != 1) {
                paymentParamsJson.put("settleType", mConsumeTypeBean!!.id)
            }
            paymentParams.put(paymentParamsJson)
            orderRoomsParams.put("paymentParams", paymentParams)
            orderRooms.put(orderRoomsParams)
            report["orderRoomParams"] = orderRooms
            // The reply arrives in onGetCheckoutQueryCharge on success, or onError on failure.
            presenter!!.queryCharge(report)
        } else if (i == R.id.ll_search_consume_way) {
            // Each configured settle type id is paired with its display name; a null or empty list
            // opens the picker with no entries.
            val items = ArrayList<CardBean>()
            val array = mCheckOutConfigBean?.settleTypes
            if (array != null && array.isNotEmpty()) {
                for (id in array) {
                    val content: String =
                        BusinessUtil.getNameByConsumeId(mActivity, id)
                    items.add(CardBean(id, content))
                }
            }
            // The current label is passed so the picker can start on the entry already chosen.
            showConsumeWayDialog(items, tvSearchConsumeWay?.text.toString())
        } else if (i == R.id.ll_reason_way) {
            val items = ArrayList<CardBean>()
            // Reason ids are 1-based positions in the reason list, so the first reason has id 1.
            for ((index, reason) in BusinessUtil.getCancelReason().withIndex()) {
                items.add(CardBean(index + 1, reason))
            }
            showReasonDialog(items, tvReasonWay?.text.toString())
        }
    }

    private fun showReasonDialog(items: ArrayList<CardBean>, tag: String) {
        SingleTextPickerView(
            mActivity,
            requireContext().resources.getString(R.string.pls_select_cancel_reason),
            items,
            object : ISingleTextSelectedListener {
                override fun onSelectItem(selected: String, id: Int) {
                    tvReasonWay?.text = selected
                    updateReasonView(BusinessUtil.getReasonType(selected))
                    // A reason name with no known type is stored as type 0.
                    mCheckoutActivity?.mReasonType = BusinessUtil.getReasonType(selected) ?: 0
                    mCheckoutActivity?.mReason = selected
                    updateNextStepBtn()
                }
            },
            BusinessUtil.getSelectedPosition(tag, items)
        ).showTimePicker()
    }

    private fun updateReasonView(reasonType: Int?) {
        when (reasonType) {
            // Only reason type 5 shows the remark line, label and input; any other type, including
            // null, hides them.
            5 -> {
                lineTv?.visibility = View.VISIBLE
                remarkTv?.visibility = View.VISIBLE
                remarkEt?.visibility = View.VISIBLE
            }

            else -> {
                lineTv?.visibility = View.GONE
                remarkTv?.visibility = View.GONE
                remarkEt?.visibility = View.GONE
            }
        }
    }

    private fun showConsumeWayDialog(items: ArrayList<CardBean>, tag: String) {
        SingleTextPickerView(
            mActivity,
            BusinessUtil.getTitleByType(mActivity, 1),
            items,
            this,
            BusinessUtil.getSelectedPosition(tag, items)
        ).showTimePicker()
    }

    /**
     * Called by the settlement-way picker and by consumeOnlyOne; it rebuilds mConsumeTypeBean from
     * the picked id and label, then re-checks the Next button.
     */
    override fun onSelectItem(selected: String, id: Int) {
        tvSearchConsumeWay?.text = selected
        mConsumeTypeBean = SettleTypeBean(id, selected)
        updateNextStepBtn()
    }

    override fun showProgress(type: Int) {
        // Type 2 uses the HUD overlay and every other type uses the page loading state;
        // onCompleted and onError follow the same split.
        if (type == 2) {
            showProgressHUD(type)
        } else {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        if (type == 2) {
            dismissProgressHUD(type)
        } else {
            loadComplete()
        }
    }

    override fun onError(e: Throwable, type: Int) {
        // For type 2 the HUD is dismissed and the message is toasted; any other type shows the
        // page error state.
        showCloseTips = false
        if (type == 2) {
            dismissProgressHUD(type)
            ToastUtils.showShort(e.message)
        } else {
            e?.let {
                loadError(it)
            }
        }
    }

    fun updateShowPrice(accoutSum: Double) {
        // The raw amount is divided by 100, rounded half-up to two decimals for display, and the
        // rounded value times 100 is stored back. For example, 12345.6 becomes 123.456, then
        // 123.46, so mAccoutSum is 12346.0 and the text shows "123.46". The amount is taken from
        // its decimal string form and divided by 100 in decimal, so a quotient that lands exactly
        // on a half rounds up.
        val price = BigDecimal.valueOf(accoutSum).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toDouble()

        this.mAccoutSum = DoubleUtil.mul(price, 100.0)
        val df = DecimalFormat("##,##0.00")
        val priceShow = df.format(price)
        tvRoomPrice?.text = priceShow
    }

    fun updateRoomNum(num: String) {
        tvRoomTotalCount?.visibility = View.VISIBLE
        // Throws if num is not a number. For example "1234" shows as "1,234", and "2.50" becomes
        // 2.5 and shows "2.5", because the pattern drops trailing zeros.
        mRoomSum = num.toFloat()
        val df = DecimalFormat()
        df.applyPattern("##,###.##")
        val sum = df.format(mRoomSum.toDouble())
        tvRoomTotalCount?.let {
            tvRoomTotalCount!!.text = String.format(mActivity.getString(R.string.order_check_out_room_num), sum)
        }
    }

    fun hideRoomNum() {
        tvRoomTotalCount?.visibility = View.GONE
    }

    fun updateBottomShow(accoutSum: Double, roomNum: String) {
        updateShowPrice(accoutSum)
        updateRoomNum(roomNum)
    }


    fun updateNextStepBtn() {
        // The reason counts as missing only while its row is visible and its label is empty; a
        // hidden row never blocks the button.
        val reasonEmpty =
            reasonRl != null && reasonRl!!.visibility == View.VISIBLE && tvReasonWay?.text.toString().isEmpty()
        if (mSurchargeType == -1 || reasonEmpty) {
            tvNext?.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
            tvNext?.isEnabled = false
            tvNext?.isClickable = false
        } else {
            // The click listener is attached only in the enabled branch; once attached it stays,
            // and the disabled state is what blocks clicks afterwards.
            tvNext?.setOnClickListener(this)
            tvNext?.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
            tvNext?.isEnabled = true
            tvNext?.isClickable = true
        }
    }

    /**
     * Clears the selection in the delay view, which is the only state it touches here.
     */
    fun resetSelect() {
        mDelayCheckOutView?.resetSelected()
    }


    fun showConsumeStyle() {
        isShowConsumeStyle(true)
    }

    /**
     * 是否展示消费方式
     */
    fun isShowConsumeStyle(isShow: Boolean) {
        // Showing the section also tries to preselect the settlement way; hiding it keeps any
        // earlier selection.
        if (isShow) {
            llConsumeWay?.visibility = View.VISIBLE
            consumeOnlyOne()
        } else {
            llConsumeWay?.visibility = View.GONE
        }
    }

    /**
     * 消费方式只有一个则自动选中
     */
    private fun consumeOnlyOne() {
        // Only when nothing is chosen yet and exactly one settle type is configured is that type
        // picked automatically, through the same path as a manual pick.
        if (TextUtils.isEmpty(tvSearchConsumeWay?.text)) {
            val settleTypes = mCheckOutConfigBean?.settleTypes
            if (settleTypes != null && settleTypes.isNotEmpty()) {
                if (settleTypes.size == 1) {
                    val consume: String =
                        BusinessUtil.getNameByConsumeId(mActivity, settleTypes[0])
                    onSelectItem(consume, settleTypes[0])
                }
            }
        }
    }

    override fun onGetCheckoutSurchargeConfig(data: CheckOutConfigBean) {

    }

    override fun onGetCheckoutQueryCharge(feeResult: OrderRoomFeeResultBean) {
        // The config carries the submitted values forward; accountNum is the x100-scaled amount
        // from updateShowPrice.
        mCheckOutConfigBean?.accountNum = mAccoutSum
        mCheckOutConfigBean?.roomNum = mRoomSum
        mCheckOutConfigBean?.surchargeType = mSurchargeType
        mCheckOutConfigBean?.ratio = mRatio
        if (mSurchargeType != 1) {
            mCheckOutConfigBean?.consumerId = mConsumeTypeBean!!.id
        }
        mCheckoutActivity?.showCheckoutFragment(
            mCheckOutConfigBean, feeResult, 2
        )
    }

    override fun onSubmitCheckoutSuccess() {
    }

    override fun onCheckoutFail() {
    }

    override fun onGetSpecificRoomPriceSuccess(
        tag: Int,
        model: MutableList<SpecificRoomPrice>
    ) {
        // The first returned price becomes hourDayPrice, and the whole config is sent to the delay
        // view again so it can redraw with that price.
        mCheckOutConfigBean?.hourDayPrice = model[0].price
        mDelayCheckOutView?.setData(mCheckOutConfigBean)
    }

    override fun onGetSpecificRoomPriceFail() {
    }

    override fun doBusiness() {
    }

    companion object {
        /**
         * Callers should put the config parcelable under "checkoutConfig", since initData reads it
         * from these arguments.
         */
        fun getInstance(bundle: Bundle): PreOrDelayCheckOutFragment {
            val delayCheckOutFragment = PreOrDelayCheckOutFragment()
            delayCheckOutFragment.arguments = bundle
            return delayCheckOutFragment
        }
    }
}
