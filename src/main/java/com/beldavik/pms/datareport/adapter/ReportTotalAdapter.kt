/*
 * Lists summary rows, each pairing a description with a figure. The figure is the total formatted
 * as money, or num when the total is negative, and colorHigh switches the figure to a highlight
 * color. setDataList must run before items are requested, because the list is lateinit.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.TotalItemBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor

/**
 * 报表汇总信息
 */
class ReportTotalAdapter(context: Context) : SimpleBaseAdapter(context) {

    private lateinit var mTotalGroupList: List<TotalItemBean>

    //设置数据
    fun setDataList(filterGroupList: List<TotalItemBean>) {
        mTotalGroupList = filterGroupList
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.report_total_item_layout
    }

    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as TotalItemBean
        val tvDesc = holder.getView<TextView>(R.id.item_desc_tv)
        val tvMoney = holder.getView<TextView>(R.id.show_money_tv)
        tvDesc.text = bean.desc

        // A total of 0 still shows as money. Any negative total, such as -1, shows num as plain
        // text instead.
        if (bean.total >= 0) {
            tvMoney.text = CommonUtils.changeMoney(bean.total)
        } else {
            tvMoney.text = bean.num.toString()
        }

        // The color is set in both branches so that a recycled row never keeps the highlight of an
        // earlier item.
        tvMoney.textColor = if (bean.colorHigh) {
            ContextCompat.getColor(mContext, R.color.cFFFF6543)
        } else {
            ContextCompat.getColor(mContext, R.color.cFF5D6572)
        }
    }

    override fun getItem(position: Int): Any {
        return mTotalGroupList[position]
    }

    override fun getContentItemCount(): Int {
        return mTotalGroupList.size
    }

}
