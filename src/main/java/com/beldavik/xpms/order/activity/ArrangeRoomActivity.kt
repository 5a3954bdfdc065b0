/*
 * Runs the screen that assigns a room to an order room or changes it to another room, depending on
 * an arrange-type string passed in the launch extras. The companion's startActivity packs the
 * order room, that type and the customer hobby text into extras, and initData reads them back.
 * initView sets the title and hobby labels for the type, wires listeners on the room-info and
 * money widgets and hides both widgets. doBusiness asks the presenter for fresh order data, and
 * getOrderData compares it with the passed room before filling the widgets. The title bar's right
 * action builds the request for the active type, and the presenter's success callbacks post
 * OperateRoomEvent and close the screen.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.TextView

import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.ArrangeRoomPresenter
import com.beldavik.xpms.order.view.IArrangeRoomView
import com.beldavik.xpms.order.widget.ArrangeRoomMoneyView
import com.beldavik.xpms.order.widget.CheckInRoomInfoView

import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * desc : 立即分房，换房
 */
class ArrangeRoomActivity : MvpBaseActivity<IArrangeRoomView, ArrangeRoomPresenter>(), IArrangeRoomView {

    /**
     * Extra keys shared by startActivity and initData; both sides must use the same constants or
     * the values read back will be missing.
     */
    companion object {
        const val STR_ROOM_ORDER = "ROOM_ORDER"
        const val STR_ARRANGE_TYPE = "ARRANGE_TYPE"
        const val STR_HOBBY_NAMES = "customerHobbyNames"
        //进行分房操作
        fun startActivity(context: Context, titleStr: String, orderRoom: OrderRoomBean, customerHobbyNames: String) {
            val intent = Intent(context, ArrangeRoomActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(STR_ROOM_ORDER, orderRoom)
            bundle.putString(STR_ARRANGE_TYPE, titleStr)
            bundle.putString(STR_HOBBY_NAMES,customerHobbyNames)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * 分房类型
     */
    private var mArrangeType: String = ""
    /**
     * 订单房间信息
     */
    private var mOrderRoom: OrderRoomBean? = null
    /**
     * 房间信息布局
     */
    private var mRoomInfoView: CheckInRoomInfoView? = null
    /**
     * 调房布局
     */
    private var mArrangeRoomView: ArrangeRoomMoneyView? = null

    /**
     * Hobby text passed from the caller; initView shows it only in change mode when the room state
     * is 4.
     */
    private var customerHobbyNames:String =""

    /**
     * Resolved lazily on first access, so the lookup happens only once the layout from bindLayout
     * is in place.
     */
    private val hobbyKey by lazy {
        v<TextView>(R.id.hobby_key)
    }

    private val hobbyValue by lazy {
        v<TextView>(R.id.hobby_value)
    }

    /**
     * The return type is fixed by the caller's declared type, as in v<TextView>(...), so a wrong
     * type argument fails at runtime rather than at compile time.
     */
    private fun <T : View> v(id: Int): T = findViewById(id)

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        // A missing string extra is turned into the text "null" by toString(), which matches
        // neither arrange-type value.
        mOrderRoom = bundle?.getParcelable(STR_ROOM_ORDER)
        mArrangeType = bundle?.getString(STR_ARRANGE_TYPE).toString()
        customerHobbyNames = bundle?.getString(STR_HOBBY_NAMES).toString()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_arrange_room
    }

    override fun createPresenter(): ArrangeRoomPresenter {
        return ArrangeRoomPresenter(this)
    }

    /**
     * Only the order room id is queried, so getOrderData can look that one room up by id; nothing
     * is requested when no room was passed.
     */
    override fun doBusiness() {
        if (mOrderRoom != null) {
            val map = HashMap<String, Any?>()
            map["hotelId"] = mOrderRoom?.hotelId
            map["linkRoomNo"] = mOrderRoom?.linkRoomNo
            map["orderRoomIds"] = mOrderRoom?.id
            map["withOtherRooms"] = 2

            //通过网络获取订单最新数据
            presenter.getOrderDetail(map)
        }
    }

    /**
     * 校验最新订单数据中该房间的状态是否与当前一致
     */
    override fun getOrderData(data: OrderDetailBean?) {
        // The fresh data passes only if it contains a room with the same id whose state equals the
        // passed room's state. For example, a room passed with state 2 that now comes back with
        // state 4 fails, as does a list without that id or an empty list.
        var newOrderRoom: OrderRoomBean? = null
        var isSuccess = false
        if (!data?.orderRooms.isNullOrEmpty()) {
            for (bean in data?.orderRooms!!) {
                //同一个订单房间
                if (mOrderRoom?.id == bean.id) {
                    newOrderRoom = bean
                    break
                }
            }

            if (newOrderRoom != null) {
                if (mOrderRoom?.state == newOrderRoom.state) {
                    isSuccess = true
                }
            }
        }

        // On mismatch a non-cancelable dialog is shown whose only button closes the screen, so the
        // user cannot act on stale data.
        if (!isSuccess) {
            val dialog = ConfirmDialog(mActivity)
            dialog.setCancelable(false)
            dialog.setMessage(getString(R.string.forward_change_state))
            dialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
            dialog.setNoColor(R.color.cFF3A6DC4)
            dialog.setNoOnclickListener(getString(R.string.sure)) { finish() }
            dialog.show()
        } else {
            // operateCode is carried over from the passed bean before replacing it, so it survives
            // the refresh; the widgets are then filled from the fresh bean.
            newOrderRoom?.operateCode = mOrderRoom?.operateCode
            mOrderRoom = newOrderRoom
            mRoomInfoView?.setInitData(newOrderRoom!!, true, true)
            mArrangeRoomView?.setData(mOrderRoom!!)
        }

    }

    /**
     * Type 3 is routed to the page-level loading and error states; every other type only toggles
     * the progress HUD, so those errors produce no message here.
     */
    override fun onError(e: Throwable, type: Int) {
        if (type == 3) {
            loadError(e)
        } else {
            dismissProgressHUD(type)
        }
    }

    override fun showProgress(type: Int) {
        if (type == 3) {
            loading()
        } else {
            showProgressHUD(type)
        }
    }

    override fun onCompleted(type: Int) {
        if (type == 3) {
            loadComplete()
        } else {
            dismissProgressHUD(type)
        }
    }

    override fun onWidgetClick(v: View) {

    }

    /**
     * The right-side action runs the completion for the current arrange type; any other type value
     * does nothing on tap.
     */
    override fun initTitleBar() {
        mCommonTitleBar.setListener { _, action, _ ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_LEFT_BUTTON -> onBackPressed()
                CommonTitleBar.ACTION_RIGHT_TEXT, CommonTitleBar.ACTION_RIGHT_BUTTON -> {
                    SensorsUtils.setViewAppClick(mCommonTitleBar.rightTextView)
                    if (mArrangeType == "tH2xc5OFxjSwYRDP") {
                        completeArrangeRoom()
                    } else if (mArrangeType == "tH2xc5OF076bgZCe") {
                        completeChangeRoom()
                    }
                }
            }
        }
    }

    /**
     * Also drops focus from the money view's input fields so they stop editing together with the
     * keyboard.
     */
    override fun hideKeyboard(windowToken: IBinder?) {
        super.hideKeyboard(windowToken)
        mArrangeRoomView?.clearEditFocus()
    }

    /**
     * Without an order room the screen closes at once, since every later step dereferences it.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        if (mOrderRoom == null) {
            finish()
            return
        }
        if(mArrangeType=="tH2xc5OFxjSwYRDP"){
            mCommonTitleBar.setCenterTextView(getString(R.string.forward_arrange_room))
            title = "立即分房"
            hobbyKey.text = getString(R.string.order_detail_link_prefer)
            hobbyValue.text = mOrderRoom!!.getHobbyNames()
        }else if(mArrangeType=="tH2xc5OF076bgZCe"){
            mCommonTitleBar.setCenterTextView(getString(R.string.forward_change_room))
            title = "换房"
            // In change mode the hobby row depends on state: state 2 shows the room's own hobby
            // names, state 4 shows the customer hobby text from the extras, and other states leave
            // the row unchanged.
            if(mOrderRoom !=null && 2 == mOrderRoom!!.state){
                hobbyKey.text = getString(R.string.order_detail_link_prefer)
                hobbyValue?.text = mOrderRoom!!.getHobbyNames()
            }else if(mOrderRoom!=null && 4 == mOrderRoom!!.state){
                hobbyKey.text = getString(R.string.order_detail_link_prefer_customer)
                hobbyValue?.text = customerHobbyNames
            }
        }
        mCommonTitleBar.setRightTextView(getString(R.string.complete))
        SensorsUtils.setViewNameProperties(mCommonTitleBar.rightTextView, "完成")
        mRoomInfoView = findViewById(R.id.room_info)
        mRoomInfoView?.updateTimeClickable(false, false)

        mArrangeRoomView = findViewById(R.id.arrange_room_view)

        // Progress and error callbacks from the room-info widget are forwarded to the activity's
        // HUD with the same type value.
        mRoomInfoView?.setListener(object : CheckInRoomInfoView.OnChangeListener{
            override fun onRoomNoChange(position: Int, name: String) {

            }

            // In change mode the money view is shown only when the chosen layout differs from the
            // room's current layoutId, and its inputs are reset on every change. For example, with
            // layoutId 12, choosing 12 hides it and choosing 15 shows it.
            override fun onLayoutChange(position: Int, name: String) {
                if (mArrangeType == "tH2xc5OF076bgZCe") {
                    if (mOrderRoom != null && position.toLong() == mOrderRoom!!.layoutId) {
                        mArrangeRoomView?.visibility = View.GONE
                    } else {
                        mArrangeRoomView?.visibility = View.VISIBLE
                    }
                    mArrangeRoomView?.clearViewData()
                }
            }

            override fun onError(e: Throwable?, type: Int) {
                mActivity.dismissProgressHUD(type)
            }

            override fun showProgress(type: Int) {
                mActivity.showProgressHUD(type)
            }

            override fun onCompleted(type: Int) {
                mActivity.dismissProgressHUD(type)
            }

        })

        // Both widgets start hidden; getOrderData fills them only after the fresh data passes its
        // check.
        mRoomInfoView?.visibility = View.GONE
        mArrangeRoomView?.visibility = View.GONE

        mArrangeRoomView?.setArrangeRoomListener(object :ArrangeRoomMoneyView.IArrangeRoomListener{
            override fun showProgress(type: Int) {
                mActivity.showProgressHUD(type)
            }

            override fun onCompleted(type: Int) {
                mActivity.dismissProgressHUD(type)
            }

            override fun onError(e: Throwable, type: Int) {
                mActivity.dismissProgressHUD(type)
            }

        })
    }

    /**
     * 房态修改（换房）
     */
    private fun completeChangeRoom(){
        // Builds one orderRoomParams entry holding the chosen layout and room, the original come
        // and leave dates, and a single paymentParams element.
        if(!canCompleteChange()){
            return
        }
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoom?.hotelId
        map["linkRoomNo"] = mOrderRoom?.linkRoomNo

        val orderRoomParams = JSONArray()
        val orderRoomParam = JSONObject()
        orderRoomParam.put("orderRoomId", mOrderRoom?.id)
        orderRoomParam.put("layoutId", mRoomInfoView?.getLayoutId())
        orderRoomParam.put("roomId", mRoomInfoView?.getRoomId())
        orderRoomParam.put("comeDate", mOrderRoom?.comeDateStr)
        orderRoomParam.put("leaveDate", mOrderRoom?.leaveDateStr)

        val paramArray = JSONArray()
        val paramObj = JSONObject()
        // Surcharge details are sent only when the money view is visible and its add-money option
        // is set; otherwise a fixed entry with surchargeType 1, zero amount and received 2 is
        // sent.
        if (mArrangeRoomView != null && mArrangeRoomView!!.getVisibility() == View.VISIBLE && mArrangeRoomView!!.isAddMoney()) {
            paramObj.put("surchargeType", 5)
            paramObj.put("settleType", mArrangeRoomView!!.getConsumeType())
            paramObj.put("gatheringPrice", mArrangeRoomView!!.getUpgradeMoney())
            // When money is received on the spot, the pay and project codes go with received 1;
            // otherwise they are sent empty with received 2.
            if (mArrangeRoomView!!.isReceiveMoney()) {
                paramObj.put("received", 1)
                paramObj.put("payWayCode2", mArrangeRoomView!!.getPayCode())
                paramObj.put("payWayCode3", mArrangeRoomView!!.getProjectCode())
            } else {
                paramObj.put("received", 2)
                paramObj.put("payWayCode2", "")
                paramObj.put("payWayCode3", "")
            }
        } else {
            paramObj.put("surchargeType", 1)
            paramObj.put("settleType", 0)
            paramObj.put("gatheringPrice", 0)
            paramObj.put("received", 2)
            paramObj.put("payWayCode2", "")
            paramObj.put("payWayCode3", "")
        }
        paramArray.put(paramObj)

        orderRoomParam.put("paymentParams", paramArray)
        orderRoomParams.put(orderRoomParam)
        map["orderRoomParams"] = orderRoomParams

        //完成换房
        presenter.getChangeRoom(map)
    }

    /**
     * 是否可以完成换房
     */
    private fun canCompleteChange(): Boolean {
        // A null room-info view or an unselected room both yield 0 and stop with a toast.
        if ((mRoomInfoView?.getRoomId() ?: 0L) == 0L) {
            ToastUtils.showShort(getString(R.string.forward_unselect_room))
            return false
        }
        // Payment fields are checked only when the layout changed and add-money is set: amount
        // must be non-zero, consume type must not be -1, and when receiving money the pay and
        // project codes must both be non-empty. Each failure shows its own toast and returns false
        // at the first one.
        if (mOrderRoom?.layoutId != mRoomInfoView?.getLayoutId()) {
            if (mArrangeRoomView != null && mArrangeRoomView!!.isAddMoney()) {
                if (mArrangeRoomView!!.getUpgradeMoney() == 0L) {
                    ToastUtils.showShort(mArrangeRoomView!!.getContext().getString(R.string.forward_pls_room_money))
                    return false
                }
                if (mArrangeRoomView!!.getConsumeType() == -1) {
                    ToastUtils.showShort(mArrangeRoomView!!.getContext().getString(R.string.forward_unselect_consume))
                    return false
                }
                if (mArrangeRoomView!!.isReceiveMoney()) {
                    if (mArrangeRoomView!!.getPayCode().length == 0) {
                        ToastUtils.showShort(mArrangeRoomView!!.getContext().getString(R.string.forward_unselecct_pay))
                        return false
                    }
                    if (mArrangeRoomView!!.getProjectCode().length == 0) {
                        ToastUtils.showShort(mArrangeRoomView!!.getContext().getString(R.string.forward_unselect_project))
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * 完成分房
     */
    private fun completeArrangeRoom(){
        // Assignment checks only that a room was chosen and sends the chosen layout and room, with
        // no dates or payment data.
        if ((mRoomInfoView?.getRoomId() ?: 0L) == 0L) {
            ToastUtils.showShort(getString(R.string.forward_unselect_room))
            return
        }
        val map = HashMap<String, Any?>()
        map["hotelId"] = mOrderRoom?.hotelId
        map["linkRoomNo"] = mOrderRoom?.linkRoomNo
        val orderRoomParams = JSONArray()
        val orderRoomParam = JSONObject()
        orderRoomParam.put("orderRoomId", mOrderRoom?.id)
        orderRoomParam.put("layoutId", mRoomInfoView?.getLayoutId())
        orderRoomParam.put("roomId", mRoomInfoView?.getRoomId())
        orderRoomParams.put(orderRoomParam)
        map["orderRoomParams"] = orderRoomParams

        presenter.getArrangeRoom(map)
    }

    /**
     * Both success callbacks toast, post OperateRoomEvent so other listeners can refresh, and then
     * close the screen.
     */
    override fun getArrangeRoom() {
        ToastUtils.showShort(getString(R.string.forward_success_arrange))
        EventBusUtils.postEvent(OperateRoomEvent())
        finish()
    }

    override fun getChangeRoom() {
        ToastUtils.showShort(getString(R.string.forward_success_change))
        EventBusUtils.postEvent(OperateRoomEvent())
        finish()
    }

}
