/*
 * Backs a list of per-day order rows whose breakfast type and price can be changed before
 * confirming. setList installs the rows and clears the set of changed rows. convert binds each
 * row: it locks rows whose updateFlag is 2 and otherwise wires a breakfast picker and a price
 * field. Each edit writes into the bean's afterBreakfastType or afterPrice, and isUpdate compares
 * these with the originals to keep mOrderSet current and tell IUpdateItemListener whether anything
 * differs. Prices are kept in hundredths.
 */
package com.beldavik.xpms.order.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.order.OrderChangeMoneyBean
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.SymbolUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.util.BusinessUtil
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * description: 确认调整改房价格adapter
 */
class ChangeMoneyAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mListener: IUpdateItemListener? = null

    private var mOrderMoneyList = mutableListOf<OrderChangeMoneyBean>()
    /**
     * Holds the beans whose after values differ from their originals. Whether it is empty decides
     * what IUpdateItemListener.update receives.
     */
    var mOrderSet : MutableSet<OrderChangeMoneyBean> = mutableSetOf()//已调整订单
    var context: Context = context

    private var mBreakfastList: ArrayList<SingleTextPickerView.CardBean>? = null
    private var mTitleByType = ""

    fun setList(payMoneyList: List<OrderChangeMoneyBean>?) {
        mOrderMoneyList = mutableListOf()
        if (payMoneyList != null){
            mOrderMoneyList = payMoneyList as MutableList<OrderChangeMoneyBean>
        }
        // Breakfast options and the picker title load only on the first call. mOrderSet is cleared
        // on every call, so changes from an earlier list never carry over.
        if (mTitleByType.isEmpty()) {
            mBreakfastList = CommonUtils.getBreakFastList(context)
            mTitleByType =
                BusinessUtil.getTitleByType(context, 4)
        }
        mOrderSet.clear()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return mOrderMoneyList[position]
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_change_money_detail
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val mChangeMoneyBean = mOrderMoneyList[position]
        // Rows the user has not changed are reset on each bind, so their after values start equal
        // to breakfastType and price.
        if (!mChangeMoneyBean.isUpdate) {
            mChangeMoneyBean.afterBreakfastType = mChangeMoneyBean.breakfastType
            mChangeMoneyBean.afterPrice = mChangeMoneyBean.price
        }

        holder?.run {
            setText(R.id.tv_room_day, mChangeMoneyBean.scdate)
            setText(
                R.id.tv_detail_breakfast,
                CommonUtils.getBreakFastName(mContext, mChangeMoneyBean.afterBreakfastType)
            )
            // afterPrice is in hundredths, so 12850 is divided to 128.5 before it is formatted
            // after the price symbol and a space.
            setText(
                R.id.et_room_detail_price,
                SymbolUtils.getPriceSymbol(context) + " " + CommonUtils.doubleToString(
                    mChangeMoneyBean.afterPrice / 100,
                    "#.##"
                )
            )
        }
        val breakfastTv = holder?.getView<TextView>(R.id.tv_detail_breakfast)
        val priceEt = holder?.getView<MoneyEditText>(R.id.et_room_detail_price)
        priceEt?.updateLimit(true)
        // Rows with updateFlag 2 get grey text, no arrow, no click action and an unfocusable price
        // field. The other branch sets every one of these back, because a recycled row view would
        // otherwise keep another row's state.
        if (mChangeMoneyBean.updateFlag == 2) {
            breakfastTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            breakfastTv?.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))

            priceEt?.run {
                setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
                // focusableInTouchMode 设true时当点击或编辑此view时可弹出键盘
                setFocusableInTouchMode(false)
                setFocusable(false)
                clearFocus()
            }

            breakfastTv?.setOnClickListener(null)
        } else {
            breakfastTv?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.drawable.ic_room_book_angle),
                null
            )
            breakfastTv?.setTextColor(ContextCompat.getColor(context, R.color.cff666666))

            priceEt?.run {
                setTextColor(ContextCompat.getColor(context, R.color.cff666666))
                // focusableInTouchMode 设true时当点击或编辑此view时可弹出键盘
                setFocusableInTouchMode(true)
                setFocusable(true)
            }

            breakfastTv?.setOnClickListener { v ->
                SensorsUtils.setViewNameProperties(v, "早餐")
                val listener = object : SingleTextPickerView.ISingleTextSelectedListener {
                    override fun onSelectItem(date: String, id: Int) {
                        breakfastTv.text = date
                        mChangeMoneyBean.afterBreakfastType = id
                        isUpdate(mChangeMoneyBean)
                    }
                }
                // Preselects the entry matching the label's current text. mBreakfastList is filled
                // by setList, which must run before there are any rows to bind.
                val selectedPosition = BusinessUtil.getSelectedPosition(
                    breakfastTv.text.toString(),
                    mBreakfastList!!
                )
                SingleTextPickerView(context, mTitleByType, mBreakfastList!!, listener, selectedPosition).showTimePicker()
            }
            SensorsUtils.setViewNameProperties(priceEt,"房价")
            //低于当日地板价提示
            if (mChangeMoneyBean.afterPrice < mChangeMoneyBean.regulatedLowerPrice) {
                priceEt?.error =
                    "低于当日地板价：" + CommonUtils.changeMoney(mChangeMoneyBean.regulatedLowerPrice)
            } else {
                priceEt?.error = null
            }
            priceEt?.setOnTextChangedListener(object: MoneyEditText.OnTextChangedListener {
                override fun onTextChanged(s: String?) {
                    val price: Double
                    if (s.isNullOrEmpty()) {
                        mListener?.update(true)
                    } else {
                        // Text containing the price symbol, such as the value set in convert,
                        // leaves afterPrice unchanged. Plain input like 99.5 is stored as 9950.
                        // Empty text only reports update(true).
                        if (!s.contains(SymbolUtils.getPriceSymbol(context))) {
                            mChangeMoneyBean.afterPrice = DoubleUtil.mul(s.toDouble(), 100.0)
                        }
                        isUpdate(mChangeMoneyBean)
                    }
                    mListener?.showTip()
                    // The symbol and spaces are stripped first, so both formatted and typed text
                    // parse, and empty text counts as 0. For example, the symbol plus " 80" gives
                    // 80, and 8000 is below a regulatedLowerPrice of 9000, so the error shows.
                    price = if (!StringUtils.isEmpty(s)) {
                        s?.trim().toString().replace(SymbolUtils.getPriceSymbol(mContext), "").replace(" ","").toDouble()
                    } else {
                        0.0
                    }
                    //低于当日地板价提示
                    if (price * 100 < mChangeMoneyBean.regulatedLowerPrice) {
                        priceEt?.error =
                            "低于当日地板价：" + CommonUtils.changeMoney(mChangeMoneyBean.regulatedLowerPrice)
                    } else {
                        priceEt?.error = null
                    }
                }

                override fun onFocusChange(hasFocus: Boolean) {
                    if (hasFocus) {
                        SensorsUtils.setViewAppClick(priceEt)
                    }
                }

            })
        }
    }

    /**是否有修改
     *
     * @param mChangeMoneyBean 原有
     */
    internal fun isUpdate(mChangeMoneyBean: OrderChangeMoneyBean) {
        // A row counts as changed if either its breakfast type or its price differs. For example,
        // editing price 10000 to 9950 adds the bean and reports true. Editing it back to 10000
        // removes the bean, and update reports false once no other row is changed.
        if (mChangeMoneyBean.afterBreakfastType != mChangeMoneyBean.breakfastType || mChangeMoneyBean.afterPrice != mChangeMoneyBean.price) {
            mChangeMoneyBean.isUpdate = true

            mOrderSet.add(mChangeMoneyBean)
        } else {
            mChangeMoneyBean.isUpdate = false
            mOrderSet.remove(mChangeMoneyBean)
        }
        mListener?.update(mOrderSet.size > 0)
    }

    override fun getContentItemCount(): Int {
        return mOrderMoneyList.size
    }

    /**
     * update receives whether any row is changed, and an emptied price field also sends true.
     * showTip runs after every price text change.
     */
    interface IUpdateItemListener {
        fun update(isUpdate: Boolean)

        fun showTip()
    }

    fun setUpdateListener(listener: IUpdateItemListener) {
        mListener = listener
    }
}
