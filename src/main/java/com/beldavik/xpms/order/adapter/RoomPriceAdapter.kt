/*
 * Shows one row per stay date, with the date, a shared breakfast label and an editable price
 * field, and writes edits back into the bound SpecificRoomPrice. The adapter's flags are read by
 * each holder at bind time to decide whether the price field is editable, so changing them only
 * shows on rows bound afterwards. Each bind removes the previous TextWatcher before attaching a
 * new one tied to the newly bound item. Every edit converts the amount to cents, notifies
 * IPriceListener and flags the field when the price is below the item's regulated lower price.
 */
package com.beldavik.xpms.order.adapter

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.SymbolUtils
import com.beldavik.xpms.order.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomPriceAdapter : BaseRecyclerAdapter<SpecificRoomPrice>() {

    /**
     * Shown unchanged on every row, whatever the row's date.
     */
    var breakfastType = ""
    private var mListener: IPriceListener? = null
    /**
     * Enables editing only together with the stored IS_CAN_ORDER_UPDATE_PRICE preference being
     * true and isFree being false.
     */
    var isOperatePrice = false
    private var isFree = false
    /**
     * When true, the price field is disabled regardless of the other flags.
     */
    private var isStrongControl = false

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<SpecificRoomPrice> {
        return RoomChargeDetailHolder(parent!!.context, parent!!)
    }

    fun setPriceListener(listener: IPriceListener) {
        this.mListener = listener
    }

    fun setFree(free: Boolean) {
        this.isFree = free
    }

    fun setStrongControl(strongControl: Boolean) {
        this.isStrongControl = strongControl
    }

    inner class RoomChargeDetailHolder(context: Context, root: ViewGroup) :
        CommonHolder<SpecificRoomPrice>(context, root, R.layout.item_room_price_detail) {
        var mDayTv: TextView? = null
        var mBreakFastTv: TextView? = null
        var mRoomFeeEt: MoneyEditText? = null
        private var mPriceWatcher: TextWatcher? = null

        override fun findViews(itemView: View?) {
            mDayTv = itemView!!.findViewById(R.id.tv_room_day)
            mBreakFastTv = itemView!!.findViewById(R.id.tv_detail_breakfast)
            mRoomFeeEt = itemView.findViewById(R.id.et_room_detail_price)
            mRoomFeeEt?.updateLimit(true)
        }

        override fun bindData(t: SpecificRoomPrice?) {
            // Drop the watcher of the previously bound item so it no longer writes into that item
            mPriceWatcher?.let { mRoomFeeEt?.removeTextChangedListener(it) }

            if (t != null) {
                mDayTv!!.text = t!!.date
                mBreakFastTv!!.text = breakfastType
                // Prices are stored in cents
                mRoomFeeEt!!.setText(
                    SymbolUtils.getPriceSymbol(context) + " " + CommonUtils.doubleToString(
                        t!!.price / 100,
                        "#.##"
                    )
                )
            }

            // Strong control is checked first, so it overrides isOperatePrice, the preference and
            // isFree.
            if (isStrongControl) {
                disableRoomFeeEt()
            } else {
                if (isOperatePrice &&
                    SPUtils.getInstance().getBoolean("IS_CAN_ORDER_UPDATE_PRICE", false) &&
                    !isFree
                ) {
                    enableRoomFeeEt()
                } else {
                    disableRoomFeeEt()
                }
            }

            if (t != null) {
                // Both values are in cents, e.g. price 15000 (shown as 150) against
                // regulatedLowerPrice 16000 sets the error. The error is also cleared here so a
                // recycled view does not keep the previous item's error.
                if (t!!.price < t!!.regulatedLowerPrice) {
                    mRoomFeeEt?.error =
                        "低于当日地板价：" + CommonUtils.changeMoney(t!!.regulatedLowerPrice)
                } else {
                    mRoomFeeEt?.error = null
                }
            }

            // Attached only after setText above, so filling the field during bind neither writes
            // back into the item nor calls the listener; the watcher is kept so the next bind can
            // remove it.
            mPriceWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // An amount of 128.5 becomes 12850.0 cents. An empty amount leaves the stored
                    // price unchanged.
                    if (!TextUtils.isEmpty(mRoomFeeEt!!.getMoneyText()) && t != null) {
                        t!!.price = DoubleUtil.mul(mRoomFeeEt!!.getMoneyText().toDouble(), 100.0)
                    }

                    // Fires on every text change, including when the field is cleared and the
                    // price is not updated.
                    mListener?.operatePrice()

                    var str: String
                    if (!StringUtils.isEmpty(s)) {
                        // The price symbol and all spaces are stripped, and an empty result
                        // becomes "0", so a cleared field is checked as 0 cents and shows the
                        // error whenever the lower price is positive.
                        str = s!!.trim().toString().replace(SymbolUtils.getPriceSymbol(context)!!, "").replace(" ", "").ifEmpty { "0" }
                    } else {
                        str = "0"
                    }

                    if (t != null) {
                        // Uses the typed text rather than t.price, so the error follows what is on
                        // screen even when the stored price was not updated.
                        if (str!!.toDouble() * 100 < t!!.regulatedLowerPrice) {
                            mRoomFeeEt!!.error =
                                "低于当日地板价：" + CommonUtils.changeMoney(t!!.regulatedLowerPrice)
                        }else {
                            mRoomFeeEt!!.error = null
                        }
                    }
                }
            }
            mRoomFeeEt?.addTextChangedListener(mPriceWatcher)
        }

        /**
         * Editable rows and locked rows use different text colours.
         */
        private fun enableRoomFeeEt() {
            mRoomFeeEt?.isEnabled = true
            mRoomFeeEt?.isFocusable = true
            mRoomFeeEt?.isFocusableInTouchMode = true
            mRoomFeeEt?.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        }

        private fun disableRoomFeeEt() {
            mRoomFeeEt?.isEnabled = false
            mRoomFeeEt?.isFocusable = false
            mRoomFeeEt?.isFocusableInTouchMode = false
            mRoomFeeEt?.setTextColor(ContextCompat.getColor(context, R.color.cFF969FA3))
        }
    }

    interface IPriceListener {
        fun operatePrice()
    }
}
