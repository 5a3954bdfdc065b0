/*
 * Recycler adapter that shows filter states as a single-choice set of text labels. Each holder
 * shows a state's name. Tapping an item that is not selected clears the flag on the previous
 * selection, sets it on the tapped item, notifies the listener and redraws the whole list. While
 * redrawing, showStyle records whichever bound item carries the flag as selectData.
 * setTimeListener must be called before any tap, because the listener is a lateinit field.
 */
package com.beldavik.xpms.guestlist.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixdarex.common.bean.order.AttachmentFilterBean
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.xpms.guestlist.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class FilterAdapter(context: Context) : BaseRecyclerAdapter<AttachmentFilterBean.State>() {
    private lateinit var mListener: IItemClickListener
    /**
     * The current selection. Both taps and showStyle set it, so an item that arrives already
     * flagged becomes selectData once it is bound.
     */
    var selectData: AttachmentFilterBean.State? = null
    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<AttachmentFilterBean.State> {
        return FilterHolder(parent?.context, parent, R.layout.item_filter_guest_room_state)
    }

    fun setTimeListener(listener: IItemClickListener) {
        mListener = listener
    }

    interface IItemClickListener {
        fun onItemClick(data: AttachmentFilterBean.State)
    }

    inner class FilterHolder(context: Context?, root: ViewGroup?, layoutId: Int) : CommonHolder<AttachmentFilterBean.State>(context, root, layoutId) {
        private var filterTv: TextView? = null
        override fun findViews(itemView: View?) {
            filterTv = itemView?.findViewById(R.id.filter_tv)
        }

        override fun bindData(t: AttachmentFilterBean.State) {
            filterTv?.text = t.name
            filterTv?.setOnClickListener {
                // Items are compared by id, so tapping the selected item, or any other object with
                // the same id, changes nothing and is only tracked.
                if (selectData == null || selectData!!.id != t.id) {
                    selectData?.isSelect = false
                    t.isSelect = true
                    if (t.isSelect) {
                        mListener.onItemClick(t)
                    }
                    SensorsUtils.setViewNameProperties(filterTv, "选择房态")
                    // Redraws every row, so the old selection loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            showStyle(filterTv, t)
        }

        /**
         * Picks the highlighted or plain background and text color from the flag. It also sets
         * selectData to a flagged bean, so the selection follows the data whenever rows are bound.
         */
        fun showStyle(tv: TextView?, bean: AttachmentFilterBean.State) {
            if (bean.isSelect) {
                selectData = bean
                tv?.setBackgroundResource(R.drawable.shape_fff1f6ff_4)
                tv?.setTextColor(context.resources.getColor(R.color.cFF3A6DC4))
            } else {
                tv?.setBackgroundResource(R.drawable.shape_fff5f7fa_4)
                tv?.setTextColor(context.resources.getColor(R.color.cff5d6572))
            }
        }
    }

}
