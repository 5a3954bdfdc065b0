/*
 * Binds each entry of the summary bean's gatheringPaymentList to a row that shows its
 * subjectName2. When an entry has more than one sub-item, the row also gets an arrow that
 * collapses or expands a spacer sized to the sub-item count. setData stores the bean and
 * refreshes. getContentItemCount and getItem read that same list, so the adapter shows no rows
 * until setData is called. Each arrow tap flips state held by that row and reports the position
 * and new state to the listener set through setOnItemClickListener.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class TableLeftHideGatherAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mOperationListener: IHideGatherListener? = null

    private var mSummaryBean: ClassesSummaryBean? = null

    fun setOnItemClickListener(listener: IHideGatherListener) {
        mOperationListener = listener;
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        val textView = helper.getView<TextView>(R.id.show_desc_tv)
        val rlTv = helper.getView<RelativeLayout>(R.id.rl_content)
        val ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
        val emptyTv = helper.getView<TextView>(R.id.empty_tv)
        val tvLeftLine = helper.getView<TextView>(R.id.tv_left_line)
        val llEmpty = helper.getView<RelativeLayout>(R.id.ll_empty)
        // The position indexes gatheringPaymentList directly; a null bean or list yields null
        // here, and the label falls back to "--".
        val gatheringData = mSummaryBean?.gatheringPaymentList?.get(position)
        textView.setText(CommonUtils.changeStr(gatheringData?.subjectName2 ?: "--"))
        val size = gatheringData?.subList?.size ?: 0
        if (size > 1) {
            ivArrow.visibility = View.VISIBLE
            ivArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gray_arrow_up))
            llEmpty.visibility = View.VISIBLE
            rlTv.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
            emptyTv.background = ContextCompat.getDrawable(mContext, R.color.cf7faff)
            emptyTv.height = size * SizeUtils.dp2px(41F)
            tvLeftLine.height = size * SizeUtils.dp2px(41F)
        } else {
            ivArrow.visibility = View.GONE
            llEmpty.visibility = View.GONE
            emptyTv.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
            rlTv.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
        }
        // isShow lives only in this bind, so a recycled or rebound row starts expanded again
        // whatever was tapped before.
        var isShow = true
        ivArrow.setOnClickListener {
            if (isShow) {
                llEmpty.visibility = View.GONE
                ivArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gray_arrow_down))
            } else {
                llEmpty.visibility = View.VISIBLE
                ivArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gray_arrow_up))
            }
            // The flag is flipped before notifying, so the listener receives the state after the
            // tap: false means the spacer was just collapsed.
            isShow = !isShow
            mOperationListener?.onHideGatherClick(position, isShow)
        }

    }

    override fun getItemViewLayoutId(position: Int, item: Any?) = R.layout.filter_report_left_hide_item

    override fun getItem(position: Int): Any? {
        // The position equal to the content count returns -1 instead of a list entry; every other
        // position indexes the bean's list.
        return if (position != contentItemCount) mSummaryBean?.gatheringPaymentList!![position] else -1
    }

    override fun getContentItemCount(): Int {
        // Returns zero when the bean is null, its list is null or the list is empty; otherwise it
        // returns the list size.
        return if (mSummaryBean != null && mSummaryBean?.gatheringPaymentList != null && mSummaryBean?.gatheringPaymentList!!.isNotEmpty()) mSummaryBean?.gatheringPaymentList!!.size else 0
    }

    fun setData(handoverSummaryBean: ClassesSummaryBean) {
        mSummaryBean = handoverSummaryBean
        notifyDataSetChanged()
    }

    interface IHideGatherListener {
        fun onHideGatherClick(position: Int, show: Boolean)
    }
}
