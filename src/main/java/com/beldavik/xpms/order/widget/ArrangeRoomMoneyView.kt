/*
 * Collects the extra-charge settings for an arranged room: whether money is added, the amount, a
 * consume type and, when money is received, a pay way and a project. The two switches decide which
 * rows are visible. Tapping a row either reuses a cached list or asks ArrangeRoomViewPresenter for
 * it; the presenter answers through the IArrangeRoomInfoView callbacks, which cache the list and
 * open a picker. The choices cascade: a consume type is needed before pay ways or projects can be
 * fetched, a new consume type clears the pay way and project, and a new pay way clears the project
 * and fetches projects again. The requests read their ids from the room passed to setData, and the
 * parent reads the results through the getters and receives progress and errors through the
 * listener.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.order.ArrangeRoomProjectBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.PayWayBean
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.customview.SwitchButton
import com.ixdarex.common.mvp.MvpView
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.ArrangeRoomViewPresenter
import com.beldavik.xpms.order.view.IArrangeRoomInfoView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own click listener for the three selectable rows and as the presenter's view, so
 * every list result comes back into this class.
 */
class ArrangeRoomMoneyView: LinearLayout, View.OnClickListener, IArrangeRoomInfoView {
    private var mItemPriceEt: MoneyEditText? = null
    private var mAddMoneySb: SwitchButton? = null
    private var mGetMoneySb: SwitchButton? = null
    private var mUpgradeMoneyRl: RelativeLayout? = null
    private var mGetMoneyRl: RelativeLayout? = null
    private var mConsumerWayRl: RelativeLayout? = null
    private var mProjectRl: RelativeLayout? = null
    private var mPayWayRl: RelativeLayout? = null
    private var mProjectTv: TextView? = null
    private var mConsumerTv: TextView? = null
    private var mPayWayTv: TextView? = null

    /**
     * Holds the chosen pay way; it is never replaced, only its fields are overwritten or blanked.
     */
    private var mPayWayBean = PayWayBean()
    /**
     * Holds the chosen project, handled the same way as mPayWayBean.
     */
    private var mProjectBean = ArrangeRoomProjectBean()

    private var mListener: IArrangeRoomListener? = null
    /**
     * Created in onFinishInflate, so no request can go out before inflation finishes.
     */
    private var mPresenter: ArrangeRoomViewPresenter? = null

    /**
     * Source of hotelId, orderId, channel and other ids for every request; stays null until
     * setData is called.
     */
    private var mOrderRoom: OrderRoomBean? = null

    /**
     * The cached lists below let a second tap reuse the last result without asking the presenter
     * again. The clear methods set them back to null so the next tap fetches again.
     */
    private var mSettleTypeList: List<Int>? = null
    private var mPayWayList: List<PayWayBean>? = null
    private var mProjectList: List<ArrangeRoomProjectBean>? = null

    // Set when projects are requested after a pay way change, so a single result is picked automatically
    private var isParentRequest = false

    /**
     * Chosen consume type; -1 means none yet, and the pay way and project rows check for it.
     */
    private var mConsumeType = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    override fun onFinishInflate() {
        mPresenter = ArrangeRoomViewPresenter(context)

        mItemPriceEt = findViewById(R.id.et_item_price)
        mAddMoneySb = findViewById(R.id.add_money_sb)
        mGetMoneySb = findViewById(R.id.get_money_sb)
        mUpgradeMoneyRl = findViewById(R.id.upgrade_money_rl)
        mGetMoneyRl = findViewById(R.id.get_money_rl)
        mConsumerWayRl = findViewById(R.id.consumer_way_rl)
        mProjectRl = findViewById(R.id.project_rl)
        mPayWayRl = findViewById(R.id.pay_way_rl)
        mProjectTv = findViewById(R.id.project_tv)
        mConsumerTv = findViewById(R.id.consumer_tv)
        mPayWayTv = findViewById(R.id.pay_way_tv)

        // The field starts out showing the price symbol followed by " 0.00".
        mItemPriceEt?.updateLimit(true)
        mItemPriceEt?.setText(SymbolUtils.getPriceSymbol(context) + " 0.00")
        mAddMoneySb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mUpgradeMoneyRl?.visibility = View.VISIBLE
                // Consume type 3 keeps the receive-money row hidden even after adding money is
                // turned back on.
                mGetMoneyRl?.visibility = if (mConsumeType == 3) View.GONE else View.VISIBLE
                mConsumerWayRl?.visibility = View.VISIBLE
                // Brings the pay way and project rows back only if receive-money was already on,
                // so turning add-money on never opens them by itself.
                updateGetMoney(mGetMoneySb?.isChecked == true)
            } else {
                mUpgradeMoneyRl?.visibility = View.GONE
                mGetMoneyRl?.visibility = View.GONE
                mConsumerWayRl?.visibility = View.GONE
                // Hides the pay way and project rows without changing the receive-money switch
                // itself.
                updateGetMoney(false)
            }
        }

        mGetMoneySb?.setOnCheckedChangeListener { buttonView, isChecked ->
            updateGetMoney(isChecked)
        }
        mProjectRl?.setOnClickListener(this)
        mPayWayRl?.setOnClickListener(this)
        mConsumerWayRl?.setOnClickListener(this)
        super.onFinishInflate()
    }

    /**
     * Shows or hides the pay way and project rows together; both switch listeners and
     * clearViewData route through here.
     */
    private fun updateGetMoney(checked: Boolean) {
        if (checked) {
            mPayWayRl?.visibility = View.VISIBLE
            mProjectRl?.visibility = View.VISIBLE
        } else {
            mPayWayRl?.visibility = View.GONE
            mProjectRl?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.consumer_way_rl -> {
                // An empty cached list counts as missing, so the settle types are fetched again in
                // that case.
                if (mSettleTypeList == null || mSettleTypeList!!.isEmpty()) {
                    requestSettle()
                } else {
                    selectSettleList(mSettleTypeList!!)
                }
            }
            R.id.pay_way_rl -> {
                // Only a null cache triggers a fetch. The consume type is checked here because
                // requestPayWay sends mConsumeType.
                if (mPayWayList == null) {
                    if (mConsumeType == -1) {
                        ToastUtils.showShort(context.getString(R.string.forward_before_consume))
                        return
                    }
                    requestPayWay()
                } else {
                    selectPayWayList(mPayWayList!!)
                }
            }
            R.id.project_rl -> {
                // The project row needs both a consume type and a pay way code, checked in that
                // order, and each has its own toast.
                if (mConsumeType == -1) {
                    ToastUtils.showShort(context.getString(R.string.forward_before_consume))
                    return
                }

                val payCode = mPayWayBean.paymentClassifyCode
                if (payCode.isNullOrEmpty()) {
                    ToastUtils.showShort(context.getString(R.string.forward_before_pay_way))
                } else {
                    // Reuses the cached projects only when there is at least one; otherwise it
                    // asks the presenter again.
                    if (mProjectList != null && mProjectList!!.isNotEmpty()) {
                        getProjectList(mProjectList!!)
                    } else {
                        requestProject()
                    }
                }
            }
            else -> {}
        }
    }

    private fun requestPayWay() {
        val params = HashMap<String, Any?>()
        params["hotelId"] = mOrderRoom?.hotelId
        params["scene"] = 1
        params["orderId"] = mOrderRoom?.orderId
        params["channelId"] = mOrderRoom?.channelId
        params["channelCode"] = mOrderRoom?.channelCode
        // Pay ways depend on the consume type, which is why choosing a new consume type drops
        // mPayWayList.
        params["consumeType"] = mConsumeType
        mPresenter?.getPayWay(params, this)
    }

    private fun requestSettle() {
        val params = HashMap<String, Any?>()
        params["hotelId"] = mOrderRoom?.hotelId
        params["operation"] = mOrderRoom?.operateCode
        params["linkRoomNo"] = mOrderRoom?.linkRoomNo
        // The room id goes into a one-element JSON array of objects, for example [{"orderRoomId":
        // <id>}].
        val roomParams = JSONArray()
        val obj = JSONObject()
        obj.put("orderRoomId", mOrderRoom?.id)
        roomParams.put(obj)
        params["orderRoomParams"] = roomParams
        mPresenter?.getSettleTypes(params, this)
    }

    private fun requestProject() {
        val params = HashMap<String, Any?>()
        params["hotelId"] = mOrderRoom?.hotelId
        // Sends the pay way code currently held in mPayWayBean, so the pay way has to be set
        // before this call.
        params["payWayCode"] = mPayWayBean.paymentClassifyCode
        params["orderId"] = mOrderRoom?.orderId
        params["channelId"] = mOrderRoom?.channelId
        params["channelCode"] = mOrderRoom?.channelCode
        params["arCustomerId"] = mOrderRoom?.arCustomerId
        params["arCustomerName"] = mOrderRoom?.arCustomerName
        mPresenter?.getProjectList(params, this)
    }

    /**
     * Presenter callback: caches the pay ways and opens the picker at once.
     */
    override fun getPayWayList(datas: List<PayWayBean>?) {
        mPayWayList = datas
        selectPayWayList(datas)
    }

    /**
     * Presenter callback, which is also called directly from the project row click with the cached
     * list.
     */
    override fun getProjectList(datas: List<ArrangeRoomProjectBean>?) {
        mProjectList = datas
        if (isParentRequest) {
            // After a pay way change, exactly one project is filled in silently. With zero or
            // several, nothing is chosen and the user has to tap the project row, which then
            // reuses this cached list.
            if (!datas.isNullOrEmpty() && datas.size == 1) {
                mProjectBean.itemCode = datas[0].itemCode
                mProjectBean.itemName = datas[0].itemName
                mProjectTv?.text = datas[0].itemName
            }
        } else {
            selectProjectList(datas)
        }
        // Reset on every result so that a later user-started request opens the picker instead of
        // choosing automatically.
        isParentRequest = false
    }

    /**
     * Presenter callback: caches the settle types and opens the picker.
     */
    override fun getSettleTypeList(datas: List<Int>?) {
        mSettleTypeList = datas
        selectSettleList(datas)
    }

    /**
     * Each settle type Int becomes a picker item whose label comes from CommonUtils.getSettleName;
     * a null or empty list shows nothing.
     */
    private fun selectSettleList(datas: List<Int>?) {
        if (!datas.isNullOrEmpty()) {
            val cardBeanList: ArrayList<SingleTextPickerView.CardBean> = arrayListOf()
            datas.forEach {
                cardBeanList.add(SingleTextPickerView.CardBean(it, CommonUtils.getSettleName(context, it)))
            }
            val pickerLayout = SingleTextPickerView(
                context, context.getString(R.string.forward_picker_consume), cardBeanList, 0)
            pickerLayout.setListener(object : SingleTextPickerView.IClickListener {
                override fun onSelectItem(date: SingleTextPickerView.CardBean) {
                    // Choosing the same type again returns early, which keeps the chosen pay way
                    // and project.
                    if (mConsumeType == date.id) {
                        return
                    }
                    mConsumeType = date.id
                    mConsumerTv?.text = date.cardNo
                    // The pay way and project depend on the consume type, so both are cleared,
                    // caches included, and get fetched again with the new type.
                    clearPayWay()
                    clearProject()
                    // Consume type 3 does not allow receiving money
                    if (mConsumeType == 3) {
                        mGetMoneySb?.isChecked = false
                        mGetMoneyRl?.visibility = View.GONE
                    } else {
                        mGetMoneyRl?.visibility = View.VISIBLE
                    }

                }
            })
            pickerLayout.showTimePicker()
        }
    }

    /**
     * Builds the pay way picker from the code and name pairs; a null or empty list shows nothing.
     */
    private fun selectPayWayList(datas: List<PayWayBean>?) {
        if (!datas.isNullOrEmpty()) {
            val cardBeanList: ArrayList<SingleStrPickerView.CardBean> = arrayListOf()
            datas.forEach {
                cardBeanList.add(SingleStrPickerView.CardBean(it.paymentClassifyCode, it.paymentClassifyName))
            }
            val pickerLayout = SingleStrPickerView(
                context, context.getString(R.string.forward_picker_pay_way), cardBeanList, 0)
            pickerLayout.setListener(object : SingleStrPickerView.IClickListener {
                override fun onSelectItem(date: SingleStrPickerView.CardBean) {
                    // Picking the current pay way again leaves the chosen project in place.
                    if (date.id == mPayWayBean?.paymentClassifyCode) {
                        return
                    }
                    mPayWayBean?.paymentClassifyCode = date.id
                    mPayWayBean?.paymentClassifyName = date.cardNo
                    mPayWayTv?.text = date.cardNo
                    // Projects depend on the pay way code, so the old choice and cache are dropped
                    // before the new fetch.
                    clearProject()
                    // Must be set before requestProject so that getProjectList takes the automatic
                    // single-result path.
                    isParentRequest = true
                    requestProject()
                }

            })
            pickerLayout.showTimePicker()

        }
    }

    /**
     * Blanks the chosen project with empty strings, while clearViewData sets the same fields to
     * null; getProjectCode returns "" either way.
     */
    private fun clearProject() {
        mProjectBean.itemCode = ""
        mProjectBean.itemName = ""
        mProjectTv?.text = ""
        mProjectList = null
    }

    private fun clearPayWay() {
        mPayWayBean.paymentClassifyCode = ""
        mPayWayBean.paymentClassifyName = ""
        mPayWayTv?.text = ""
        mPayWayList = null
    }

    /**
     * Builds the project picker; picking the current item again changes nothing.
     */
    private fun selectProjectList(datas: List<ArrangeRoomProjectBean>?) {
        if (!datas.isNullOrEmpty()) {
            val cardBeanList: ArrayList<SingleStrPickerView.CardBean> = arrayListOf()
            datas.forEach {
                cardBeanList.add(SingleStrPickerView.CardBean(it.itemCode, it.itemName))
            }
            val pickerLayout = SingleStrPickerView(
                context, context.getString(R.string.forward_picker_project), cardBeanList, 0)
            pickerLayout.setListener(object : SingleStrPickerView.IClickListener {
                override fun onSelectItem(date: SingleStrPickerView.CardBean) {
                    if (date.id == mProjectBean?.itemCode) {
                        return
                    }
                    mProjectBean?.itemCode = date.id
                    mProjectBean?.itemName = date.cardNo
                    mProjectTv?.text = date.cardNo
                }

            })
            pickerLayout.showTimePicker()

        }
    }

    override fun onError(e: Throwable?, type: Int) {
        // A failed request clears the automatic-choice flag so it cannot carry over to a later
        // project request.
        isParentRequest = false
        mListener?.onError(e, type)
    }

    /**
     * Progress and completion are passed on to the parent listener unchanged; without a listener
     * they are dropped.
     */
    override fun showProgress(type: Int) {
        mListener?.showProgress(type)
    }

    override fun onCompleted(type: Int) {
        mListener?.onCompleted(type)
    }

    /**
     * Adds nothing of its own; the parent implements MvpView through it to receive the calls
     * forwarded from this view.
     */
    interface IArrangeRoomListener: MvpView {

    }

    fun setArrangeRoomListener(listener: IArrangeRoomListener) {
        this.mListener = listener
    }

    fun clearEditFocus() {
        // Making the row focusable gives focus a place to go when it leaves the price field.
        mUpgradeMoneyRl?.isFocusableInTouchMode = true
        mUpgradeMoneyRl?.isFocusable = true
        mItemPriceEt?.clearFocus()
    }

    /**
     * Restores the defaults: add-money on, receive-money off, nothing chosen. Cached settle types
     * are left as they are.
     */
    fun clearViewData() {
        // Switches are set before the visibility lines below, which then force all three rows
        // visible whatever the switch listeners did.
        mAddMoneySb?.isChecked = true
        mGetMoneySb?.isChecked = false
        mUpgradeMoneyRl?.visibility = View.VISIBLE
        mGetMoneyRl?.visibility = View.VISIBLE
        mConsumerWayRl?.visibility = View.VISIBLE
        updateGetMoney(mGetMoneySb?.isChecked == true)
        // Null here and the empty strings from the clear methods both count as unset: getPayCode
        // returns "", and the project row treats either as no pay way.
        mPayWayBean.paymentClassifyCode = null
        mPayWayBean.paymentClassifyName = null
        mProjectBean.itemCode = null
        mProjectBean.itemName = null
        mItemPriceEt?.setText("${SymbolUtils.getPriceSymbol(context)} 0.00")
        mProjectTv?.text = ""
        mPayWayTv?.text = ""
        // Back to -1, so the pay way and project rows again ask for a consume type first.
        mConsumeType = -1
        mProjectList = null
        mPayWayList = null
    }

    /**
     * Must be called before the rows are tapped, or the requests go out with null ids.
     */
    fun setData(orderRoom: OrderRoomBean) {
        mOrderRoom = orderRoom
    }

    fun isAddMoney(): Boolean {
        return mAddMoneySb?.isChecked == true
    }

    fun isReceiveMoney(): Boolean {
        return mGetMoneySb?.isChecked == true
    }

    /**
     * Reads the amount from MoneyEditText.moneyText, or 0.0 when that is null, and returns
     * DoubleUtil.mul of it and 100. For example, "12.50" passes 12.5 and 100 to DoubleUtil.mul.
     */
    fun getUpgradeMoney(): Long {
        var upgradeMoney = 0.0
        if (mItemPriceEt?.moneyText != null) {
            upgradeMoney = mItemPriceEt?.moneyText!!.toDouble()
        }
        return DoubleUtil.mul(upgradeMoney, 100L)
    }

    /**
     * Returns "" when no pay way is chosen, whether the code was cleared to null or to an empty
     * string.
     */
    fun getPayCode(): String {
        return mPayWayBean.paymentClassifyCode ?: ""
    }

    fun getProjectCode(): String {
        return mProjectBean.itemCode ?: ""
    }

    /**
     * -1 when no consume type has been picked since the last reset.
     */
    fun getConsumeType(): Int {
        return mConsumeType
    }
}
