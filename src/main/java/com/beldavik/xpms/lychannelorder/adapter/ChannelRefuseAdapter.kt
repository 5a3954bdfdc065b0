/*
 * Shows a single-choice list of RefuseBean rows, each with its name, a divider and a checked or
 * unchecked icon. mPos holds the chosen row: tapping a row's check area stores that row's position
 * and redraws the whole list, so only that row shows the checked icon. getSelect reads the bean at
 * mPos. Because mPos starts at -1, getSelect must only be called after setDataList and a tap.
 */
package com.beldavik.xpms.lychannelorder.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.bean.RefuseBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class ChannelRefuseAdapter(context: Context) : SimpleBaseAdapter(context) {
    private var mChannelRefuseList: MutableList<RefuseBean>? = null

    public var mPos = -1
        get() = field

    /**
     * Returns the chosen bean. With mPos still -1 or no list set, this call throws instead of
     * returning.
     */
    public fun getSelect(): RefuseBean {
        return mChannelRefuseList!!.get(mPos)
    }

    public fun setDataList(channelList: MutableList<RefuseBean>) {
        // The old list object is emptied in place before the new one is stored. mPos is not reset,
        // so a previous choice keeps pointing at the same index in the new list.
        mChannelRefuseList?.clear()
        mChannelRefuseList = channelList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as RefuseBean
        if (holder != null) {
            holder.setText(R.id.show_tv, bean.name)
            // This is true for every row except the last and is passed as the divider's
            // visibility. With 3 items, rows 0 and 1 show the divider and row 2 does not.
            val isGone = position != getContentItemCount() - 1
            holder.setVisible(R.id.refuse_line_tv, isGone)
            val checkLayout = holder.getView(R.id.check_rl) as RelativeLayout
            val checkIv: ImageView = holder.getView(R.id.check_iv) as ImageView
            if (mPos == position) {
                checkIv.setBackgroundResource(R.drawable.refuse_check)
            } else {
                checkIv.setBackgroundResource(R.drawable.refuse_uncheck)
            }
            // The listener captures the position from this bind. A full notifyDataSetChanged is
            // needed so the row that was checked before also rebinds with the unchecked icon.
            checkLayout.setOnClickListener(View.OnClickListener {
                mPos = position
                notifyDataSetChanged()
            })
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.channel_refuse_item_layout
    }

    override fun getItem(position: Int): Any {
        // Returns an empty string only when no list has been set. In that state the content count
        // is 0.
        return if (mChannelRefuseList == null) "" else mChannelRefuseList!!.get(position)
    }

    override fun getContentItemCount(): Int {
        return if (mChannelRefuseList == null) 0 else mChannelRefuseList!!.size
    }
}
