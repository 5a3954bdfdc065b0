/*
 * Draws a six-column gathering and expenditure table row for a GatheringPaymentListBean, with an
 * optional collapsible block of sub-rows beneath it. setData clears this vertical container and
 * turns the bean into six strings through updatePosList. Each string becomes a fixed-size TextView
 * followed by a 1dp divider inside the inflated row's show_desc_ll. Sub-rows are built the same
 * way from updatePosItemList into the reused linearLayout field, which is added only when subList
 * has more than one entry. isShow then toggles that block between visible and gone.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import org.jetbrains.anko.textColor

class FilterGatherHideItemView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Reused across calls. The removeAllViews at the start of setData detaches it, so it can be
     * added again without a parent conflict.
     */
    var linearLayout = LinearLayout(context)

    init {
        this.orientation = VERTICAL
    }


    fun setData(payMentBean: ClassesSummaryBean.GatheringPaymentListBean, isShow: Boolean) {
        this.removeAllViews()
        val parentView = LayoutInflater.from(context).inflate(R.layout.datareport_gather_item, null)
        addView(parentView)
        parentView.background = ContextCompat.getDrawable(context, R.color.colorWhite)
        val llItem = parentView.findViewById<LinearLayout>(R.id.show_desc_ll)
        // The order of these strings fixes which column each value lands in, so it must match the
        // widths chosen by index below.
        val itemList = mutableListOf<String>()
        updatePosList(payMentBean, itemList)
        itemList.forEachIndexed { index, desc ->
            val textView = TextView(context)
            textView.height = SizeUtils.dp2px(40f)
            // The first three columns are 66dp and the rest 88dp. With six values that is 3×66 +
            // 3×88 = 462dp of cells plus six 1dp dividers, 468dp in all.
            textView.width = if (index < 3) SizeUtils.dp2px(66f) else SizeUtils.dp2px(88f)
            // Longer text wraps to two lines and is then cut with an ellipsis, since the 40dp
            // height is fixed.
            textView.maxLines = 2
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.text = desc
            textView.gravity = Gravity.CENTER
            textView.setPadding(4f.dp, 4f.dp, 4f.dp, 4f.dp)
            textView.textColor = ContextCompat.getColor(textView.context, R.color.cFF5D6572)
            textView.paint.isFakeBoldText = false
            // A float passed to textSize is interpreted in sp.
            textView.textSize = 10f
            llItem.addView(textView)

            // A TextView with no text serves as a 1dp vertical divider; one follows every cell,
            // including the last.
            val view = TextView(context)
            view.width = SizeUtils.dp2px(1f)
            view.height = SizeUtils.dp2px(40f)
            view.background = ContextCompat.getDrawable(context, R.drawable.shape_fff1f3f5)
            llItem.addView(view)

        }

        linearLayout.orientation = LinearLayout.VERTICAL
        // 先清空再添加
        linearLayout.removeAllViews()
        if (payMentBean.subList.isNullOrEmpty().not()) {
            // A single sub entry adds no block, so only lists of two or more can be expanded.
            if (payMentBean.subList!!.size > 1) {
                payMentBean.subList!!.forEach {
                    // item = 一行，包括列名、数量、金额
                    val subView = LayoutInflater.from(context).inflate(R.layout.datareport_gather_item, null)
                    // Sub-rows differ from the top row only in their lighter background and grey
                    // text; cell sizing is identical, so the columns align.
                    subView.background = ContextCompat.getDrawable(context, R.color.cf7faff)
                    val llSubItem = subView.findViewById<LinearLayout>(R.id.show_desc_ll)
                    val subItemList = mutableListOf<String>()
                    updatePosItemList(subItemList, it)
                    subItemList.forEachIndexed { index, desc ->
                        val textView = TextView(context)
                        textView.height = SizeUtils.dp2px(40f)
                        textView.width = if (index < 3) SizeUtils.dp2px(66f) else SizeUtils.dp2px(88f)
                        textView.maxLines = 2
                        textView.ellipsize = TextUtils.TruncateAt.END
                        textView.text = desc
                        textView.gravity = Gravity.CENTER
                        textView.setPadding(4f.dp, 4f.dp, 4f.dp, 4f.dp)
                        textView.textColor = ContextCompat.getColor(textView.context, R.color.cFF969FA3)
                        textView.paint.isFakeBoldText = false
                        textView.textSize = 10f
                        llSubItem.addView(textView)

                        val view = TextView(context)
                        view.width = SizeUtils.dp2px(1f)
                        view.height = SizeUtils.dp2px(40f)
                        view.background = ContextCompat.getDrawable(context, R.drawable.shape_fff1f3f5)
                        llSubItem.addView(view)

                    }
                    linearLayout.addView(subView)
                }
                // 将整个添加到父容器的一行显示
                addView(linearLayout)
            }
        }

        //按isShow控制子项展开状态
        if (isShow) {
            linearLayout.visibility = View.VISIBLE
        } else {
            linearLayout.visibility = View.GONE
        }
    }

    /**
     * 子项一行各列的显示内容，第一列为消费项目名称（为空时显示--）
     */
    private fun updatePosItemList(itemList: MutableList<String>, item: ClassesSummaryBean.GatheringPaymentListBean.SubListBean) {
        // The five values after the name follow updatePosList's order, so each sub-row cell lines
        // up under the same parent column.
        itemList.add(CommonUtils.changeStr(item.consumeName ?: "--"))
        itemList.add(item.gatheringNum.toString())
        itemList.add(item.expenditureNum.toString())
        itemList.add(CommonUtils.changeMoney(item.gatheringPrice))
        itemList.add(CommonUtils.changeMoney(item.expenditurePrice))
        itemList.add(CommonUtils.changeMoney(item.surplusPrice))
    }


    /**
     * Uses the same column order as updatePosItemList, but the top row's first column gets no
     * text; the parameter order is reversed relative to that method.
     */
    private fun updatePosList(payMentBean: ClassesSummaryBean.GatheringPaymentListBean, itemList: MutableList<String>) {
        itemList.add("")
        itemList.add(payMentBean.gatheringNum.toString())
        itemList.add(payMentBean.expenditureNum.toString())
        itemList.add(CommonUtils.changeMoney(payMentBean.gatheringPrice))
        itemList.add(CommonUtils.changeMoney(payMentBean.expenditurePrice))
        itemList.add(CommonUtils.changeMoney(payMentBean.surplusPrice))
    }

}
