/*
 * Fills the header row of the grid with TableBean cells. Each cell is a fixed-height centred label
 * that runs the bean's callBack on tap and shows a help icon when rightId is not -1. Plain string
 * titles pass through changeStringToTableBean before setTableBeanList stores them and refreshes.
 * mWidth, isRemark and isHorizonLine are read on every bind, so they must be set before the data
 * for the first layout to reflect them.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.datareport.TableBean
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class TableTopAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mDescList: List<TableBean> = ArrayList()
    var mWidth: Int = SizeUtils.dp2px(88F)
    /**
     * Set only through setRemark or direct assignment; when true, the last header cell is widened
     * to 100dp.
     */
    var isRemark = false
    var isHorizonLine = false

    fun setDataList(filterGroupList: List<String>) {
        setTableBeanList(changeStringToTableBean(filterGroupList))
    }

    fun setTableBeanList(tableList: List<TableBean>) {
        mDescList = tableList
        notifyDataSetChanged()
    }

    /**
     * Wraps each string in a TableBean built from its name alone, keeping the order; an empty
     * input gives an empty list.
     */
    fun changeStringToTableBean(filterGroupList: List<String>): List<TableBean> {
        val tableList: MutableList<TableBean> = ArrayList()
        for (s in filterGroupList) {
            tableList.add(TableBean(s))
        }
        return tableList
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        val bean = item as TableBean
        val textView = helper.getView<TextView>(R.id.show_desc_tv)
        val lineTv = helper.getView<TextView>(R.id.horizon_line)
        // The view with id line is hidden in every header cell.
        helper.setVisible(R.id.line, false)
        textView.text = bean.name
        setDrawable(textView, bean)
        textView?.setOnClickListener { bean.callBack.invoke()}
        textView.height = SizeUtils.dp2px(40F)
        // Every cell takes mWidth first. With the remark flag set, the last cell then overrides it
        // to 100dp; for example, with 5 titles, position 4 is the wider one.
        textView.width = mWidth
        if (isRemark && position == mDescList.size - 1) {
            textView.width = 100F.dp
        }
        textView.textSize = 12F
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER
        val dp = 4F.dp
        textView.setPadding(dp, dp, dp, dp)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cFF949DA1))
        textView.background = ContextCompat.getDrawable(textView.context, R.color.cFFFBFDFF)
        // isHorizonLine applies to all cells together, showing or hiding the line under each one.
        lineTv.visibility = if (isHorizonLine) View.VISIBLE else View.GONE
    }

    private fun setDrawable(textView: TextView, desc: TableBean) {
        // A rightId of -1 means no help icon. The else branch clears any icon and padding left on
        // a recycled view.
        if (desc.rightId != -1) {
            textView.compoundDrawablePadding = 2F.dp
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_help_blue), null)
        } else {
            textView.compoundDrawablePadding = 0
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    fun setRemark() {
        this.isRemark = true
    }

    fun setHorizonLine() {
        this.isHorizonLine = true
    }

    override fun getItemViewLayoutId(position: Int, item: Any?) = R.layout.data_report_item

    override fun getItem(position: Int): Any? {
        return mDescList[position]
    }

    override fun getContentItemCount(): Int {
        return mDescList.size
    }
}
