/*
 * Runs the screen that checks guests into one room of an order. The room arrives as a Parcelable
 * extra and is shown at once; doBusiness then asks the presenter for fresh order detail, and
 * getOrderData either closes the screen or swaps in the refreshed room. Guests are added through
 * AddOrEditCheckInPeopleActivity and come back through onActivityResult into the adapter, which
 * holds the guest list. The title bar's complete action checks the room and guests, may first ask
 * the presenter through getSwitch, and then handleCheckInComplete sends the check-in request.
 * onCheckInSuccess posts an event and closes the screen.
 */
package com.beldavik.xpms.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.RoomInfoRoomBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.module.CheckInPeopleBean
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.adapter.HandleCheckInUserAdapter
import com.beldavik.xpms.order.presenter.HandleCheckInPresenter
import com.beldavik.xpms.order.view.IHandleCheckInView
import com.beldavik.xpms.order.widget.CheckInRoomInfoView

class HandleCheckInActivity : MvpBaseActivity<IHandleCheckInView, HandleCheckInPresenter>(),
    IHandleCheckInView, CheckInRoomInfoView.OnChangeListener {
    /**
     * Room this screen works on, first taken from the intent and later replaced by the matching
     * room from the refreshed order; while it is null, doBusiness sends no request.
     */
    private var mOrderRoomBean: OrderRoomBean? = null
    private var mRoonInfo: CheckInRoomInfoView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: HandleCheckInUserAdapter? = null

    /**
     * One entry of the check-in request; Gson turns its field names into JSON keys, so renaming a
     * field changes the request body.
     */
    class OrderRoomParam {
        var orderRoomId:Long? = 0L
        var layoutId:Long? = 0L
        var roomId:Long? = 0L
        var customerParams:ArrayList<CheckInPeopleBean>? = null
    }

    companion object {
        /**
         * The extra key "ROOM_ORDER" must match the key read in initData; the cast picks the
         * Parcelable overload of putExtra.
         */
        fun startActivity(context: Context, orderRoom: OrderRoomBean) {
            val intent = Intent(context, HandleCheckInActivity::class.java)
            intent.putExtra("ROOM_ORDER", orderRoom as Parcelable)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mOrderRoomBean = bundle?.getParcelable<OrderRoomBean>("ROOM_ORDER")
    }

    /**
     * Type 3 shows a page-level load error; any other type shows the message as a toast and closes
     * the progress HUD opened for that type.
     */
    override fun onError(e: Throwable?, type: Int) {
        if (type == 3) {
            loadError(e)
        } else {
            ToastUtils.showShort(e?.message)
            dismissProgressHUD(type)
        }
    }

    /**
     * Follows the same type 3 split as onError and onCompleted, so each indicator opened here is
     * closed by the matching branch there.
     */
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

    override fun bindLayout(): Int {
        return R.layout.activity_handle_check_in
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        mRecyclerView = findView(R.id.room_check_in_list)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.isNestedScrollingEnabled = false
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isFocusable = false
        mAdapter = HandleCheckInUserAdapter(this)
        mRecyclerView?.adapter = mAdapter

        mRoonInfo = findViewById(R.id.room_info)
        mRoonInfo?.setListener(this)
        mRoonInfo?.updateTimeClickable(false, false)

        val addNewCheckInPeople = findViewById<TextView>(R.id.add_new_check_in_people)
        addNewCheckInPeople.setOnClickListener(this)
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.add_new_check_in_people -> {
                // Throws if the room info view was not found in initView; without layouts no guest
                // can be added.
                val haveLayouts:Boolean = mRoonInfo?.isHaveLayouts()!!
                if (haveLayouts){
                    // True once at least one guest is listed, for example 1 guest gives true and 0
                    // gives false; the flag is passed on to the add-guest screen.
                    val hasGuest = if (mAdapter?.getDateList()?.size?:0 > 0 ){
                        true
                    }else {
                        false
                    }
                    // With the guest count at or above the room's consumer number, for example 2
                    // guests and a limit of 2, a warning dialog appears, but its confirm button
                    // still opens the add screen, so the limit only warns and does not block.
                    if (mAdapter?.getDateList()?.size!! >= mRoonInfo?.getConsumerNum()!!){
                        val dialog: ConfirmDialog = ConfirmDialog(mActivity)
                        dialog.setTitle(String.format(resources.getString(R.string.str_check_in_max),mRoonInfo?.getConsumerNum()))
                        dialog.setNoColor(R.color.cFF3A6DC4)
                        dialog.setNoOnclickListener(resources.getString(R.string.home_ok)) {
                            // Request code 272 must match the add branch in onActivityResult.
                            AddOrEditCheckInPeopleActivity.startActivity(this@HandleCheckInActivity,
                                null,
                                272,
                                hasGuest)
                        }
                        dialog.setYesOnclickListener(resources.getString(R.string.cancel)) { dialog.dismiss() }
                        dialog.show()
                    }else{
                        AddOrEditCheckInPeopleActivity.startActivity(this@HandleCheckInActivity,
                            null,
                            272,
                        hasGuest)
                    }
                }else{
                    ToastUtils.showShort(R.string.str_no_user_layouts)
                }
            }
        }
    }


    override fun createPresenter(): HandleCheckInPresenter {
        return HandleCheckInPresenter(this)
    }


    /**
     * The room is first drawn from the intent data, so the screen is filled before the network
     * answer arrives in getOrderData.
     */
    override fun doBusiness() {
        if (mOrderRoomBean != null) {
                mRoonInfo?.setInitData(mOrderRoomBean!!,false,false)
        }
        if (mOrderRoomBean != null) {
            val params: MutableMap<String, Any?> = HashMap()
            params["hotelId"] = mOrderRoomBean?.hotelId
            params["linkRoomNo"] = mOrderRoomBean?.linkRoomNo
            params["orderRoomIds"] = mOrderRoomBean?.id
            // Sent as the fixed value 2 with every detail request.
            params["withOtherRooms"] = 2
            presenter.getOrderDetail(params)
        }


    }


    /**
     * Looks up the passed-in room by id in the refreshed order and keeps the first match.
     */
    override fun getOrderData(data: OrderDetailBean?) {
        var  folioRoomListSelected:OrderRoomBean? = null
        var roomUnchanged =false
        data?.orderRooms?.let {
            for (bean in it) {
                if (mOrderRoomBean?.id == bean.id) {
                    folioRoomListSelected = bean
                    break
                }
            }
            // The room passed in must still exist in the refreshed order with the same state.
            // Otherwise, or when the response has no rooms, roomUnchanged stays false and the
            // screen closes.
            if (folioRoomListSelected != null && mOrderRoomBean?.state == folioRoomListSelected?.state){
                roomUnchanged =true
            }else{
                roomUnchanged = false
            }
        }
        // The dialog cannot be cancelled and its only button finishes the activity, so a changed
        // or missing room always ends this screen.
        if (!roomUnchanged){
            val dialog: ConfirmDialog= ConfirmDialog(mActivity)
            dialog.setCancelable(false)
            dialog.setMessage(getString(R.string.forward_status_change))
            dialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
            dialog.setNoColor(R.color.cFF3A6DC4)
            dialog.setNoOnclickListener(getString(R.string.sure)) { finish() }
            dialog.show()
        }else{
            // These three fields keep the values from the passed-in room rather than those in the
            // response.
            folioRoomListSelected?.arCustomerId = mOrderRoomBean?.arCustomerId
            folioRoomListSelected?.arCustomerName = mOrderRoomBean?.arCustomerName
            folioRoomListSelected?.operateCode = mOrderRoomBean?.operateCode
            mOrderRoomBean = folioRoomListSelected
            // The !! cannot fail here, because roomUnchanged is only true when a match was found.
            mRoonInfo?.setInitData(mOrderRoomBean!!,false,false)
        }
    }

    /**
     * The OperateRoomEvent is posted on the event bus before the screen closes.
     */
    override fun onCheckInSuccess() {
        EventBusUtils.postEvent(OperateRoomEvent())
        ToastUtils.showShort(R.string.forward_success_check_in)
        finish()
    }

    /**
     * Value 1 asks for confirmation, naming the room, and only its confirm button sends the
     * check-in. Value 2 shows a notice whose only button dismisses it, so nothing is sent. Any
     * other value does nothing.
     */
    override fun getSwitch(data:Int) {
        when(data){
            1 -> {
                val dialog: ConfirmDialog= ConfirmDialog(mActivity)
                dialog.setCancelable(false)
                dialog.setMessage(getString(R.string.forward_room) +
                        mRoonInfo?.getRoomName() +
                        getString(R.string.forward_confirm_comein))
                dialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
                dialog.setNoColor(R.color.cFF3A6DC4)
                dialog.setNoOnclickListener(getString(R.string.identity_confirm)) { handleCheckInComplete()}
                dialog.setYesOnclickListener(getString(R.string.cancel)) { dialog.dismiss() }
                dialog.show()
            }
            2 -> {
                val dialog: ConfirmDialog= ConfirmDialog(mActivity)
                dialog.setCancelable(false)
                dialog.setMessage(getString(R.string.forward_room) +
                        mRoonInfo?.getRoomName() +
                        getString(R.string.forward_epms))
                dialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
                dialog.setNoColor(R.color.cFF3A6DC4)
                dialog.setNoOnclickListener(getString(R.string.identity_confirm)) { dialog.dismiss() }
                dialog.show()
            }
        }
    }

    override fun initTitleBar() {
        mCommonTitleBar.setRightTextView(getString(R.string.complete))
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.operate_enter_room))
        // Gives the complete button a fixed view name for analytics tracking.
        SensorsUtils.setViewNameProperties(mCommonTitleBar.rightTextView, "完成")
        mCommonTitleBar.setListener { _, which, _ ->
            // 1 and 2: left-side actions, 3: right text ("complete")
            if (which == CommonTitleBar.ACTION_LEFT_TEXT ||
                    which == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            } else if (which == CommonTitleBar.ACTION_RIGHT_TEXT) {
                // A room id of 0 means no room number is chosen yet; if the room info view is null
                // this check is skipped.
                if (mRoonInfo != null && mRoonInfo!!.getRoomId() == 0L) {
                    ToastUtils.showShort(R.string.please_select_room_number)
                    return@setListener
                }
                // At least one guest is required before checking in; the !! throws if the adapter
                // was never created.
                if (mAdapter?.getDateList()!!.size == 0) {
                    ToastUtils.showShort(R.string.operate_please_add_check_in_people)
                    return@setListener
                }
                SensorsUtils.setViewAppClick(mCommonTitleBar.rightTextView)
                val roomInfoRoomBeanList: RoomInfoRoomBean? = mRoonInfo?.getRoomInfoRoomBean()


                // A dirty value of 1 sends the request through presenter.getSwitch, whose answer
                // comes back in getSwitch; any other value checks in directly.
                if (roomInfoRoomBeanList?.dirty == 1) {
                    val params: MutableMap<String, Any?> = HashMap()
                    params["hotelId"] = mOrderRoomBean?.hotelId
                    presenter.getSwitch(params)
                } else {
                    handleCheckInComplete()
                }
            }
        }
    }

    /**
     * Builds a one-element list and sends it as a JSON string, for example
     * [{"orderRoomId":5,"layoutId":2,"roomId":9,"customerParams":[...]}]. Layout and room come
     * from the room info view, not from mOrderRoomBean, so choices made in the view are what get
     * sent.
     */
    private fun handleCheckInComplete() {
        val params: MutableMap<String, Any?> = HashMap()
        params["hotelId"] = mOrderRoomBean?.hotelId
        params["linkRoomNo"] = mOrderRoomBean?.linkRoomNo
        val orderRoomParams = ArrayList<OrderRoomParam>()
        val param= OrderRoomParam()
        param.orderRoomId = mOrderRoomBean?.id
        param.layoutId = mRoonInfo?.getLayoutId()
        param.roomId = mRoonInfo?.getRoomId()
        param.customerParams = mAdapter?.getDateList()
        orderRoomParams.add(param)
        val gson = Gson()
        val str: String = gson.toJson(orderRoomParams)
        params["orderRoomParams"] = str
        presenter.handleCheckIn(params)
    }

    /**
     * Layout and room changes need no action here, because handleCheckInComplete reads the current
     * values from the view when it sends.
     */
    override fun onLayoutChange(type: Int, name: String) {

    }

    override fun onRoomNoChange(type: Int, name: String) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // 272: a newly added guest, 273: an edited guest
            when (requestCode) {
                272 -> {
                    val user = data.getSerializableExtra("CHECK_IN_PEOPLE") as CheckInPeopleBean
                    mAdapter?.addDate(user)
                }
                273 -> {
                    val user = data.getSerializableExtra("CHECK_IN_PEOPLE") as CheckInPeopleBean
                    mAdapter?.updataDate(user)
                }
            }
        }
    }
}
