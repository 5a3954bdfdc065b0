/*
 * Shows one of four delayed or early check-out choices, chosen by a tag, and works out the amount
 * each choice implies from a CheckOutConfigBean. setData must run first: it stores the bean and
 * tag, decides whether the first order room is an hour room, sets labels and shows the matching
 * option layout. After that, the night/hour picker, the amount field and the percent field each
 * recompute mNeedMoney and mRoomNights through the calculateOption methods. When the view is
 * selected, the results are pushed to the PreOrDelayCheckOutFragment of the hosting
 * CheckOutActivity; when it is not, they stay local.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.customview.SingleTextPickerView.CardBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.InputFilterMinMax
import com.ixdarex.common.utils.MultiLanguageUtil
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.CheckOutActivity
import com.beldavik.xpms.order.activity.PreOrDelayCheckOutFragment
import com.beldavik.xpms.order.util.BusinessUtil
import java.math.BigDecimal

/**
 * Acts as its own click listener and picker listener, so picker choices come straight back into
 * onSelectItem and from there into calculateOption2.
 */
class DelayOptionsView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener, SingleTextPickerView.ISingleTextSelectedListener, SingleTextPickerView.IClickListener {
    private val mContext: Context = mContext
    private var mOption1Layout: LinearLayout? = null
    private var mOption2Layout: LinearLayout? = null
    private var mOption3Layout: LinearLayout? = null
    private var mOption4Layout: LinearLayout? = null
    private var mOption2RoomNumTv: TextView? = null
    private var mOption3RoomNumTv: TextView? = null
    private var mOption4RoomNumTv: TextView? = null
    private var mOption4RoomTextTv: TextView? = null
    private var mRoomNightsTv: TextView? = null
    private var mRoomNightsDescTv: TextView? = null
    private var mSelectIv: ImageView? = null
    /**
     * Option variant in use: 1 shows option1, 2 and 6 show option2, 3 shows option3 and 4 shows
     * option4. It is also read by initContent and setOuterStyle.
     */
    private var mTag = 1
    var mOption2Tv: TextView? = null
    var mOption3Et: EditText? = null
    var mOption4Et: EditText? = null

    /**
     * 消费方式
     */
    var mConsumeStyleLayout:LinearLayout? = null
    /**
     * Nights (or hours, for hour rooms) behind the current amount; it is passed to the fragment as
     * text by setOuterStyle.
     */
    private var mRoomNights = 0f
    /**
     * Amount for the current option, always rounded HALF_UP to two decimals before it is stored.
     */
    var mNeedMoney = 0.0
    private var mTvRoomPriceUnit: TextView? = null
    var mSelectCardBean: SingleTextPickerView.CardBean? = null
    /**
     * Only while this is true do recalculations reach the fragment; see updateData.
     */
    private var isSelect = false
    var mCheckOutConfigBean: CheckOutConfigBean? = null
    var mPerRoomMoney = 300
    var mIsHourRoom = false
    /**
     * Default quantity: 0.5 for an hour room and 1 otherwise, set in setData and used for labels
     * and for options 3 and 4.
     */
    var mRooms = 1.0f
    private fun initView() {
        // The layout is attached to this view, so findViewById on this and on view search the same
        // tree.
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.view_delay_check_out_option, this, true)
        mOption2Tv = findViewById(R.id.room_nums_tv)
        mOption2Tv?.setOnClickListener(this)
        mOption3Et = findViewById(R.id.et_percent)
        mOption4Et = findViewById(R.id.et_money)
        mConsumeStyleLayout = findViewById(R.id.ll_consume_way)
        mTvRoomPriceUnit = view.findViewById(R.id.tv_room_price_unit)
        mOption1Layout = view.findViewById(R.id.option1)
        mOption2Layout = view.findViewById(R.id.option2)
        mOption3Layout = view.findViewById(R.id.option3)
        mOption4Layout = view.findViewById(R.id.option4)
        mOption2RoomNumTv = view.findViewById(R.id.option2_room_num)
        mOption3RoomNumTv = view.findViewById(R.id.option3_room_num)
        mOption4RoomNumTv = view.findViewById(R.id.option4_room_num)
        mOption4RoomTextTv = view.findViewById(R.id.option4_room_text)
        mRoomNightsTv = view.findViewById(R.id.tv_check_out_settle_room_night)
        mRoomNightsDescTv = view.findViewById(R.id.tv_check_out_settle_room_night_desc)
        mSelectIv = view.findViewById(R.id.iv_select)
        // The percent field accepts values from 0 to 100, which calculateOption4 uses as a
        // percentage.
        mOption4Et?.filters = arrayOf<InputFilter>(InputFilterMinMax("0", "100"))
        // This first call sees the defaults (mRooms 1, not an hour room, no bean); setData calls
        // it again once the bean is known.
        setUIData()
        mTvRoomPriceUnit?.text = UserCenter.getInstance(context).hotelSymbolUnit
        // Each edit recomputes the amount, so option 3 stays in step with what is typed.
        mOption3Et?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                calculateOption3()
            }
        })

        mOption4Et?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                calculateOption4()
            }
        })
    }

    private fun setUIData() {
        // Only the zh-CN branch puts the room count into the option 2 label.
        if ("zh-CN" == MultiLanguageUtil.getInstance().languageType) {
            mOption2RoomNumTv?.text = if (mIsHourRoom) {
                mContext.getString(R.string.room_price)
            } else {
                String.format(mContext.getString(R.string.order_check_out_settle_for_money_behind), mRooms)
            }
        } else {
            mOption2RoomNumTv?.text = if (mIsHourRoom) {
                mContext.getString(R.string.room_price)
            } else {
                String.format(mContext.getString(R.string.order_check_out_settle_for_money_behind))
            }
        }
        when {
            // For these two operateCode values the option 3 label keeps the room count even for
            // hour rooms; isCancelOrUnArrive tests the same pair.
            mCheckOutConfigBean?.operateCode == "tH2xc5OFuItQI6UT" || mCheckOutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK" -> {
                mOption3RoomNumTv?.text = String.format(mContext.getString(R.string.order_check_out_settle_for_left_behind), mRooms)
            }
            else -> {
                mOption3RoomNumTv?.text = if (mIsHourRoom) {
                    mContext.getString(R.string.order_check_out_settle_delay_reminder)
                } else {
                    String.format(mContext.getString(R.string.order_check_out_settle_for_left_behind), mRooms)
                }
            }
        }
        mOption4RoomNumTv?.text = String.format(mContext.getString(R.string.order_check_out_settle_for_left_behind), mRooms)
        // The picker's placeholder is one hour for hour rooms and "1" otherwise, matching the
        // picker's first whole-number entry.
        if (mIsHourRoom) {
            mOption2Tv?.hint = mContext.getString(R.string.room_hours, 1)
        } else {
            mOption2Tv?.hint = "1"
        }
    }

    private fun calculateOption2() {
        // Work is done only when the host is a CheckOutActivity showing
        // PreOrDelayCheckOutFragment; with no picker choice yet, the else branch prices 1 night.
        if (mSelectCardBean != null && mContext is CheckOutActivity && (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
            mRoomNights = mSelectCardBean!!.mValue
            // For example, with 2 nights at a last price of 199, getMoneyByRoomNights returns
            // 398.0, stored as 398.00 when the first branch of getMoneyByRoomNights does not
            // apply.
            mNeedMoney = BigDecimal(getMoneyByRoomNights(mRoomNights)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            if ("zh-CN" == MultiLanguageUtil.getInstance().languageType) {
                mOption2RoomNumTv?.text = if (mIsHourRoom) {
                    mContext.getString(R.string.room_price)
                } else {
                    String.format(mContext.getString(R.string.order_check_out_settle_for_money_behind), mRoomNights)
                }
            }
        } else if (mContext is CheckOutActivity && (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
            mRoomNights = 1f
            mNeedMoney = BigDecimal(getMoneyByRoomNights(mRoomNights)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            if ("zh-CN" == MultiLanguageUtil.getInstance().languageType) {
                mOption2RoomNumTv?.text = if (mIsHourRoom) {
                    mContext.getString(R.string.room_price)
                } else {
                    String.format(mContext.getString(R.string.order_check_out_settle_for_money_behind), mRooms.toString())
                }
            }
        }
        // Runs even when neither branch matched, so a selected view still refreshes the fragment.
        updateData()
    }

    private fun calculateOption3() {
        // Option 3 uses the default quantity rather than a picked one.
        mRoomNights = mRooms
        // The raw text reaches the fragment whether or not this view is selected.
        if (mContext is CheckOutActivity && (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
            (mContext as CheckOutActivity).mPreCheckoutFragment?.mRemainMoney = mOption3Et?.text.toString()
        }
        mNeedMoney = if (!TextUtils.isEmpty(mOption3Et?.text.toString())) {
            // Keeps the cursor at the end after each change; moving the selection does not alter
            // the text, so the watcher is not fired again.
            mOption3Et?.let { it.setSelection(it.text.toString().length) }
            // The field holds the amount divided by 100: entering 2.5 gives 250.00. An empty field
            // gives 0.0.
            BigDecimal(mOption3Et?.text.toString().toDouble() * 100).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        } else {
            0.0
        }
        updateData()
    }

    private fun calculateOption4() {
        mRoomNights = mRooms
        if (mContext is CheckOutActivity && (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
            (mContext as CheckOutActivity).mPreCheckoutFragment?.mRemainScaleMoney = mOption4Et?.text.toString()
        }
        if (!TextUtils.isEmpty(mOption4Et?.text.toString())) {
            mOption4Et?.let { it.setSelection(it.text.toString().length) }
            // Percent of the remaining money: 50 with getRemainMoney() of 600 gives 300.00.
            mNeedMoney = BigDecimal(mOption4Et?.text.toString().toDouble() * getRemainMoney() / 100).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            if (mContext is CheckOutActivity && (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
                (mContext as CheckOutActivity).mPreCheckoutFragment?.mRatio = mOption4Et?.text.toString().toInt()
            }
        } else {
            mNeedMoney = 0.0
            if (mContext is CheckOutActivity && (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
                (mContext as CheckOutActivity).mPreCheckoutFragment?.mRatio = 0
            }
        }
        updateData()
    }

    /**
     * The tag is stored before initContent runs because the option 3 input bound depends on it;
     * each case hides all layouts, computes, then shows its own layout.
     */
    fun setData(mTag: Int, checkOutConfigBean: CheckOutConfigBean?) {
        mCheckOutConfigBean = checkOutConfigBean
        this.mTag = mTag
        if (checkOutConfigBean != null) {
            // Hour-room mode depends only on the first order room's hourRoomFlag being 1; a null
            // or empty room list means not an hour room.
            mIsHourRoom = checkOutConfigBean.orderRooms != null && !checkOutConfigBean.orderRooms.isEmpty() && checkOutConfigBean.orderRooms[0].hourRoomFlag == 1
            mRooms = if (mIsHourRoom) 0.5f else 1f
            setUIData()
        }
        // Runs even when the bean is null, so labels fall back to the non-hour-room texts.
        initContent()
        when (mTag) {
            2, 6 -> {
                hide()
                calculateOption2()
                mOption2Layout?.visibility = View.VISIBLE
            }
            1 -> {
                hide()
                mOption1Layout?.visibility = View.VISIBLE
            }
            4 -> {
                hide()
                calculateOption4()
                mOption4Layout?.visibility = View.VISIBLE
            }
            3 -> {
                hide()
                calculateOption3()
                mOption3Layout?.visibility = View.VISIBLE
            }
        }
    }

    private fun initContent() {
        // Header text priority: the two special operateCodes, then checkOutType 2, then hour room
        // versus nightly room.
        if (mCheckOutConfigBean?.operateCode == "tH2xc5OFuItQI6UT" || mCheckOutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK") {
            mRoomNightsTv?.text = context.resources.getString(R.string.forward_get_before)
        } else if (mCheckOutConfigBean != null && mCheckOutConfigBean?.checkOutType == 2) {
            mRoomNightsTv?.text = context.resources.getString(R.string.order_check_out_settle_for_left_front)
        } else {
            if (mIsHourRoom) {
                val unitPriceDesc = CommonUtils.changeMoney(mCheckOutConfigBean?.unitPrice ?: 0.0)
                // Hour rooms show the unit price for the delay; a missing unitPrice is shown as
                // 0.0.
                mRoomNightsDescTv?.text = this.context.getString(R.string.charge_delay_at_delay_price, unitPriceDesc)
                mRoomNightsDescTv?.visibility = VISIBLE
                mRoomNightsTv?.text = context.getString(R.string.delay)
            } else {
                mRoomNightsDescTv?.text = ""
                mRoomNightsDescTv?.visibility = GONE
                mRoomNightsTv?.text = context.resources.getString(R.string.order_check_out_settle_room_night)
            }
        }
        mOption4RoomTextTv?.text = if (mIsHourRoom) {
            this.context.getString(R.string.order_check_out_settle_for_order_front)
        } else {
            context.resources.getString(R.string.order_check_out_settle_for_percent_front)
        }

        // Caps option 3 input at getRemainMoney()/100, matching the ×100 in calculateOption3: a
        // remain of 600 allows at most 6.0. This applies only to tag 3, non-hour rooms whose
        // checkOutType is not 3.
        if ((mTag == 3) && !mIsHourRoom && (mCheckOutConfigBean == null || mCheckOutConfigBean?.checkOutType != 3)) {
            mOption3Et?.filters = arrayOf<InputFilter>(InputFilterMinMax(0.0, getRemainMoney() / 100))
        }
    }

    private fun hide() {
        mOption1Layout?.visibility = View.GONE
        mOption2Layout?.visibility = View.GONE
        mOption3Layout?.visibility = View.GONE
        mOption4Layout?.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.room_nums_tv -> {
                val dayNumData = getDayNumData()
                // The current label text is passed so the picker can open at the matching entry.
                showDayNumDialog(dayNumData, mOption2Tv?.text.toString())
            }
        }
    }

    private fun getDayNumData(): ArrayList<CardBean> {
        val arrayList: ArrayList<CardBean> = ArrayList<CardBean>()
        if (mIsHourRoom) {
            run {
                // With the special codes or checkOutType 2, hours run from 1 to maxRemainder when
                // maxRemainder is positive; otherwise they run from 1 to 7.
                if (mCheckOutConfigBean?.operateCode == "tH2xc5OFuItQI6UT" || mCheckOutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK" || mCheckOutConfigBean != null && mCheckOutConfigBean?.checkOutType == 2) {
                    if (mCheckOutConfigBean?.maxRemainder!! > 0) {
                        for (index in 1..mCheckOutConfigBean?.maxRemainder!!) {
                            val value = CardBean(index, mContext.getString(R.string.room_hours, index), index * 1.0f)
                            arrayList.add(value)
                        }
                    } else {
                        for (index in 1..7) {
                            val value = CardBean(index, mContext.getString(R.string.room_hours, index), index * 1.0f)
                            arrayList.add(value)
                        }
                    }
                } else {
                    for (index in 1..7) {
                        val value = CardBean(index, mContext.getString(R.string.room_hours, index), index * 1.0f)
                        arrayList.add(value)
                    }
                }
            }
        } else {
            // Nightly rooms always offer half a night first; with maxRemainder 3 the list is 0.5,
            // 1, 2, 3, otherwise it is 0.5 and 1.
            arrayList.add(CardBean(0, "0.5", 0.5f))
            run {
                if (mCheckOutConfigBean?.operateCode == "tH2xc5OFuItQI6UT" || mCheckOutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK" || mCheckOutConfigBean != null && mCheckOutConfigBean?.checkOutType == 2) {
                    if (mCheckOutConfigBean?.maxRemainder!! > 0) {
                        for (index in 1..mCheckOutConfigBean?.maxRemainder!!) {
                            arrayList.add(CardBean(index, index.toString(), index * 1.0f))
                        }
                    } else {
                        arrayList.add(CardBean(1, "1", 1.0f))
                    }
                } else {
                    arrayList.add(CardBean(1, "1", 1.0f))
                }
            }
        }
        return arrayList
    }

    private fun showDayNumDialog(beans: ArrayList<CardBean>, date: String) {
        // The picker reports back through both listener interfaces this view implements.
        val singleTextPickerView = SingleTextPickerView(mContext, BusinessUtil.getTitleByType(mContext, 2), beans, this, BusinessUtil.getSelectedPosition(date, beans))
        singleTextPickerView.setListener(this)
        singleTextPickerView.showTimePicker()
    }

    /**
     * This callback only updates the visible label; the amount comes from the CardBean callback
     * below.
     */
    override fun onSelectItem(tag: String, from: Int) {
        mOption2Tv?.text = tag
    }

    /**
     * Stores the chosen entry so calculateOption2 uses its mValue instead of the 1-night default.
     */
    override fun onSelectItem(date: CardBean) {
        mSelectCardBean = date
        calculateOption2()
    }

    /**
     * Selecting pushes the current figures to the fragment at once; deselecting only swaps the
     * check icon.
     */
    fun updateSelected(isSelect: Boolean) {
        this.isSelect = isSelect
        if (isSelect) {
            mSelectIv?.setBackgroundResource(R.drawable.ic_check_selected)
            setOuterStyle()
        } else {
            mSelectIv?.setBackgroundResource(R.drawable.ic_check_unselect)
        }
    }

    /**
     * Shields the fragment from recalculations in views that are not selected.
     */
    private fun updateData() {
        if (isSelect) {
            setOuterStyle()
        }
    }

    private fun setOuterStyle() {
        if (mContext is CheckOutActivity && (mContext as CheckOutActivity).mCurrentPage is PreOrDelayCheckOutFragment) {
            // Option 1 carries no charge: price 0, room count hidden and consume style hidden.
            if (mTag == 1) {
                (mContext as CheckOutActivity).mPreCheckoutFragment?.updateShowPrice(0.0)
                (mContext as CheckOutActivity).mPreCheckoutFragment?.hideRoomNum()
                (mContext as CheckOutActivity).mPreCheckoutFragment?.updateNextStepBtn()
                (mContext as CheckOutActivity).mPreCheckoutFragment?.isShowConsumeStyle(false)
            } else {
                // Hour rooms outside the special codes show only a price; all other cases also
                // send the quantity as text.
                if (mIsHourRoom && !isCancelOrUnArrive) {
                    (mContext as CheckOutActivity).mPreCheckoutFragment?.updateShowPrice(mNeedMoney)
                } else {
                    (mContext as CheckOutActivity).mPreCheckoutFragment?.updateBottomShow(mNeedMoney, mRoomNights.toString())
                }
                (mContext as CheckOutActivity).mPreCheckoutFragment?.showConsumeStyle()
                (mContext as CheckOutActivity).mPreCheckoutFragment?.updateNextStepBtn()
            }
        }
    }

    /**
     * True only for the two operateCode values that the pricing and picker branches treat like
     * checkOutType 2.
     */
    val isCancelOrUnArrive: Boolean
        get() = if (mCheckOutConfigBean?.operateCode == "tH2xc5OFuItQI6UT" || mCheckOutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK") {
            true
        } else {
            false
        }

    private fun getMoneyByRoomNights(days: Float): Double {
        // Sums actual per-day prices from the end of the stay when the special codes or
        // checkOutType 2 apply and maxRemainder is positive. It assumes a bean with at least one
        // order room.
        if ((mCheckOutConfigBean != null && mCheckOutConfigBean?.checkOutType == 2 || mCheckOutConfigBean?.operateCode == "tH2xc5OFuItQI6UT" || mCheckOutConfigBean?.operateCode == "tH2xc5OFiiAQg3NK") && mCheckOutConfigBean!!.maxRemainder > 0) {
            // With 5 prices and maxRemainder 3, pricing starts at index 2.
            var startDayIndex = mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices.size - mCheckOutConfigBean!!.maxRemainder
            if (days < 1) {
                // A half night is that start day's price × 0.5.
                return (mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices[startDayIndex].price * days).toDouble()
            }
            var sum = 0L
            // With start 2 and 2 days, endIndex is 3, so prices[2] + prices[3] are summed.
            val endIndex = (startDayIndex + days - 1).toInt()
            while (startDayIndex <= endIndex) {
                sum += mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices[startDayIndex].price
                startDayIndex++
            }
            return sum.toDouble()
        } else if (mIsHourRoom && mCheckOutConfigBean != null && mCheckOutConfigBean?.checkOutType == 3) {
            return mCheckOutConfigBean!!.unitPrice * days
        } else {
            // Otherwise the last day's price is multiplied by the quantity.
            val startDayIndex = mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices.size - 1
            return (mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices[startDayIndex].price * days).toDouble()
        }
    }

    private fun getRemainMoney(): Double {
        // Hour rooms, and cases outside checkOutType 2 and the special codes, use only the last
        // day's price.
        if (mIsHourRoom || (mCheckOutConfigBean == null || mCheckOutConfigBean?.checkOutType != 2) && mCheckOutConfigBean?.operateCode != "tH2xc5OFuItQI6UT" && mCheckOutConfigBean?.operateCode != "tH2xc5OFiiAQg3NK") {
            val startDayIndex = mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices.size - 1
            return mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices[startDayIndex].price.toDouble()
        }
        // Otherwise the last maxRemainder prices are summed: 5 prices with maxRemainder 3 adds
        // indexes 2, 3 and 4; with maxRemainder 0 the loop does not run and the result is 0.0.
        var startDayIndex = mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices.size - mCheckOutConfigBean!!.maxRemainder
        var sum: Long = 0
        val endIndex = mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices.size
        while (startDayIndex < endIndex) {
            sum += mCheckOutConfigBean!!.orderRooms[0]!!.roomPrices[startDayIndex].price
            startDayIndex++
        }
        return sum.toDouble()
    }

    /**
     * Declared after every property, so all fields hold their initial values before the views are
     * inflated.
     */
    init {
        initView()
    }
}
