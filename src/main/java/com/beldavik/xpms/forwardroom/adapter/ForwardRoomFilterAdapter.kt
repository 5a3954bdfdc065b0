/*
 * Drives a multi-choice filter list of ForwardRoomLayout rows. Each tap adds or removes that row's
 * item in mSeleList, notifies the optional StateChangedLisener and redraws only that row. A row is
 * highlighted whenever mSeleList contains its item.
 */
package com.beldavik.xpms.forwardroom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardRoomLayout
import com.beldavik.xpms.forwardroom.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class ForwardRoomFilterAdapter : BaseRecyclerAdapter<ForwardRoomLayout>() {
    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<ForwardRoomLayout> {
        return FilterHolder(parent?.context, parent, R.layout.forward_item_filter)
    }

    /**
     * contains and remove rely on ForwardRoomLayout's equals, which decides which rows count as
     * chosen.
     */
    var mSeleList = mutableListOf<ForwardRoomLayout>()
    var mSeleListSure = mutableListOf<ForwardRoomLayout>()

    private var stateChangedLisener: StateChangedLisener? = null


    inner class FilterHolder(context: Context?, root: ViewGroup?, layoutRes: Int) : CommonHolder<ForwardRoomLayout>(context, root, layoutRes) {
        private var filterTv: TextView? = null

        override fun findViews(itemView: View?) {
            filterTv = itemView?.findViewById(R.id.filter_tv) ?: null
        }

        override fun bindData(t: ForwardRoomLayout) {
            filterTv?.text = t.name
            filterTv?.setOnClickListener {
                // Each tap flips the item's membership, so tapping a row twice leaves the list as
                // it was.
                if (mSeleList.contains(t)) {
                    mSeleList.remove(t)
                } else {
                    mSeleList.add(t)
                }
                // The listener runs after the list has changed, so it can read the new mSeleList.
                stateChangedLisener?.onStateChanged()
                // Only this row is redrawn, because toggling one item does not change any other
                // row's style.
                notifyItemChanged(adapterPosition)
            }
            showStyle(filterTv, t)
        }

        private fun showStyle(tv: TextView?, bean: ForwardRoomLayout) {
            if (mSeleList.contains(bean)) {
                tv?.setBackgroundResource(R.drawable.forward_shape_f1f6ff_corner_4)
                tv?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            } else {
                tv?.setBackgroundResource(R.drawable.shape_f5f7fa_corner_4)
                tv?.setTextColor(ContextCompat.getColor(context, R.color.cFF4A4A4A))
            }
        }
    }

    fun getStateChangedLisener(): StateChangedLisener? {
        return stateChangedLisener
    }

    interface StateChangedLisener {
        fun onStateChanged()
    }

    /**
     * Passing null removes the listener, after which taps only toggle and redraw.
     */
    fun setStateChangedLisener(stateChangedLisener: StateChangedLisener?) {
        this.stateChangedLisener = stateChangedLisener
    }
}
