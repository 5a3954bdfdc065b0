/*
 * Builds one room-type block of an order popup: the total price, the room-type name, a
 * count-and-days line, and one OrderItemDayView row per daily price. There are two entry points.
 * setItemData takes OrderLayout prices and a room count, and setItemData2 takes OrderRoom prices
 * with the count fixed at 1. Each one sums the prices with its matching getTotalPrice function and
 * shows the sum divided by 100. setSplitLine toggles the divider separately.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarex.common.bean.realroom.OrderLayout
import com.ixdarex.common.bean.realroom.OrderRoom
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.roomstatus.R
import java.util.ArrayList

class OrderItemView @JvmOverloads constructor(
        private val mContext: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    private lateinit var mRoomPriceTv: TextView
    private lateinit var mRoomTypeTv: TextView
    private lateinit var mRoomLiveTimeTv: TextView
    private lateinit var mDaysLayout: LinearLayout
    private lateinit var mLineView: View

    init {
        initView()
    }

    private fun initView() {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_order_detail, this, true)
        mRoomPriceTv = rootView.findViewById(R.id.tv_room_price)
        mRoomTypeTv = rootView.findViewById(R.id.tv_room_type)
        mRoomLiveTimeTv = rootView.findViewById(R.id.tv_room_live_time)
        mDaysLayout = rootView.findViewById(R.id.ll_days)
        mLineView = rootView.findViewById(R.id.line)
    }

    fun setItemData(hotelLayoutName: String, count: Int, startDate: String, endDate: String,
                    prices: ArrayList<OrderLayout.OrderRoomPrice>) {
        val days = TimeUtils.daysBetween(startDate, endDate)
        // The total is the sum of the daily prices multiplied by count. For example, prices 10000
        // and 12000 with count 2 give 44000, which is shown as 440 after dividing by 100.
        val totalPrice = getTotalPrice(prices) * 1.0 * count
        mRoomPriceTv.text = SymbolUtils.appendMoney(mContext, CommonUtils.doubleToString(totalPrice / 100, "#.##"))
        mRoomTypeTv.text = hotelLayoutName
        // Count and days are passed to the format string as strings.
        mRoomLiveTimeTv.text = context.getString(R.string.order_pop_days_info, count.toString(), days.toString())
        (0 until prices.size).forEach {
            val dayView = OrderItemDayView(mContext)
            // Each row shows that day's price times count and is coloured against that day's own
            // minPrice and maxPrice.
            dayView.setDayInfo(prices[it].scdate, prices[it].price.toDouble(), count, prices[it].minPrice, prices[it].maxPrice)
            mDaysLayout.addView(dayView)
        }
    }

    /**
     * Adds up each entry's price as a Double. An empty list gives 0.0.
     */
    fun getTotalPrice(prices: ArrayList<OrderLayout.OrderRoomPrice>): Double {
        var totalPrice = 0.0
        prices.forEachIndexed { _, it ->
            totalPrice += it.price.toDouble()
        }
        return totalPrice
    }

    fun setItemData2(hotelLayoutName: String, startDate: String, endDate: String,
                    prices: ArrayList<OrderRoom.OrderRoomPrices>) {
        val days = TimeUtils.daysBetween(startDate, endDate)
        // Unlike setItemData, the total is not multiplied by a room count.
        val totalPrice = getTotalPrice2(prices) * 1.0
        mRoomPriceTv.text = SymbolUtils.appendMoney(mContext, CommonUtils.doubleToString(totalPrice / 100, "#.##"))
        mRoomTypeTv.text = hotelLayoutName
        mRoomLiveTimeTv.text = context.getString(R.string.order_pop_days_info, "1", days.toString())
        (0 until prices.size).forEach {
            val dayView = OrderItemDayView(mContext)
            // The room count is passed as 1, so each row reads "price × 1".
            dayView.setDayInfo(prices[it].scdate, prices[it].price.toDouble(), 1, prices[it].minPrice, prices[it].maxPrice)
            mDaysLayout.addView(dayView)
        }
    }

    /**
     * Same summation as getTotalPrice, but for OrderRoom.OrderRoomPrices entries.
     */
    fun getTotalPrice2(prices: ArrayList<OrderRoom.OrderRoomPrices>): Double {
        var totalPrice = 0.0
        prices.forEachIndexed { _, it ->
            totalPrice += it.price.toDouble()
        }
        return totalPrice
    }

    fun setSplitLine(isVisible: Boolean) {
        if (isVisible) {
            mLineView.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden divider takes up no space.
            mLineView.visibility = View.GONE
        }
    }
}
