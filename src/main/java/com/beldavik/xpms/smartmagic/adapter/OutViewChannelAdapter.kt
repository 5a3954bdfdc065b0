/*
 * Lists filter options as tappable chips that can be selected in any combination, tracking choices
 * by id rather than by position. A tap toggles the id in the current selection, redraws, and tells
 * the clear-button listener to recheck its state. A separate history copy lets the caller commit a
 * selection with saveHistory and later roll back to it with recoverFromHistory, so the caller
 * decides when edits become final.
 */
package com.beldavik.xpms.smartmagic.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.smartmagic.OutViewFilterBean
import com.beldavik.xpms.smartmagic.R
import com.beldavik.xpms.smartmagic.view.IClearButtonStatusListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class OutViewChannelAdapter : BaseRecyclerAdapter<OutViewFilterBean>() {

    /**
     * Told after every tap, so the owner can enable or disable its clear button from the new
     * selection.
     */
    private var mClearButtonStatus: IClearButtonStatusListener? = null

    /**
     * The last committed selection; only saveHistory writes it.
     */
    private val mHistorySelectList: MutableList<String> = ArrayList()
    /**
     * Ids selected now, drawn bold on a tinted background. Each id is held at most once, because
     * updateSelect adds only ids that are absent.
     */
    private val mCurrentSelectList: MutableList<String> = ArrayList()

    override fun setViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): CommonHolder<OutViewFilterBean> {
        return ChannelViewHolder(parent?.context, parent)
    }

    fun setOnClearButtonListener(listener: IClearButtonStatusListener) {
        this.mClearButtonStatus = listener
    }

    /**
     * Toggles membership. Example: with current [a], tapping b gives [a, b], and tapping a then
     * gives [b].
     */
    private fun updateSelect(id: String) {
        if (mCurrentSelectList.contains(id)) {
            mCurrentSelectList.remove(id)
        } else {
            mCurrentSelectList.add(id)
        }
    }

    fun recoverFromHistory() {
        mCurrentSelectList.clear()
        mCurrentSelectList.addAll(mHistorySelectList)
        notifyDataSetChanged()
    }

    /**
     * Does not redraw, since the current selection is unchanged.
     */
    fun saveHistory() {
        mHistorySelectList.clear()
        mHistorySelectList.addAll(mCurrentSelectList)
    }

    fun clearAllSelected() {
        mCurrentSelectList.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter what is drawn on the next
     * bind.
     */
    val currentSelectList: MutableList<String> get() {
        return mCurrentSelectList
    }

    inner class ChannelViewHolder(context: Context?, root: ViewGroup?) :
        CommonHolder<OutViewFilterBean>(context, root, R.layout.com_item_filter_layout) {
        private var filterNameTv: TextView? = null
        private var linearLayout: LinearLayout? = null
        override fun findViews(itemView: View) {
            filterNameTv = itemView.findViewById(R.id.filter_name_tv)
            linearLayout = itemView.findViewById(R.id.ll_container)
        }

        override fun bindData(t: OutViewFilterBean?) {
            // A null entry leaves the recycled row's previous text, style and click handler in
            // place.
            t?.let {

                filterNameTv?.text = it.name

                if (mCurrentSelectList.contains(it.id)) {
                    filterNameTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    filterNameTv?.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.cFF3A6DC4
                        )
                    )
                    linearLayout?.background = ContextCompat.getDrawable(
                        context!!,
                        R.drawable.com_shape_f1f6ff_corner_4
                    )
                } else {
                    filterNameTv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    filterNameTv?.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.cFF5D6572
                        )
                    )
                    linearLayout?.background = ContextCompat.getDrawable(
                        context!!,
                        R.drawable.shape_f5f7fa_corner_4
                    )
                }

                // The selection is updated before the listener runs, so the listener can read the
                // new state through currentSelectList.
                linearLayout?.setOnClickListener { view ->
                    updateSelect(t.id)
                    notifyChange()
                    mClearButtonStatus?.onStatusCheck()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }


        }
    }

}
