/*
 * Lists a per-day room price as rows, each showing the date, the adapter-wide breakfast text and
 * an editable price, and writes typed prices back into the row's SpecificRoomPrice. Prices are
 * stored in hundredths: a bound price is divided by 100 for display, and a typed amount is
 * multiplied by 100 when stored. A row shows an error while its price is below the item's
 * regulatedLowerPrice. Editing is turned off by strong control, by the free flag when views are
 * found, or by a false IS_CAN_ORDER_UPDATE_PRICE preference. Each holder swaps in a fresh
 * TextWatcher on every bind and calls the price listener after each non-empty edit.
 */
package com.beldavik.xpms.roomstatus.adapter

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
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SymbolUtils
import com.beldavik.xpms.roomstatus.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

/**
 *    desc   : 费用明细 Adapter
 */
class RoomChargeDetailAdapter : BaseRecyclerAdapter<SpecificRoomPrice>() {

    /**
     * Called after every non-empty edit that rewrites an item's price.
     */
    private var mPriceListener:ICheckPriceListener?=null
    /**
     * The same text appears on every row and is read at bind time.
     */
    var breakfastType: String=""
    /**
     * Read only in findViews, so changing it later does not enable or disable holders whose views
     * were already found.
     */
    private var isFree: Boolean = false
    /**
     * Read in both findViews and bindData, so it also disables price fields in existing holders
     * when they are rebound.
     */
    private var isStrongControl: Boolean = false

    fun setPriceListener(listener:ICheckPriceListener){
        mPriceListener=listener
    }

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<SpecificRoomPrice> {
        return RoomChargeDetailHolder(parent!!.context, parent)
    }

    fun setFree(free: Boolean){
        isFree=free
    }

    fun setIsStrongControl(strongControl: Boolean) {
        isStrongControl = strongControl
    }

    inner class RoomChargeDetailHolder(context: Context, root: ViewGroup) : CommonHolder<SpecificRoomPrice>(context, root, R.layout.item_room_charge_detail) {
        var mDayTv: TextView? = null
        var mBreakFastTv: TextView? = null
        var mRoomFeeEt: MoneyEditText? = null
        private var mPriceWatcher: TextWatcher? = null

        /**
         * Restores focus and the normal text color but leaves isEnabled alone, so a field that
         * bindData disabled stays disabled.
         */
        private fun enableEtPrice(etPrice: MoneyEditText) {
            etPrice.setFocusableInTouchMode(true)
            etPrice.setFocusable(true)
            etPrice.setTextColor(ContextCompat.getColor(context, R.color.c5D6572))
        }

        /**
         * Also drops any click listener, so the read-only field no longer reacts to taps.
         */
        private fun disableEtPrice(etPrice: MoneyEditText) {
            etPrice.setFocusableInTouchMode(false)
            etPrice.setFocusable(false)
            etPrice.setOnClickListener(null)
            etPrice.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
        }

        override fun findViews(itemView: View) {
            mDayTv = itemView.findViewById(R.id.tv_room_day)
            mBreakFastTv = itemView.findViewById(R.id.tv_detail_breakfast)
            mRoomFeeEt = itemView.findViewById(R.id.et_room_detail_price)
            mRoomFeeEt?.updateLimit(true)
            SensorsUtils.setViewNameProperties(mRoomFeeEt, "房费")
            mRoomFeeEt?.run {
                // Strong control wins; otherwise the free flag decides whether the price can be
                // typed.
                if (isStrongControl) {
                    disableEtPrice(this)
                } else {
                    if (isFree){
                        disableEtPrice(this)
                    }else{
                        enableEtPrice(this)
                    }
                }
            }
        }

        override fun bindData(t: SpecificRoomPrice?) {
            // Removes the watcher that holds the previously bound item before setText runs;
            // otherwise the new text would be written into that old item's price.
            mPriceWatcher?.let { mRoomFeeEt?.removeTextChangedListener(it) }
            if (t != null) {
                mDayTv!!.text = t.date
                mBreakFastTv!!.text = breakfastType
                // The stored price is divided by 100, so a stored 12345 becomes 123.45 before the
                // #.## pattern formats it.
                mRoomFeeEt!!.setText(SymbolUtils.getPriceSymbol(context) + " " + CommonUtils.doubleToString(t.price / 100, "#.##"))
            }
            // The preference is read on every bind, and isEnabled is set to false here, which
            // enableEtPrice never resets.
            if (isStrongControl || !SPUtils.getInstance().getBoolean("IS_CAN_ORDER_UPDATE_PRICE", false)) {
                mRoomFeeEt?.isEnabled = false
                mRoomFeeEt?.let { disableEtPrice(it) }
            }

            // 房费低于当日地板价时提示
            val moneyText:Double=mRoomFeeEt!!.getMoneyText().toDouble()
            // The shown amount is read back and scaled by 100 so it is compared in the same units
            // as regulatedLowerPrice; for example, 99.5 gives 9950, which is below a floor of
            // 10000, so the error is set.
            if (DoubleUtil.mul(moneyText, 100.0) < t!!.regulatedLowerPrice!!) {
                mRoomFeeEt!!.error = "低于当日地板价：${CommonUtils.changeMoney(t!!.regulatedLowerPrice!!)}"
            } else {
                mRoomFeeEt!!.error = null
            }
            // The new watcher captures this bind's item, so edits update only the item the holder
            // now shows.
            mPriceWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    SensorsUtils.setViewAppClick(mRoomFeeEt)
                    // Empty text leaves both the stored price and the error unchanged.
                    if (!TextUtils.isEmpty(mRoomFeeEt!!.getMoneyText())) {
                        // Text that does not parse is stored as 0.0; "12.3" is stored as 1230.0.
                        t?.price = DoubleUtil.mul(mRoomFeeEt!!.getMoneyText().toDoubleOrNull() ?: 0.0, 100.0)
                        mPriceListener?.needShowTip()
                        // toLong drops the fraction, so a price of 9999.9 is compared to the floor
                        // as 9999.
                        if (t?.price!!.toLong() < t?.regulatedLowerPrice!!) {
                            mRoomFeeEt!!.error = "低于当日地板价：${CommonUtils.changeMoney(t?.regulatedLowerPrice!!)}"
                        } else {
                            mRoomFeeEt!!.error = null
                        }

                    }

                }

                override fun afterTextChanged(s: Editable?) {

                }
            }
            // Added after the initial setText, so only later text changes reach it.
            mRoomFeeEt?.addTextChangedListener(mPriceWatcher)

        }

    }

    /**
     * Has no arguments, so an implementer must read the updated prices from the adapter's items.
     */
    interface ICheckPriceListener {
        fun needShowTip()
    }

}
