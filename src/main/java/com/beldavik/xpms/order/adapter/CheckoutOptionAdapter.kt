/*
 * Lists integer options in a RecyclerView and keeps one selected position. Each option is drawn by
 * a DelayOptionsView together with the shared mCheckOutConfigBean. Binding marks a row selected
 * when its adapter position equals selectedIndex. A tap stores the new position through
 * selectedItem, clears every cached select icon with resetSelect, marks the tapped row and then
 * tells onItemClickListener. Set mCheckOutConfigBean before rows are bound, since each bind reads
 * it.
 */
package com.beldavik.xpms.order.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.widget.DelayOptionsView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class CheckoutOptionAdapter : BaseRecyclerAdapter<Int>() {

    /**
     * Select icons keyed by adapter position; resetSelect walks this map.
     */
    private val mSelectIconMaps = HashMap<Int, View>()

    /**
     * Adapter position of the current selection; -1 means nothing is selected.
     */
    private var selectedIndex = -1

    var mCheckOutConfigBean: CheckOutConfigBean? = null

    /**
     * The setter takes an adapter position, while the getter returns the data value at the stored
     * position, e.g. setting 2 and then reading gives dataList[2].
     */
    var selectedItem: Int
        get(){
            return dataList[selectedIndex]
        }
        set(position){
            selectedIndex = position
        }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<Int> {
        return SettleOptionHolder(parent.context, parent)
    }


    inner class SettleOptionHolder(context: Context, root: ViewGroup):CommonHolder<Int>(context, root, R.layout.item_settle_option){

        private var optionView: DelayOptionsView? = null

        private var container:LinearLayout?=null

        override fun findViews(itemView: View) {
            optionView = itemView.findViewById(R.id.option_view)
            container = itemView.findViewById(R.id.ll_container)
        }

        override fun bindData(optionBean: Int) {
            // Only the first icon view seen for a position is kept.
            if (!mSelectIconMaps.containsKey(adapterPosition)) {
                mSelectIconMaps[adapterPosition] = itemView.findViewById<View>(R.id.iv_select)
            }
            optionView?.setData(optionBean, mCheckOutConfigBean)
            if (selectedIndex == adapterPosition) {
                optionView?.updateSelected(true)
            } else {
                optionView?.updateSelected(false)
            }
            container?.setOnClickListener { v ->
                selectedItem = adapterPosition
                // resetSelect only changes icon backgrounds and does not rebind rows, so the
                // tapped row is marked directly after it.
                resetSelect()
                optionView?.updateSelected(true)
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemView, adapterPosition, optionBean, 0)
                }
                // Row 0 gives up focus; any other row is made focusable and takes focus.
                if (adapterPosition != 0) {
                    container?.setFocusable(true)
                    container?.requestFocus()
                } else {
                    container?.clearFocus()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

    }

    fun resetSelect() {
        for (entry in mSelectIconMaps.entries) {
            entry.value.setBackgroundResource(R.drawable.ic_check_unselect)
        }
    }
}
