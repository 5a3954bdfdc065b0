/*
 * Shows receivablePaymentList entries of a ClassesSummaryBean as rows of
 * FilterContentHideItemView, without a totals row. setShowHide stores one position and a show
 * flag, then refreshes just that row. convert applies the flag only at that position and passes
 * true everywhere else, so at most one row is collapsed. setData swaps in a new bean and refreshes
 * all rows.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.widget.FilterContentHideItemView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * @Description:交班 隐藏明细table Adapter
 */
class TableContentHideAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mSummaryBean: ClassesSummaryBean? = null
    private var bgColor: Drawable? = null
    /**
     * -1 matches no position, so every row starts with show = true.
     */
    private var hidePosition: Int = -1
    /**
     * Overwritten on each bind, so it refers to the most recently bound row.
     */
    lateinit var contentItemView: FilterContentHideItemView
    private var isShow = true
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        contentItemView = holder?.getView(R.id.filter_content_item_view) as FilterContentHideItemView
        contentItemView.visibility = View.VISIBLE
        val dataList = mSummaryBean!!.receivablePaymentList!!
        // When another position is chosen, the previous row returns to true on its next bind.
        if (hidePosition == position) {
            contentItemView.setData(dataList[position], isShow)
        } else {
            contentItemView.setData(dataList[position], true)
        }
    }

    fun setShowHide(position: Int, show: Boolean) {
        hidePosition = position
        isShow = show
        notifyItemChanged(hidePosition)
    }


    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.filter_consume_content_hide_item
    }

    override fun getItem(position: Int): Any {

        // The count equals the list size, so only a position one past the end returns
        // receivableTotal.
        return if (position != getContentItemCount()) {
            mSummaryBean!!.receivablePaymentList!![position]
        } else {
            mSummaryBean?.receivableTotal ?: ""
        }
    }

    override fun getContentItemCount(): Int {
        val commpareList = mSummaryBean?.receivablePaymentList
        return if (null != commpareList && commpareList.isNotEmpty()) {
            commpareList.size
        } else {
            0
        }
    }

    fun setData(handoverSummaryBean: ClassesSummaryBean) {
        mSummaryBean = handoverSummaryBean
        notifyDataSetChanged()
    }

}
