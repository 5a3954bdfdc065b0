/*
 * Builds a left column of collapsible groups from a classes summary's receivablePaymentList, one
 * row per entry and no total row. Rows whose subList has more than one entry show an up arrow and
 * an expanded filler block sized at 41dp per sub entry. Other rows hide both the arrow and the
 * filler. Tapping the arrow toggles the filler and the arrow's direction, then reports the
 * position and the new state to the listener registered with setOnItemClickListener.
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

/**
 * @function往来对象adapter
 */
class TableLeftHideAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var mSummaryBean: ClassesSummaryBean? = null
    /**
     * Optional. Without a listener the arrow still toggles the row locally.
     */
    private var mOperationListener: IOperationListener? = null

    fun setOnItemClickListener(listener: IOperationListener) {
        this.mOperationListener = listener
    }

    override fun getItem(position: Int): Any {
        if (position == getContentItemCount()) {
            return -1
        }
        // Positions 0 to count - 1 index the list directly. This relies on setData having supplied
        // a non-null list.
        return mSummaryBean!!.receivablePaymentList!![position]
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.filter_report_left_hide_item
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val showDescTv = holder?.getView(R.id.show_desc_tv) as TextView
        val rlContent = holder?.getView(R.id.rl_content) as RelativeLayout
        val ivArrow = holder?.getView(R.id.iv_arrow) as ImageView
        val emptyTv = holder.getView(R.id.empty_tv) as TextView
        val leftLine = holder.getView(R.id.tv_left_line) as TextView
        val llEmpty = holder.getView(R.id.ll_empty) as RelativeLayout
        val billNoAlias = mSummaryBean?.takeIf {
            it.receivablePaymentList != null
        }?.receivablePaymentList?.get(position)
        showDescTv.text = CommonUtils.changeStr(billNoAlias?.deptName2 ?: "--")
        val childSize = billNoAlias?.subList?.size ?: 0
        if (childSize > 1) {
            ivArrow.visibility = View.VISIBLE
            llEmpty.visibility = View.VISIBLE
            ivArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gray_arrow_up))
            rlContent.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
            emptyTv.background = ContextCompat.getDrawable(mContext, R.color.cf7faff)
            emptyTv.height = SizeUtils.dp2px(41f) * childSize
            leftLine.height = childSize * SizeUtils.dp2px(41f)
        } else {
            // Resets visibility and backgrounds because a recycled view may have been an
            // expandable row.
            ivArrow.visibility = View.GONE
            llEmpty.visibility = View.GONE
            emptyTv.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
            rlContent.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
        }
        // Starts as true to match the expanded state set above. It lives only in this bind's click
        // closure, so every rebind shows the row expanded again.
        var isShow = true
        ivArrow.setOnClickListener {
            if (isShow) {
                llEmpty.visibility = View.GONE
                ivArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_gray_arrow_down
                    )
                )
            } else {
                llEmpty.visibility = View.VISIBLE
                ivArrow.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_gray_arrow_up
                    )
                )
            }
            // Flipped before the callback, so the listener receives the new state, where true
            // means the filler is shown.
            isShow = !isShow
            mOperationListener?.onItemClick(position, isShow)
        }
    }

    /**
     * 获取显示条数
     */
    override fun getContentItemCount(): Int {
        val handoverSummaryBean = mSummaryBean ?: return 0
        val list = handoverSummaryBean.receivablePaymentList
        if (list.isNullOrEmpty()) return 0
        return list.size
    }

    /**
     * 给adapter设置数据bean
     */
    fun setData(handoverSummaryBean: ClassesSummaryBean) {
        this.mSummaryBean = handoverSummaryBean
        notifyDataSetChanged()
    }

    /**
     * 左侧点击接口类
     */
    interface IOperationListener {
        /**
         * Receives the row position and whether that row's filler is now visible.
         */
        fun onItemClick(position: Int, show: Boolean)
    }

}
