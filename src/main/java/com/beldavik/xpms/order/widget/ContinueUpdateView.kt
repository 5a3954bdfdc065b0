/*
 * Gathers a follow-up charge for an order room: a payment way, a project that depends on it, an
 * amount and a remark. Taps on the two rows either fetch lists through ArrangeRoomViewPresenter or
 * reopen a picker from the cached list, and the presenter answers through this view's
 * IArrangeRoomInfoView callbacks. Progress, error and completion callbacks are handed on to the
 * listener. Requests take hotel, order and channel fields from the room given to setData, and
 * carry nulls before it is called. isParentRequest marks a project fetch started by changing the
 * payment way, so its reply fills in a lone project instead of opening a picker.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.order.ArrangeRoomProjectBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.PayWayBean
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.mvp.MvpView
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.ArrangeRoomViewPresenter
import com.beldavik.xpms.order.view.IArrangeRoomInfoView

class ContinueUpdateView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle), View.OnClickListener, IArrangeRoomInfoView {
    private lateinit var mPresenter: ArrangeRoomViewPresenter

    private fun <T : View> v(id: Int): T = findViewById<T>(id)

    private val rlPayType by lazy { v<RelativeLayout>(R.id.rl_pay_type) }
    private val rlProject by lazy { v<RelativeLayout>(R.id.rl_project) }
    private val etItemPrice by lazy { v<MoneyEditText>(R.id.et_item_price) }
    private val payTv by lazy { v<TextView>(R.id.pay_tv) }
    private val projectTv by lazy { v<TextView>(R.id.project_tv) }
    private val commentEt by lazy { v<EditText>(R.id.comment_et) }
    /**
     * Looked up only so clearAllFocus can make it focusable.
     */
    private val continueUpdateView by lazy { v<ContinueUpdateView>(R.id.continue_update_view) }
    
    private var mListener: IContinueUpdateListener? = null
    private var mOrderRoom: OrderRoomBean? = null
    
    private var mPayWayList: List<PayWayBean>? = null
    private var mProjectList: List<ArrangeRoomProjectBean>? = null
    /**
     * Set just before a project request that follows a payment choice, and cleared by
     * getProjectList and onError.
     */
    private var isParentRequest = false
    
    /**
     * The presenter is created here, so both rows get their click listeners only once the
     * presenter exists.
     */
    override fun onFinishInflate() {
        mPresenter = ArrangeRoomViewPresenter(context)
        rlPayType.setOnClickListener(this)
        rlProject.setOnClickListener(this)
        etItemPrice.setText(SymbolUtils.getPriceSymbol(context) + " " + "0")
        super.onFinishInflate()
    }
    
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_pay_type -> {
                // A reply of null leaves the cache unset, so the next tap asks again.
                if (mPayWayList == null) {
                    requestPayWay()
                } else {
                    selectPayWayList(mPayWayList!!)
                }
            }
            
            R.id.rl_project -> {
                // Projects are fetched per payment code, so without a chosen payment way only the
                // toast is shown.
                if (mPayWayBean.paymentClassifyCode.isNullOrEmpty()) {
                    ToastUtils.showShort(context.getString(R.string.forward_before_pay_way))
                } else {
                    // An empty cache also triggers a fetch; clearProject nulls it whenever the
                    // payment way changes.
                    if (mProjectList == null || mProjectList!!.isEmpty()) {
                        requestProject()
                    } else {
                        // Sends the cached list through the presenter callback, which opens the
                        // picker while no payment-triggered fetch is pending.
                        getProjectList(mProjectList)
                    }
                }
            }
        }
    }
    
    fun setContinueUpdateListener(listener: IContinueUpdateListener) {
        this.mListener = listener
    }
    
    override fun getPayWayList(data: List<PayWayBean>?) {
        this.mPayWayList = data
        selectPayWayList(data)
    }
    
    override fun onError(e: Throwable?, type: Int) {
        // Clearing the flag here means a later project reply opens a picker rather than silently
        // auto-filling.
        isParentRequest = false
        mListener?.onError(e, type)
    }
    
    override fun showProgress(type: Int) {
        mListener?.showProgress(type)
    }
    
    override fun onCompleted(type: Int) {
        mListener?.onCompleted(type)
    }
    
    fun setData(orderRoom: OrderRoomBean) {
        this.mOrderRoom = orderRoom
    }
    
    // 支付方式
    var mPayWayBean: PayWayBean = PayWayBean()
    
    private fun requestPayWay() {
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoom?.hotelId
        map["consumeType"] = 1
        mPresenter.getPayWay(map, this)
    }
    
    private fun requestProject() {
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoom?.hotelId
        // The project list depends on the chosen payment code as well as the order, channel and AR
        // customer of the room.
        map["payWayCode"] = mPayWayBean.paymentClassifyCode
        map["orderId"] = mOrderRoom?.orderId
        map["channelId"] = mOrderRoom?.channelId
        map["channelCode"] = mOrderRoom?.channelCode
        map["arCustomerId"] = mOrderRoom?.arCustomerId
        map["arCustomerName"] = mOrderRoom?.arCustomerName
        mPresenter.getProjectList(map, this)
    }
    
    private fun selectPayWayList(datas: List<PayWayBean>?) {
        // With no payment ways, no picker is shown.
        if (datas.isNullOrEmpty()) return
        
        val list = ArrayList<SingleStrPickerView.CardBean>()
        for (bean in datas) {
            val id = bean.paymentClassifyCode
            val name = bean.paymentClassifyName
            list.add(SingleStrPickerView.CardBean(id, name))
        }
        
        val pickerView = SingleStrPickerView(
            context,
            context.getString(R.string.forward_picker_pay_way),
            list,
            0
        )
        pickerView.setListener(object : SingleStrPickerView.IClickListener {
            override fun onSelectItem(date: SingleStrPickerView.CardBean) {
                // Re-picking the current payment way returns early, so the chosen project is kept.
                if (date.id == mPayWayBean.paymentClassifyCode) return
                mPayWayBean.paymentClassifyCode = date.id
                mPayWayBean.paymentClassifyName = date.cardNo
                payTv.text = date.cardNo
                // 清空当前项目
                clearProject()
                isParentRequest = true
                
                requestProject()
            }
        })
        pickerView.showTimePicker()
    }
    
    /**
     * Empties the chosen project and the cache, so the next tap on the project row fetches again.
     */
    private fun clearProject() {
        mProjectBean.itemCode = ""
        mProjectBean.itemName = ""
        projectTv.text = ""
        mProjectList = null
    }
    
    // 项目
    var mProjectBean: ArrangeRoomProjectBean = ArrangeRoomProjectBean()
    
    override fun getProjectList(datas: List<ArrangeRoomProjectBean>?) {
        this.mProjectList = datas
        if (isParentRequest) {
            // Only a list of exactly one is applied; with three projects, for example, the field
            // stays blank for the user to pick.
            if (!datas.isNullOrEmpty() && datas.size == 1) {
                mProjectBean.itemCode = datas[0].itemCode
                mProjectBean.itemName = datas[0].itemName
                projectTv.text = datas[0].itemName
            }
        } else {
            selectProjectList(datas)
        }
        // Reset after every reply, so only the reply to that one request auto-fills.
        isParentRequest = false
    }
    
    private fun selectProjectList(datas: List<ArrangeRoomProjectBean>?) {
        if (datas.isNullOrEmpty()) return
        
        val list = ArrayList<SingleStrPickerView.CardBean>()
        for (bean in datas) {
            val id = bean.itemCode
            val name = bean.itemName
            list.add(SingleStrPickerView.CardBean(id, name))
        }
        
        val pickerView = SingleStrPickerView(
            context,
            context.getString(R.string.forward_picker_project),
            list,
            0
        )
        pickerView.setListener(object : SingleStrPickerView.IClickListener {
            override fun onSelectItem(date: SingleStrPickerView.CardBean) {
                // Picking the current project changes nothing.
                if (date.id == mProjectBean.itemCode) return
                mProjectBean.itemCode = date.id
                mProjectBean.itemName = date.cardNo
                projectTv.text = date.cardNo
            }
        })
        pickerView.showTimePicker()
    }
    
    /**
     * Settle types play no part in this form.
     */
    override fun getSettleTypeList(data: List<Int>?) {}
    
    fun getRemark(): String {
        return commentEt.text.toString()
    }
    
    fun getMoney(): Long {
        val moneyText = etItemPrice.moneyText
        val doubleValue = moneyText.toDouble()
        return DoubleUtil.mul(doubleValue, 100L)
    }
    
    /**
     * Giving the container touch-mode focusability gives focus a place to land when both edit
     * fields clear theirs.
     */
    fun clearAllFocus() {
        continueUpdateView.isFocusableInTouchMode = true
        continueUpdateView.isFocusable = true
        etItemPrice.clearFocus()
        commentEt.clearFocus()
    }
    
    /**
     * Adds nothing to MvpView; it receives the progress, error and completion calls forwarded
     * above.
     */
    interface IContinueUpdateListener : MvpView
    
}
