/*
 * Renders the fixed left column of the grid: one text cell per ManagerDataBean showing itemName.
 * Alignment and emphasis come from titleLevel and titleStyle. setDataList swaps the list and
 * refreshes, and mWidth sets the cell width on each bind.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.ManagerDataBean
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class TableManagerLeftAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mManagerList: List<ManagerDataBean> = ArrayList()
    /**
     * Width of the left cell in pixels, 100dp by default, applied on every bind.
     */
    var mWidth: Int = SizeUtils.dp2px(100F)
    fun setDataList(managerList: List<ManagerDataBean>) {
        mManagerList = managerList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        val bean = mManagerList[position]
        val textView = helper.getView<TextView>(R.id.show_desc_tv)
        textView.text = bean.itemName
        textView.width = mWidth
        textView.setPadding(12F.dp, 0, 12F.dp, 0)
        textView.height = SizeUtils.dp2px(40F)
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.background = ContextCompat.getDrawable(textView.context, R.color.cFFFBFDFF)
        textView.textSize = 10F
        // titleLevel 1 aligns to the start, level 3 aligns to the end, and any other level is
        // centred.
        textView.gravity = when (bean.titleLevel) {
            1 -> {
                Gravity.START or Gravity.CENTER_VERTICAL
            }
            3 -> {
                Gravity.END or Gravity.CENTER_VERTICAL
            }
            else -> {
                Gravity.CENTER
            }
        }
        // Level-1 titles and styles 2 and 4 get bold dark text. Every other row is set back to
        // plain grey, because a recycled view keeps the previous row's paint settings.
        if (bean.titleLevel == 1 || bean.titleStyle == 2 || bean.titleStyle == 4) {
            textView.paint.isFakeBoldText = true
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cFF333333))
        } else {
            textView.paint.isFakeBoldText = false
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cFF949DA1))
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?) = R.layout.data_report_item

    override fun getItem(position: Int): Any? {
        return mManagerList[position]
    }

    override fun getContentItemCount(): Int {
        return mManagerList.size
    }
}
