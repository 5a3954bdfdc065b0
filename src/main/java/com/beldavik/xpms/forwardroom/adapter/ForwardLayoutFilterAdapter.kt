/*
 * Drives a single-choice filter list in which each row shows a ForwardSortFilter name and is
 * highlighted when its id equals mSelectId. A tap on another row stores that row's id and redraws
 * the whole list, which moves the highlight. setDefaultSelect seeds the default, pending and
 * confirmed ids together. clear() puts only the pending id back to the default.
 */
package com.beldavik.xpms.forwardroom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardSortFilter
import com.beldavik.xpms.forwardroom.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class ForwardLayoutFilterAdapter : BaseRecyclerAdapter<ForwardSortFilter>() {
    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<ForwardSortFilter> {
        return FilterHolder(parent?.context, parent, R.layout.forward_item_filter)
    }

    /**
     * Value that clear() restores; it stays "0" until setDefaultSelect is called.
     */
    private var mDefaultId = "0"
    var mSelectId = "0"
    /**
     * Within this class only setDefaultSelect writes this; taps and clear() leave it unchanged.
     */
    var mSelectSureId = "0"

    fun setDefaultSelect(defaultId: String) {
        mDefaultId = defaultId
        mSelectId = defaultId
        mSelectSureId = defaultId
    }
    /**
     * Drops the pending choice and redraws every row so that the default row shows as highlighted
     * again.
     */
    fun clear() {
        mSelectId = mDefaultId
        notifyDataSetChanged()
    }

    inner class FilterHolder(context: Context?, root: ViewGroup?, layoutRes: Int) : CommonHolder<ForwardSortFilter>(context, root, layoutRes) {
        private var filterTv: TextView? = null
        override fun findViews(itemView: View?) {
            filterTv = itemView?.findViewById(R.id.filter_tv) ?: null
        }

        override fun bindData(t: ForwardSortFilter) {
            filterTv?.text = t.name
            filterTv?.setOnClickListener {
                // A tap on the row that is already selected returns early, which skips a needless
                // full redraw.
                if (mSelectId == t.id) {
                    return@setOnClickListener
                } else {
                    mSelectId = t.id
                    // The whole list must be redrawn because the previously highlighted row,
                    // wherever it sits, has to lose its style.
                    notifyDataSetChanged()
                }
            }
            showStyle(filterTv, t)
        }

        /**
         * Rows are compared by id, so a default id set before the data arrives still highlights
         * the matching row once it is bound.
         */
        private fun showStyle(tv: TextView?, bean: ForwardSortFilter) {
            if (mSelectId == bean.id) {
                tv?.setBackgroundResource(R.drawable.forward_shape_f1f6ff_corner_4)
                tv?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            } else {
                tv?.setBackgroundResource(R.drawable.shape_f5f7fa_corner_4)
                tv?.setTextColor(ContextCompat.getColor(context, R.color.cFF4A4A4A))
            }
        }
    }
}
