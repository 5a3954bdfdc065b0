/*
 * Shows one day's price row in an order popup: the date and the amount divided by 100, followed by
 * " × " and the room count. It inflates item_popup_order_day into itself when constructed. The
 * five-argument setDayInfo also checks the unscaled amount against a min/max price range and
 * colours both texts to flag a day that falls outside it.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SymbolUtils
import com.beldavik.xpms.roomstatus.R
import org.jetbrains.anko.textColor

class OrderItemDayView @JvmOverloads constructor(
        private val mContext: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Assigned in initView during construction, so either setDayInfo can be called as soon as the
     * view exists.
     */
    private lateinit var mDayTv: TextView
    private lateinit var mDayMoneyTv: TextView

    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot set to true, the layout's children are added to this view and the
        // returned root is this view.
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_order_day, this, true)
        mDayTv = rootView.findViewById(R.id.tv_day)
        mDayMoneyTv = rootView.findViewById(R.id.tv_day_money)

    }

    fun setDayInfo(day: String, money: Double, roomCount: Int) {
        mDayTv.text = day
        // The amount is divided by 100 before formatting with "#.##". For example, 12345.0 and 2
        // rooms give "123.45 × 2" before appendMoney adds the currency symbol. This overload
        // leaves text colours unchanged.
        mDayMoneyTv.text = SymbolUtils.appendMoney(mContext,
                CommonUtils.doubleToString(money / 100, "#.##") + " \u00d7 " + roomCount)

    }

    fun setDayInfo(day: String?, money: Double, roomCount: Int, minPrice: Long, maxPrice: Long) {
        mDayTv.text = day
        mDayMoneyTv.text = SymbolUtils.appendMoney(mContext,
                CommonUtils.doubleToString(money / 100, "#.##") + " \u00d7 " + roomCount)
        try {
            // The comparison uses the raw amount, not the value divided by 100, so it is in the
            // same units as minPrice and maxPrice.
            val price = money.toLong()
            // Highlight the day when its price falls outside the allowed range
            if(minPrice != maxPrice && maxPrice >0){
                // With min 10000 and max 15000, a price of 9000 or 16000 gets the cFFD3595B
                // colour, while 12000 gets the default colours.
                if (minPrice > price || price > maxPrice) {
                    mDayTv.textColor = ContextCompat.getColor(context, R.color.cFFD3595B)
                    mDayMoneyTv.textColor = ContextCompat.getColor(context, R.color.cFFD3595B)
                } else {
                    mDayTv.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
                    mDayMoneyTv.textColor = ContextCompat.getColor(context, R.color.cff5d6572)
                }
            }else{
                // Equal bounds or a maxPrice of 0 or less turns the range check off. Every branch
                // sets both colours, so a reused view never keeps an old highlight.
                mDayTv.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
                mDayMoneyTv.textColor = ContextCompat.getColor(context, R.color.cff5d6572)
            }
        } catch (ex: Exception) {
            // If anything in the check throws, the default colours are used.
            mDayTv.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
            mDayMoneyTv.textColor = ContextCompat.getColor(context, R.color.cff5d6572)
        }
    }
}
