/*
 * Shows the gatheringPaymentList of a ClassesSummaryBean as rows of FilterGatherHideItemView,
 * without a totals row. setShowHide stores one position and a show flag, then refreshes only that
 * row. convert passes that flag for the matching position and true for every other position, so at
 * most one row can be collapsed. setData replaces the bean and refreshes all rows.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout

import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.widget.FilterGatherHideItemView
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

/**
 * @Description:交班 隐藏明细table Adapter
 */
class TableContentGatherHideAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mSummaryBean: ClassesSummaryBean? = null
    private var bgColor: Drawable? = null
    private var mainLl: LinearLayout? = null
    /**
     * -1 matches no position, so until setShowHide is called every row is bound with show = true.
     */
    private var hidePosition: Int = -1
    /**
     * Reassigned on every bind, so it holds the most recently bound row's view, not the view at
     * any particular position.
     */
    lateinit var contentItemView: FilterGatherHideItemView
    private var isShow = true
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        contentItemView = holder?.getView(R.id.filter_content_item_view) as FilterGatherHideItemView
        contentItemView.visibility = View.VISIBLE
        val dataList = mSummaryBean!!.gatheringPaymentList!!
        // After setShowHide moves to a new position, the old row goes back to true the next time
        // it is bound.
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
        return R.layout.data_report_hide_content_item
    }

    override fun getItem(position: Int): Any {

        // The count equals the list size, so every valid position reads the list. The else branch
        // matches only a position one past the end.
        return if (position != getContentItemCount()) {
            mSummaryBean!!.gatheringPaymentList!![position]
        } else {
            mSummaryBean?.gatheringPaymentList ?: ""
        }
    }

    override fun getContentItemCount(): Int {
        val commpareList = mSummaryBean?.gatheringPaymentList
        // A null or empty list gives 0 rows.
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
