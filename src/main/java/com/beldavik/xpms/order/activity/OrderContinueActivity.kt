/*
 * Runs the screen that extends or shortens the stay of one room in an order, starting from an
 * OrderRoomBean passed in the launch intent. initData reads that room, and doBusiness then
 * requests the order detail and the group price control. getOrderData checks that the room's state
 * has not changed, swaps in the server's copy, asks whether the deposit switch is enabled and
 * requests free stock. The top view reports date and price changes, which drive the sign, the
 * colours, the deposit row and the confirm button. confirm validates the deposit fields and each
 * daily price, builds the JSON payload and submits it; on success an event is posted and the
 * screen closes.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.HotelPriceBean
import com.ixdarex.common.bean.crs.GroupPriceCtrl
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.DateBean
import com.ixdarex.common.bean.order.FreeRoomStockBean
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.SwitchButton
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.ContinueRoomPresenter
import com.beldavik.xpms.order.view.IContinueRoomView
import com.beldavik.xpms.order.widget.ContinueTopView
import com.beldavik.xpms.order.widget.ContinueUpdateView
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class OrderContinueActivity : MvpBaseActivity<IContinueRoomView, ContinueRoomPresenter>(), IContinueRoomView {

    /**
     * Row holding the deposit switch; confirm reads its visibility together with addMoneySb's
     * checked state to decide whether deposit fields are validated and sent, so hiding this row is
     * enough to drop the deposit from a submission.
     */
    private val sbRl by lazy { findViewById<RelativeLayout>(R.id.sb_rl) }
    private val continueTipTv by lazy { findViewById<TextView>(R.id.continue_tip_tv) }
    private val priceTipTv by lazy { findViewById<TextView>(R.id.price_tip_tv) }
    private val addMoneySb by lazy { findViewById<SwitchButton>(R.id.add_money_sb) }
    private val symbolTv by lazy { findViewById<TextView>(R.id.symbol_tv) }
    private val confirmTv by lazy { findViewById<TextView>(R.id.confirm_tv) }
    private val mathTv by lazy { findViewById<TextView>(R.id.math_tv) }
    private val priceTv by lazy { findViewById<TextView>(R.id.price_tv) }

    private lateinit var mUpdateView: ContinueUpdateView
    private lateinit var mTopView: ContinueTopView

    /**
     * Set by getSwitch; dateChange reads it to decide whether the deposit row may reappear when
     * the user switches back from shortening to extending.
     */
    private var isOpenDeposit = false
    private var mCanNext = false

    /**
     * Taken from the intent in initData and replaced by the server's copy in getOrderData; while
     * it is null, doBusiness, getFreeStock, getGroupPriceCtrl and confirm all do nothing.
     */
    private var mOrderRoom: OrderRoomBean? = null

    /**
     * Counts getGroupPriceCtrl responses for the screen's lifetime and is never reset.
     */
    private var mRequestCount = 0
    private var mGroupPriceCtrl: GroupPriceCtrl? = null

    companion object {
        /**
         * The "ROOM_ORDER" key must match the one initData reads, or mOrderRoom stays null and the
         * screen issues no requests.
         */
        fun startActivity(context: Context, orderRoom: OrderRoomBean) {
            val intent = Intent(context, OrderContinueActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("ROOM_ORDER", orderRoom)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * isChangeState ends at 1 only when the response has a room whose id and state match
     * mOrderRoom; a null response, an empty list, a missing id or a different state all give 0 and
     * show the blocking dialog. getFreeStock(false) runs after either branch.
     */
    override fun getOrderData(data: OrderDetailBean?) {
        var orderRoomBean: OrderRoomBean? = null
        var isChangeState = 0

        data?.let { orderResp ->

            val list = orderResp.orderRooms

            if (!list.isNullOrEmpty()) {

                for (bean in list) {
                    if (mOrderRoom?.id == bean.id) {
                        orderRoomBean = bean
                        break
                    }
                }

                // Example: mOrderRoom.state and the server room's state are equal, so 1; if no
                // room matched, orderRoomBean is null and the elvis gives 0.
                isChangeState = orderRoomBean?.let {
                    if (mOrderRoom?.state == it.state) 1 else 0
                } ?: 0
            }
        }

        if (isChangeState == 0) {
            // 状态已改变
            ConfirmDialog(mActivity).run {
                setCancelable(false)
                setMessage(getString(R.string.forward_change_state))
                setConfirmLayoutBack(R.drawable.shape_ffffff_4)
                setNoColor(R.color.cFF3A6DC4)
                setNoOnclickListener(getString(R.string.sure)) {
                    finish()
                }
                show()
            }
        } else {
            // 以后台返回的数据为准
            orderRoomBean?.run {
                // operateCode is carried over from the passed-in room, because every other field
                // now comes from the server's copy.
                operateCode = mOrderRoom?.operateCode
            }

            mOrderRoom = orderRoomBean

            mTopView.setData(mOrderRoom)

            // isChangeState is 1 only when orderRoomBean was found, so mOrderRoom is non-null
            // here.
            mUpdateView.setData(mOrderRoom!!)

            // 是否开启备用金
            presenter.requestSwitch()
        }

        // 请求可用房
        getFreeStock(false)
    }

    /**
     * OperateRoomEvent is posted before finish so that any subscriber can refresh once the change
     * has been accepted.
     */
    override fun getContinueSuccess() {
        ToastUtils.showShort(R.string.forward_continue_success)
        EventBusUtils.postEvent(OperateRoomEvent())
        finish()
    }

    override fun getSwitch(isOpen: Boolean) {
        isOpenDeposit = isOpen
        sbRl.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    /**
     * A null response hides the stock tip and marks the top view as not free; confirm's
     * floor-price check is skipped whenever mTopView.getFree() is true.
     */
    override fun getFreeRoomStock(data: FreeRoomStockBean?) {
        if (data == null) {
            continueTipTv.setVisible(false)
            mTopView.setFree(false)
        } else {
            continueTipTv.setVisible(true)
            mTopView.setFree(true)
            continueTipTv.text = data.getRoomStatusRemainderStr(this)
        }
    }

    override fun getGroupPriceCtrl(data: GroupPriceCtrl?) {
        mOrderRoom?.let {
            // The first request is sent from doBusiness. A null response is asked for again, at
            // most twice. The first non-null response, or the third response, is stored.
            mRequestCount++
            if (mRequestCount > 2
                    || data != null) {
                // 为了避免死循环
                mCanNext = true

                // After the third response this can still be null, which makes isStrongControl
                // return false.
                mGroupPriceCtrl = data

                mTopView.setStrongControl(isStrongControl())
            } else {
                presenter.getGroupPriceCtrl(it.hotelId, it.channelCode)
            }


        }
    }

    /**
     * False when no control has been stored.
     */
    private fun isStrongControl(): Boolean {

        return mGroupPriceCtrl?.let {
            it.isStrongCtrl()
        } ?: false
    }

    /**
     * Type 3 goes to the page-level error state through loadError; any other type only dismisses
     * the progress HUD of that type. showProgress and onCompleted split types the same way.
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

    /**
     * Only confirm_tv is handled; the tracking property is set after confirm() returns, whether or
     * not the submission passed validation.
     */
    override fun onWidgetClick(view: View?) {
        view?.let {
            if (R.id.confirm_tv == it.id) {
                confirm()
                SensorsUtils.setViewNameProperties(it, "提交")
            }
        }
    }

    override fun onCompleted(type: Int) {
        if (type == 3) {
            loadComplete()
        } else {
            dismissProgressHUD(type)
        }
    }

    /**
     * Both requests go out together; their results arrive in getOrderData and getGroupPriceCtrl,
     * and the latter may resend its own request.
     */
    override fun doBusiness() {

        mOrderRoom?.let {

            val map = HashMap<String, Any>()
            map["hotelId"] = it.hotelId
            map["linkRoomNo"] = it.linkRoomNo
            map["orderRoomIds"] = it.id
            map["withOtherRooms"] = 2
            presenter.getOrderDetail(map)

            presenter.getGroupPriceCtrl(it.hotelId, it.channelCode)
        }
    }

    /**
     * mUpdateView and mTopView are lateinit and assigned here, so every callback that touches them
     * relies on initView having run first.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {

        mCommonTitleBar.setCenterTextView(mActivity.resources.getString(R.string.operate_continue_before))
        title = "续住|提前"

        mUpdateView = findView(R.id.continue_update_view) as ContinueUpdateView
        mTopView = findView(R.id.continue_top_view) as ContinueTopView


        // The switch only shows or hides the deposit input view; confirm reads the switch state
        // itself rather than this visibility.
        addMoneySb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mUpdateView.visibility = View.VISIBLE
            } else {
                mUpdateView.visibility = View.GONE
            }
        }

        // The hotel's currency symbol is shown beside the signed price.
        symbolTv.text = UserCenter.getInstance(mActivity).hotelSymbolUnit

        confirmTv.setOnClickListener(this)

        mUpdateView.setContinueUpdateListener(iContinueUpdateListener())

        mTopView.setContinueTopListener(iContinueTopListener())
    }

    /**
     * Passing true greys the button out and blocks clicks; false restores the active background
     * and clickability.
     */
    private fun updateConfirmDisenable(disConfirm: Boolean) {
        if (disConfirm) {
            confirmTv.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
            confirmTv.isEnabled = false
            confirmTv.isClickable = false
        } else {
            confirmTv.setBackgroundResource(R.drawable.shape_3a6dc4_14000000_corner_4)
            confirmTv.isEnabled = true
            confirmTv.isClickable = true
        }
    }

    private fun iContinueTopListener(): ContinueTopView.IContinueTopListener {
        return object : ContinueTopView.IContinueTopListener {
            override fun showProgress(type: Int) {
                mActivity.showProgressHUD(type)
            }

            override fun onCompleted(type: Int) {
                mActivity.dismissProgressHUD(type)
            }

            /**
             * isBefore selects shortening: the sign becomes "-", the price turns green and the
             * deposit row is hidden, so confirm sends no deposit. When extending, the sign is "+"
             * and the row is shown only if getSwitch enabled it; the input view reappears only if
             * the switch is still checked. money is shown formatted either way.
             */
            override fun dateChange(isBefore: Boolean, money: Double) {
                if (isBefore) {
                    // 提前
                    mathTv.text = "-"
                    mUpdateView.visibility = View.GONE
                    // 提前，隐藏备用金
                    sbRl.visibility = View.GONE

                    // 更新颜色
                    updatePriceColor(resources.getColor(R.color.cFF07A129))
                } else {
                    // 续住
                    mathTv.text = "+"
                    updatePriceColor(resources.getColor(R.color.cFFFF6543))

                    if (isOpenDeposit) {
                        sbRl.visibility = View.VISIBLE

                        // 开启备用金
                        if (addMoneySb.isChecked) {
                            mUpdateView.visibility = View.VISIBLE
                        }
                    } else {
                        sbRl.visibility = View.GONE
                    }
                }
                priceTv.text = CommonUtils.changeMoneyNumUnite(money)
            }

            override fun updateConfirmView(disEnable: Boolean) {
                updateConfirmDisenable(disEnable)
            }

            /**
             * When shortening, the stock tip is hidden without a request; otherwise free stock is
             * requested again with isShowSubmit true.
             */
            override fun operateTime() {
                if (mTopView.isBeforeOperate()) {
                    continueTipTv.setVisible(false)
                } else {
                    getFreeStock(true)
                }
            }

            /**
             * Free, house-use and hour rooms never show the price tip, whatever the top view asks
             * for.
             */
            override fun isShowPriceTip(isShow: Boolean) {
                if (!notShowTip()) {
                    priceTipTv.setVisible(isShow)
                } else {
                    priceTipTv.setVisible(false)
                }
            }

            override fun onError(e: Throwable, type: Int) {
                mActivity.dismissProgressHUD(type)
            }
        }
    }

    /**
     * Sends a single DateBean covering the top view's arrival and leave dates, each converted by
     * TimeUtils, and serialised as a JSON list under "subParams".
     */
    private fun getFreeStock(isShowSubmit: Boolean) {
        mOrderRoom?.let { order ->
            val map = HashMap<String, Any>()

            map["hotelId"] = order.hotelId
            map["channelCode"] = order.channelCode

            val arrive = mTopView.getArriveData()
            val leave = mTopView.getLeaveData()

            val dateBeanList = ArrayList<DateBean>()
            val freeRoomStockBean = DateBean()
            freeRoomStockBean.startDate = TimeUtils.stringTime2StringMillis(arrive)
            freeRoomStockBean.endDate = TimeUtils.stringTime2StringMillis(leave)
            dateBeanList.add(freeRoomStockBean)

            map["subParams"] = JsonUtils.toJson(dateBeanList)
            presenter.getFreeRoomStock(map, isShowSubmit)
        }
    }

    /**
     * The sign, amount and currency symbol always share one colour.
     */
    private fun updatePriceColor(color: Int) {
        mathTv.setTextColor(color)
        priceTv.setTextColor(color)
        symbolTv.setTextColor(color)
    }

    private fun iContinueUpdateListener(): ContinueUpdateView.IContinueUpdateListener {
        return object : ContinueUpdateView.IContinueUpdateListener {
            override fun showProgress(type: Int) {
                mActivity.showProgressHUD(type)
            }

            override fun onCompleted(type: Int) {
                mActivity.dismissProgressHUD(type)
            }

            override fun onError(e: Throwable, type: Int) {
                mActivity.dismissProgressHUD(type)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_continue
    }

    override fun createPresenter(): ContinueRoomPresenter {
        return ContinueRoomPresenter(mActivity)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mOrderRoom = bundle?.getParcelable("ROOM_ORDER")
    }

    /**
     * Both custom views hold their own input fields, so their focus is cleared along with hiding
     * the keyboard.
     */
    override fun hideKeyboard(token: IBinder?) {
        super.hideKeyboard(token)

        mTopView.clearAllFocus()
        mUpdateView.clearAllFocus()
    }

    /**
     * requestCode is not checked: any RESULT_OK result carrying "OPERATE_PRICE_LIST" replaces the
     * top view's price list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {

            data?.let {
                val priceList = it.getParcelableArrayListExtra<SpecificRoomPrice>("OPERATE_PRICE_LIST")

                mTopView.updatePriceList(priceList)
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns before anything
     * is sent: deposit amount of 0, then no payment classification, then no project, then, for
     * each day, the floor price and the configured price range.
     */
    private fun confirm() {

        // 备用金
        if (sbRl.visibility == View.VISIBLE && addMoneySb.isChecked) {
            // 判断现付
            if (mUpdateView.getMoney() == 0L) {
                ToastUtils.showShort(R.string.forward_gather_price)
                return
            } else if (mUpdateView.mPayWayBean.paymentClassifyCode.isNullOrEmpty()) {
                ToastUtils.showShort(R.string.forward_unselecct_pay)
                return
            } else if (mUpdateView.mProjectBean.itemCode.isNullOrEmpty()) {
                ToastUtils.showShort(R.string.forward_unselect_project)
                return
            }
        }

        mOrderRoom?.let {

            // LinkedHashMap keeps the keys in insertion order.
            val jsonMap = LinkedHashMap<String, Any>()
            jsonMap["hotelId"] = it.hotelId
            jsonMap["linkRoomNo"] = it.linkRoomNo

            // orderRoomParams begin
            val orderRoomJsonArray = JSONArray()

            val orderRoomJson = JSONObject()
            orderRoomJson.put("orderRoomId", it.id)
            orderRoomJson.put("layoutId", it.layoutId)
            orderRoomJson.put("roomId", it.roomId)
            orderRoomJson.put("leaveDate", mTopView.getLeaveData())
            orderRoomJson.put("pricePlanId", mTopView.mPricePlanId)
            orderRoomJson.put("breakfastType", mTopView.mBreakFastType)

            /************************ 支付参数 BEGIN ***********************/
            val paymentParamsJsonArray = JSONArray()
            val paymentParamsJsonObject = JSONObject()

            // 有备用金，有选择
            if (sbRl.visibility == View.VISIBLE && addMoneySb.isChecked) {
                // surchargeType 支付类型
                paymentParamsJsonObject.put("surchargeType", 9)
                paymentParamsJsonObject.put("item", 1)
                paymentParamsJsonObject.put("payWayCode2", mUpdateView.mPayWayBean.paymentClassifyCode)
                paymentParamsJsonObject.put("payWayCode3", mUpdateView.mProjectBean.itemCode)
                paymentParamsJsonObject.put("payWayName3", mUpdateView.mProjectBean.itemName)
                // getMoney's value is sent as is; validation has already rejected 0.
                paymentParamsJsonObject.put("gatheringPrice", mUpdateView.getMoney())
                paymentParamsJsonObject.put("received", 1)
                paymentParamsJsonObject.put("remark", mUpdateView.getRemark())

                paymentParamsJsonArray.put(paymentParamsJsonObject)

                orderRoomJson.put("paymentParams", paymentParamsJsonArray)
            }
            /************************ 支付参数 END ***********************/


            /************************ 每日价格 BEGIN ***********************/
            val dailyPriceJsonArray = JSONArray()

            // A failing day returns from confirm itself, so no partial payload is ever submitted.
            mTopView.mPriceList.forEach { price ->

                val dailyPriceJsonObject = JSONObject()
                dailyPriceJsonObject.put("date", price.date)
                dailyPriceJsonObject.put("price", price.price)
                dailyPriceJsonArray.put(dailyPriceJsonObject)

                // 获得强管控房价
                val strongControlPrice = UserCenter.getInstance(mActivity).strongControlPrice
                // Only the presence of a stored strong-control price matters here; the per-day
                // floor comes from price.regulatedLowerPrice. The inner it shadows the room.
                strongControlPrice?.let {
                    if (!mTopView.getFree()
                            && price.price < price.regulatedLowerPrice) {
                        ToastUtils.showShort("超出当日地板价限制")
                        return
                    }
                }

                // The hour-room flag chooses which stored limit applies; free and house-use rooms
                // skip the range check entirely.
                val isHourRoom = mOrderRoom?.hourRoomFlag == 1
                if (!isFreeOrHouseUse() && isRoomPriceOverLimit(price.price, isHourRoom)) {
                    showRoomPriceWarning(isHourRoom)
                    return
                }
            }

            orderRoomJson.put("dailyPrice", dailyPriceJsonArray)
            /************************ 每日价格 END ***********************/


            orderRoomJsonArray.put(orderRoomJson)

            // Exactly one order room entry is sent.
            jsonMap["orderRoomParams"] = orderRoomJsonArray
            presenter.submitContinue(jsonMap)
        }
    }

    /**
     * The price is divided by 100 before it is compared; both bounds are inclusive. Example: 35000
     * gives 350.0, which passes a 300–500 limit, while 29999 gives 299.99 and fails it. Without a
     * stored limit, nothing counts as over.
     */
    private fun isRoomPriceOverLimit(price: Double, isHourRoom: Boolean): Boolean {
        val limitPrice = getRoomPriceLimit(isHourRoom) ?: return false
        val currentPrice = price / 100
        return currentPrice < limitPrice.min || currentPrice > limitPrice.max
    }

    /**
     * Reads the same limit that isRoomPriceOverLimit used, and shows nothing if none is stored.
     */
    private fun showRoomPriceWarning(isHourRoom: Boolean) {
        val limitPrice = getRoomPriceLimit(isHourRoom) ?: return
        ToastUtils.showShort(
                "日价需在${formatWarningPrice(limitPrice.min)}~${formatWarningPrice(limitPrice.max)}之间"
        )
    }

    /**
     * Chooses between the two limits that UserCenter stores.
     */
    private fun getRoomPriceLimit(isHourRoom: Boolean): HotelPriceBean? {
        val userCenter = UserCenter.getInstance(this)
        return if (isHourRoom) {
            userCenter.hourRoomOrderLimitPrice
        } else {
            userCenter.limitPrice
        }
    }

    /**
     * Bounds are formatted by CommonUtils.changeDoubleTwo before going into the toast.
     */
    private fun formatWarningPrice(price: Double): String {
        return CommonUtils.changeDoubleTwo(price)
    }

    /**
     * Case-sensitive exact match on the channel code; a null room counts as neither.
     */
    private fun isFreeOrHouseUse(): Boolean {
        return mOrderRoom?.let { room ->
            "Complimentary" == room.channelCode || "HouseUse" == room.channelCode
        } ?: false
    }

    /**
     * 免费、自用或钟点房时不显示价格提示
     */
    fun notShowTip(): Boolean {
        // Differs from isFreeOrHouseUse only by also treating hourRoomFlag == 1 as a reason to
        // hide the tip.
        return mOrderRoom?.let { room ->
            "Complimentary" == room.channelCode || "HouseUse" == room.channelCode || room.hourRoomFlag == 1
        } ?: false
    }
}
