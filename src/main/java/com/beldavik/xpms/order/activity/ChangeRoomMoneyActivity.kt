/*
 * Edits the per-night prices of one order room and submits the changes. The room arrives through
 * the intent, and doBusiness sends two presenter requests: one for the daily prices and one for
 * the allowed price range of each date. Their results land in getDailyRoomPrice and
 * onGetRoomPriceSuccess in either order, and updatePriceRange merges them once both lists are
 * filled. Edits in the adapter turn the save button on and recheck the range tip. Saving checks
 * each edited row against the floor price and the hotel limits, then submits, and a success
 * callback posts OperateRoomEvent and closes the screen.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.HotelPriceBean
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.order.OrderChangeMoneyBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.realroom.HotelLayout
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.adapter.ChangeMoneyAdapter
import com.beldavik.xpms.order.presenter.ChangeMoneyPresenter
import com.beldavik.xpms.order.view.IChangeMoneyView
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description:   改房价页面
 */
class ChangeRoomMoneyActivity : MvpBaseActivity<IChangeMoneyView, ChangeMoneyPresenter>(),
    IChangeMoneyView {

    companion object {
        /**
         * The bundle key "ROOM_ORDER" must match the one read in initData, or mOrderRoom stays
         * null and doBusiness sends no requests.
         */
        fun startActivity(context: Context, orderRoom: OrderRoomBean) {
            val intent = Intent(context, ChangeRoomMoneyActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("ROOM_ORDER", orderRoom)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**ChangeMoneyAdapter*/
    private var mChangeMoneyAdapter: ChangeMoneyAdapter? = null

    /** 订单房间*/
    private var mOrderRoom: OrderRoomBean? = null

    /**每日价格list*/
    private var mOrderMoneyList: MutableList<OrderChangeMoneyBean> = arrayListOf()

    /**根据时间获取内容价格范围*/
    private var mSpecificPriceList: MutableList<SpecificRoomPrice> = arrayListOf()

    /**提示*/
    private val tipTv: TextView by lazy { v(R.id.tip_tv) }

    /**改房价list*/
    private val changeMoneyRlv: RecyclerView by lazy { v(R.id.change_money_rlv) }

    /**保存按钮*/
    private val saveTv: TextView by lazy { v(R.id.save_tv) }

    /**
     * Generic helper so the lazy view properties can infer their type; each view is looked up on
     * first access, which must come after the layout is set.
     */
    private fun <T : View> v(id: Int): T = findViewById(id)

    /**
     * 免费房、自用房渠道及钟点房不显示tipTv，return true
     * return false 正常显示
     */
    fun notShowTip(): Boolean {
        // Copied to a local so the nullable field can be smart-cast; unlike isFreeOrHouseUse, this
        // also returns true for hour rooms.
        val mOrderRoom = mOrderRoom
        return mOrderRoom != null && ("Complimentary" == mOrderRoom.channelCode
                || "HouseUse" == mOrderRoom.channelCode || mOrderRoom.hourRoomFlag == 1)
    }

    override fun getDailyRoomPrice(data: MutableList<OrderChangeMoneyBean>?) {
        // Empty or null data leaves the list empty, so the merge below is skipped until real rows
        // exist.
        mOrderMoneyList.clear()
        if (!data.isNullOrEmpty()) {
            mOrderMoneyList = data
        }
        mChangeMoneyAdapter?.setList(data)
        // The range request may finish first; whichever response arrives second triggers the
        // merge.
        if (mSpecificPriceList.isNotEmpty()) {
            updatePriceRange()
        }
    }

    private fun updatePriceRange() {
        var isHightOrLow = false
        // For each daily row, the first range entry whose date equals scdate supplies min, max and
        // floor; rows without a match keep their current values.
        for (tmp in mOrderMoneyList) {
            for (item in mSpecificPriceList) {
                if (tmp.scdate == item.date) {
                    tmp.minPrice = item.minPrice
                    tmp.maxPrice = item.maxPrice
                    tmp.regulatedLowerPrice = item.regulatedLowerPrice
                    break
                }
            }
            // Example: min 200, max 500, price 600 flags the tip; min 300, max 300 is skipped, and
            // max 0 means no range, so it is skipped too.
            if (tmp.minPrice != tmp.maxPrice) {// 最低价与最高价相同时不判断
                if (tmp.maxPrice > 0) {
                    if (tmp.minPrice > tmp.price || tmp.price > tmp.maxPrice) {
                        isHightOrLow = true
                    }
                }
            }
        }
        // Complimentary, HouseUse and hour-room orders hide the tip whatever the prices are.
        if (notShowTip()) {
            tipTv.setVisible(false)
        } else {
            tipTv.setVisible(isHightOrLow)
        }
        // Refreshes every row because the min, max and floor fields were changed in place.
        mChangeMoneyAdapter?.notifyDataSetChanged()
    }

    override fun submitRoomPrice() {
        // Tells other screens the room changed before this one closes.
        EventBusUtils.postEvent(OperateRoomEvent())
        finish()
    }

    override fun onGetRoomPriceSuccess(data: MutableList<SpecificRoomPrice>?) {
        mSpecificPriceList.clear()
        if (!data.isNullOrEmpty()) {
            mSpecificPriceList = data
        }
        if (mOrderMoneyList.isNotEmpty()) {
            updatePriceRange()
        }
    }

    override fun onError(throwable: Throwable?, type: Int) {
        // Type 3 uses the page-level loading state; every other type uses the progress HUD, and
        // the same split appears in showProgress and onCompleted.
        if (type == 3) {
            loadError(throwable)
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

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.save_tv -> {
                SensorsUtils.setViewNameProperties(view, "保存")
                updateRentPrice()
            }
            else -> {
            }
        }
    }

    private fun updateRentPrice() {
        val map = mutableMapOf<String, Any?>()
        map["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
        map["orderRoomId"] = mOrderRoom?.id
        val array = JSONArray()
        // Builds one JSON entry per row in the adapter's mOrderSet; the first row that fails a
        // check aborts the whole save, so nothing is submitted.
        for (bean in mChangeMoneyAdapter?.mOrderSet!!) {
            val valObject = JSONObject()
            valObject.put("dailyPriceId", bean.id)
            valObject.put("pricePlanId", bean.pricePlanId)
            valObject.put("pricePlanName", bean.pricePlanName)
            // toLong drops any fraction, so 19999.9 is sent as 19999.
            valObject.put("price", bean.afterPrice.toLong())
            valObject.put("breakfastType", bean.afterBreakfastType)
            valObject.put("remark", "")
            // 低于当日地板价时不提交
            if (bean.afterPrice < bean.regulatedLowerPrice) {
                ToastUtils.showShort("超出当日地板价限制")
                // A floor violation on any row stops the save with only a toast.
                return
            }
            val isHourRoom = mOrderRoom?.hourRoomFlag == 1
            // Complimentary and HouseUse orders skip the hotel limit check, and hour rooms are
            // checked against a separate limit.
            if (!isFreeOrHouseUse() && isRoomPriceOverLimit(bean.afterPrice, isHourRoom)) {
                showRoomPriceWarning(isHourRoom)
                return
            }
            array.put(valObject)
        }
        map["dailyPriceParams"] = array
        presenter.updateRentPlan(map)
    }

    /** 价格（分）是否超出酒店设置的价格范围（元） */
    private fun isRoomPriceOverLimit(price: Double, isHourRoom: Boolean): Boolean {
        val roomPriceLimit = getRoomPriceLimit(isHourRoom) ?: return false
        // Example: afterPrice 25800 becomes 258.0; with a limit of 100 to 300 it passes, and 35000
        // (350.0) fails. A null limit means no restriction.
        val yuan = price / 100.0
        return yuan < roomPriceLimit.min || yuan > roomPriceLimit.max
    }

    private fun showRoomPriceWarning(isHourRoom: Boolean) {
        // This only runs after isRoomPriceOverLimit returned true, so the limit is non-null here.
        val roomPriceLimit = getRoomPriceLimit(isHourRoom) ?: return
        ToastUtils.showShort(
            "日价需在" + formatWarningPrice(roomPriceLimit.min) + "~" +
                    formatWarningPrice(roomPriceLimit.max) + "之间"
        )
    }

    private fun getRoomPriceLimit(isHourRoom: Boolean): HotelPriceBean? {
        val instance = UserCenter.getInstance(this)
        // Hour rooms read hourRoomOrderLimitPrice; all other rooms read limitPrice.
        return if (isHourRoom) instance.hourRoomOrderLimitPrice else instance.limitPrice
    }

    private fun formatWarningPrice(price: Double): String {
        return CommonUtils.changeDoubleTwo(price)
    }

    private fun isFreeOrHouseUse(): Boolean {
        // Matches notShowTip without the hour-room case.
        val mOrderRoom = mOrderRoom
        return mOrderRoom != null && ("Complimentary" == mOrderRoom.channelCode
                || "HouseUse" == mOrderRoom.channelCode)
    }

    override fun onCompleted(type: Int) {
        if (type == 3) {
            loadComplete()
        } else {
            dismissProgressHUD(type)
        }
    }

    override fun doBusiness() {
        val orderRoom = mOrderRoom
        if (orderRoom != null) {
            val map = mutableMapOf<String, Any?>()
            map["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
            map["linkRoomNo"] = mOrderRoom?.linkRoomNo
            map["orderRoomIds"] = mOrderRoom?.id
            // First request: the room's daily prices, answered through getDailyRoomPrice.
            presenter.getRoomPriceList(map)
            val priceMap = mutableMapOf<String, String?>()
            priceMap["hotelId"] = orderRoom.hotelId.toString()
            priceMap["channelCode"] = mOrderRoom?.channelCode
            priceMap["arCustomerId"] = mOrderRoom?.arCustomerId.toString()
            priceMap["orderNo"] = mOrderRoom?.orderNo
            val list = arrayListOf<HotelLayout>()
            val layout = HotelLayout()
            layout.layoutId = orderRoom.layoutId.toString()
            layout.pricePlanId = orderRoom.pricePlanId.toString()
            // Keeps only the first ten characters of the arrival and departure strings for the
            // price calendar range.
            layout.startDate = orderRoom.comeDateStr?.substring(0, 10)
            layout.endDate = orderRoom.leaveDateStr?.substring(0, 10)
            list.add(layout)
            priceMap["priceCalendars"] = JsonUtils.toJson(list)
            // Second request: the per-date price ranges, answered through onGetRoomPriceSuccess.
            presenter.requestSpecificRoomPrice(priceMap)
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.operate_change_money))
        mChangeMoneyAdapter = ChangeMoneyAdapter(mActivity)
        changeMoneyRlv.layoutManager = LinearLayoutManager(mActivity)
        changeMoneyRlv.adapter = mChangeMoneyAdapter
        saveTv.setOnClickListener(this)
        // Save stays disabled until the adapter reports a change through update(true).
        saveTv.isEnabled = false
        mChangeMoneyAdapter?.setUpdateListener(object : ChangeMoneyAdapter.IUpdateItemListener {
            override fun update(isUpdate: Boolean) {
                if (isUpdate) {
                    saveTv.setBackgroundResource(R.drawable.shape_3a6dc4_14000000_corner_4)
                    saveTv.isEnabled = true
                } else {
                    saveTv.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
                    saveTv.isEnabled = false
                }
            }

            override fun showTip() {
                // Rechecks against afterPrice, the edited value, whereas updatePriceRange checks
                // the loaded price; the skip rules for equal min and max and for max 0 are the
                // same.
                val isHightOrLow = mOrderMoneyList.any {
                    it.minPrice != it.maxPrice && it.maxPrice > 0 &&
                            (it.minPrice > it.afterPrice || it.afterPrice > it.maxPrice)
                }
                if (notShowTip()) {
                    tipTv.setVisible(false)
                } else {
                    tipTv.setVisible(isHightOrLow)
                }
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_change_room_money
    }

    override fun createPresenter(): ChangeMoneyPresenter {
        return ChangeMoneyPresenter(mActivity)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Reads the room stored by startActivity; a missing bundle leaves it null.
        mOrderRoom = bundle?.getParcelable("ROOM_ORDER")
    }
}
