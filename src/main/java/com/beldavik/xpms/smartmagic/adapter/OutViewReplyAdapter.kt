/*
 * Runs a list of filter chips, each bound from an OutViewFilterBean, with at most one id selected
 * at a time. Tapping a chip toggles its id through updateSelect, refreshes the list and pings the
 * optional clear-button listener. The selection lives in a working list plus a saved snapshot.
 * saveHistory copies the working list into the snapshot and recoverFromHistory copies it back.
 * clearAllSelected empties only the working list, so a caller can undo edits by recovering.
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

import org.jetbrains.anko.backgroundDrawable

class OutViewReplyAdapter :
    BaseRecyclerAdapter<OutViewFilterBean>() {
    private var mClearButtonStatus: IClearButtonStatusListener? = null
    private val mHistorySelectList: MutableList<String> = ArrayList()
    /**
     * Ids of the highlighted chips; updateSelect keeps it at zero or one entry.
     */
    private val mCurrentSelectList: MutableList<String> = ArrayList()

    fun setOnClearButtonListener(listener: IClearButtonStatusListener) {
        mClearButtonStatus = listener
    }

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<OutViewFilterBean> {
        return ReplyViewHolder(parent?.context, parent)
    }

    /**
     * Single-choice toggle: an id already present is removed, leaving nothing selected; otherwise
     * the list is cleared first and the id added. Example: ["a"] then tap "b" gives ["b"]; tap "b"
     * again gives [].
     */
    private fun updateSelect(str: String) {
        if (mCurrentSelectList.contains(str)) {
            mCurrentSelectList.remove(str)
        } else {
            mCurrentSelectList.clear()
            mCurrentSelectList.add(str)
        }
    }

    /**
     * Replaces the working selection with the snapshot and rebinds every row so the highlights
     * match it.
     */
    fun recoverFromHistory() {
        mCurrentSelectList.clear()
        mCurrentSelectList += mHistorySelectList
        notifyDataSetChanged()
    }

    /**
     * No refresh is needed here because the working list, which drives the highlights, is
     * unchanged.
     */
    fun saveHistory() {
        mHistorySelectList.clear()
        mHistorySelectList += mCurrentSelectList
    }

    fun clearAllSelected() {
        mCurrentSelectList.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the list object the adapter edits, not a copy, so later taps show through it.
     */
    val currentSelectList: MutableList<String> get() = mCurrentSelectList
    inner class ReplyViewHolder(context: Context?, parent: ViewGroup?) :
        CommonHolder<OutViewFilterBean>(context, parent, R.layout.com_item_filter_layout) {
        private var filterNameTv: TextView? = null
        private var linearLayout: LinearLayout? = null
        override fun findViews(itemView: View) {
            filterNameTv = itemView.findViewById(R.id.filter_name_tv)
            linearLayout = itemView.findViewById(R.id.ll_container)
        }

        override fun bindData(data: OutViewFilterBean?) {
            if (data == null) return

            filterNameTv?.text = data.name
            // Both branches set typeface, colour and background, because a reused holder would
            // otherwise keep the previous row's look.
            if (mCurrentSelectList.contains(data.id)) {
                filterNameTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                filterNameTv?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cFF3A6DC4
                    )
                )
                linearLayout?.backgroundDrawable =
                    ContextCompat.getDrawable(context, R.drawable.com_shape_f1f6ff_corner_4)
            } else {
                filterNameTv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                filterNameTv?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cFF5D6572
                    )
                )
                linearLayout?.backgroundDrawable =
                    ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
            }
            // The listener is replaced on every bind, so it always captures the id of the bean now
            // shown.
            linearLayout?.setOnClickListener {
                // The selection changes before notifyChange and the callback, so both run after
                // the toggle has been applied.
                updateSelect(data.id)
                notifyChange()
                mClearButtonStatus?.onStatusCheck()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

}
