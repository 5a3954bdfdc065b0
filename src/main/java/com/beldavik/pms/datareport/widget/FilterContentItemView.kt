/*
 * Renders a ReceivablePayMentBean as an always-expanded list of rows stacked in this vertical
 * LinearLayout. setData throws away any earlier rows and inflates a white top row with the total
 * count and money. It then appends one grey row per subList entry with that entry's name, count
 * and money. All rows share the same three column widths, derived from the screen width, so their
 * columns line up.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.ReceivablePayMentBean

class FilterContentItemView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        this.orientation = VERTICAL
    }

    fun setData(payMentBean: ReceivablePayMentBean) {
        // Clearing first means repeated setData calls replace the rows instead of appending a
        // second set.
        this.removeAllViews()
        val parentView = LayoutInflater.from(context).inflate(R.layout.consume_content_item, null)
        addView(parentView)
        val llItem = parentView.findViewById<LinearLayout>(R.id.consume_item_ll)
        val consumeName = parentView.findViewById<TextView>(R.id.consume_project_tv)
        val consumeNum = parentView.findViewById<TextView>(R.id.consume_num_tv)
        val consumePrice = parentView.findViewById<TextView>(R.id.consume_money_tv)
        llItem.background = ContextCompat.getDrawable(context, R.color.colorWhite)
        // 宽度按照dp比例计算
        consumeName.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
        // This is the same 13:9:13 split of screen width minus 104dp used for the sub-rows below;
        // the shares sum to 35, and integer division drops up to a pixel per column.
        consumeNum.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 9 / 35
        consumePrice.width= (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
        consumeNum.text = payMentBean.receivableNum.toString()
        consumePrice.text = CommonUtils.changeMoney(payMentBean.receivablePrice)

        // Unlike the collapsible variant, even a single sub entry gets its own row here, while a
        // null or empty subList adds nothing.
        if (payMentBean.subList.isNullOrEmpty().not()) {
            payMentBean.subList!!.forEach {
                val subView = LayoutInflater.from(context).inflate(R.layout.consume_content_item, null)
                // The row is added before it is filled. The inner vals shadow the top row's names,
                // so edits here touch only this sub-row.
                addView(subView)
                val llItem = subView.findViewById<LinearLayout>(R.id.consume_item_ll)
                val consumeName = subView.findViewById<TextView>(R.id.consume_project_tv)
                val consumeNum = subView.findViewById<TextView>(R.id.consume_num_tv)
                val consumePrice = subView.findViewById<TextView>(R.id.consume_money_tv)
                llItem.background = ContextCompat.getDrawable(context, R.color.cF9F9F9)
                consumeName.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
                consumeNum.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 9 / 35
                consumePrice.width= (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
                consumeName.text = it.consumeName
                consumeNum.text = it.receivableNum.toString()
                consumePrice.text = CommonUtils.changeMoney(it.receivablePrice)
            }
        }

    }

}
