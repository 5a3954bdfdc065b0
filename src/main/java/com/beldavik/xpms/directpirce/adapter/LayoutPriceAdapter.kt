/*
 * Lets the user type a new whole-number price for each room type in a batch edit, and turns the
 * entered prices into the JSON sent on submit. Each row's MoneyEditText writes its text back into
 * that row's RoomTypePriceBean.changePrice and then calls the IOperateListener, so the host can
 * refresh, for example with getChangeSize. getChangePriceJson reads the same changePrice values
 * and reset blanks them all. Only prices that parse as positive longs are counted or sent.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.widget.TextView
import com.google.gson.Gson
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.bean.direct.RoomTypePriceItemBean
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.SymbolUtils
import com.beldavik.pms.directpirce.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * 批量编辑房型价格列表
 */
class LayoutPriceAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mDataList: MutableList<RoomTypePriceBean> = mutableListOf()
    var context: Context
    /**
     * Set through setOperateListener; it is called after every text change and after reset.
     */
    private var mListener: IOperateListener? = null
    init {
        this.context = context
    }

    fun setDataList(dataList: MutableList<RoomTypePriceBean>?) {
        if (!dataList.isNullOrEmpty()) {
            mDataList = dataList
        } else {
            mDataList.clear()
        }
        notifyDataSetChanged()
    }

    fun setOperateListener(listener:IOperateListener){
        mListener = listener
    }

    override fun convert(holder: BaseViewHolder, t: Any?, position: Int) {
        val bean = t as RoomTypePriceBean
        val layoutNameTv = holder.getView<TextView>(R.id.layout_name_tv)
        val priceEdit = holder.getView<MoneyEditText>(R.id.price_edit)
        val lineTv = holder.getView<TextView>(R.id.line_tv)
        // Hides the divider only on the row at position itemCount - 1.
        lineTv.setVisible(position != itemCount - 1)
        with(layoutNameTv) {
            text = bean.pmsRoomTypeName
        }
        with(priceEdit) {
            hint = bean.priceRange
            setZeroEmpty(false)
            setIntegerOnly(true)
            // A stored price is shown with the price symbol and a space in front of it. An empty
            // one leaves the field blank, so the hint with the price range shows.
            if (bean.changePrice.isNullOrEmpty()) {
                setText("")
            } else {
                val symbol = SymbolUtils.getPriceSymbol(context)
                setText("$symbol ${bean.changePrice}")
            }
            // Writing moneyText back to the bean keeps the edit when the row scrolls away and is
            // rebound. It is also the value that getChangeSize and getChangePriceJson read.
            setOnTextChangedListener(object : MoneyEditText.OnTextChangedListener {
                override fun onTextChanged(s: String?) {
                    bean.changePrice = priceEdit.moneyText
                    mListener?.onOperate()
                }
                override fun onFocusChange(hasFocus: Boolean) {
                }
            })
        }
    }

    /**
     * Counts the rows whose changePrice passes isValidIntegerPrice: "150" counts, while "", "0",
     * "-5" and "99.5" do not.
     */
    fun getChangeSize() :Int{
        var size = 0
        mDataList.forEach {
            if (isValidIntegerPrice(it.changePrice)) {
                size++
            }
        }
        return size
    }


    override fun getContentItemCount(): Int {
        return mDataList.size
    }

    /**
     * 获取Item布局
     * @param pos
     * @param obj
     */
    override fun getItemViewLayoutId(pos: Int, obj: Any?): Int {
        return R.layout.item_layout_price
    }

    override fun getItem(position: Int): Any {
        return mDataList[position]
    }


    /**
     * Blanks every row's price and rebinds all rows so the fields empty. It then tells the
     * listener, so the host can update now that getChangeSize returns 0.
     */
    fun reset(){
        mDataList.forEach {
            it.changePrice = ""
        }
        notifyDataSetChanged()
        mListener?.onOperate()
    }

    /**
     * 获取提交数据时的json字符串
     */
    fun getChangePriceJson() :String{
        val data : MutableList<RoomTypePriceItemBean> = ArrayList()
        mDataList.forEach {
            //浮点数不作处理
            if (isValidIntegerPrice(it.changePrice)){
                val item = RoomTypePriceItemBean()
                item.pmsRoomTypeCode = it.pmsRoomTypeCode
                // The entered whole price is passed with 100 to DoubleUtil.mul, so a typed 150 is
                // sent scaled by 100.
                item.price = DoubleUtil.mul(it.changePrice.toDouble(),100L)
                data.add(item)
            }
        }
        // Rows without a valid price are left out, so with no changes the result is an empty JSON
        // array.
        return Gson().toJson(data)
    }

    //判断当前值是否是整形值
    private fun isValidIntegerPrice(price: String?): Boolean {
        // toLongOrNull gives null for blank, decimal or out-of-range text, so these inputs count
        // as invalid along with zero and negative values.
        return price?.toLongOrNull()?.let { it > 0 } ?: false
    }

    /**
     * Implemented by the host to react to any price edit or reset.
     */
    interface IOperateListener{
        fun onOperate()
    }

}
