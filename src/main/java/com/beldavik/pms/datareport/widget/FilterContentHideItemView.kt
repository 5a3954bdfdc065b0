/*
 * Builds one summary row from a GatheringPaymentListBean and, below it, an optional collapsible
 * block of grey sub-rows, one per subList entry. setData rebuilds everything on each call. It
 * clears this vertical container, inflates the top row with count and money, then empties and
 * refills the reused linearLayout field with sub-rows and adds it back. The block is added only
 * when subList holds two or more entries, and isShow then decides whether it is expanded or
 * collapsed.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.datareport.R
import org.jetbrains.anko.textColor

class FilterContentHideItemView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Container for the sub-rows, created once per view and emptied and refilled by every setData
     * call.
     */
    var linearLayout = LinearLayout(context)

    init {
        this.orientation = VERTICAL
    }


    fun setData(payMentBean: ClassesSummaryBean.GatheringPaymentListBean, isShow: Boolean) {
        // Detaches the previous top row and linearLayout. Without this, old rows would pile up,
        // and re-adding linearLayout below would fail because it would still have a parent.
        this.removeAllViews()
        // Inflated with no parent, so the layout params on the XML root are not applied and this
        // LinearLayout's defaults are used instead.
        val parentView = LayoutInflater.from(context).inflate(R.layout.consume_content_hide_item, null)
        addView(parentView)
        val llItem = parentView.findViewById<LinearLayout>(R.id.consume_item_ll)
        val consumeName = parentView.findViewById<TextView>(R.id.consume_project_tv)
        val consumeNum = parentView.findViewById<TextView>(R.id.consume_num_tv)
        val consumePrice = parentView.findViewById<TextView>(R.id.consume_money_tv)
        llItem.background = ContextCompat.getDrawable(context, R.color.colorWhite)
        // The three columns split the screen width minus 104dp in 13:9:13 parts, which sum to 35.
        // For example, a 1080px screen where 104dp is 312px leaves 768, giving 285, 197 and 285
        // after integer division, one pixel short of 768.
        consumeName.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
        consumeNum.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 9 / 35
        consumePrice.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
        consumeNum.text = payMentBean.receivableNum.toString()
        consumePrice.text = CommonUtils.changeMoney(payMentBean.receivablePrice)

        linearLayout.orientation = LinearLayout.VERTICAL
        // 先清空再添加
        linearLayout.removeAllViews()
        if (payMentBean.subList.isNullOrEmpty().not()) {
            // With exactly one sub entry no block is built or added, so the top row stands alone;
            // isShow below still sets visibility on the detached, empty container.
            if (payMentBean.subList!!.size > 1) {
                payMentBean.subList!!.forEach {
                    // item = 一行，包括列名、数量、金额
                    val subView = LayoutInflater.from(context).inflate(R.layout.consume_content_hide_item, null)
                    val llSubItem = subView.findViewById<LinearLayout>(R.id.consume_item_ll)
                    val subConsumeName = subView.findViewById<TextView>(R.id.consume_project_tv)
                    val subConsumeNum = subView.findViewById<TextView>(R.id.consume_num_tv)
                    val subConsumePrice = subView.findViewById<TextView>(R.id.consume_money_tv)
                    llSubItem.background = ContextCompat.getDrawable(context, R.color.cf7faff)
                    subConsumeName.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
                    subConsumeNum.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 9 / 35
                    subConsumePrice.width = (UIsUtils.getScreenWidth() - SizeUtils.dp2px(104f)) * 13 / 35
                    subConsumeName.text = it.consumeName
                    subConsumeNum.text = it.receivableNum.toString()
                    subConsumePrice.text = CommonUtils.changeMoney(it.receivablePrice)
                    subConsumeName.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
                    subConsumeNum.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
                    subConsumePrice.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
                    linearLayout.addView(subView)
                }
                // 将整个添加到父容器的一行显示
                addView(linearLayout)
            }
        }

        //按isShow控制子项展开状态
        if (isShow) {
            linearLayout.visibility = View.VISIBLE
        }else {
            linearLayout.visibility = View.GONE
        }
    }

}
