/*
 * Binds OutViewFilterBean items as tappable chips with single selection: a tap selects a chip's
 * id, a second tap on the same chip clears it. Each tap refreshes the list and calls the optional
 * clear-button listener. Callers snapshot the selection with saveHistory and roll back to it with
 * recoverFromHistory, while clearAllSelected resets the working list.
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

class OutViewStatusAdapter :
    BaseRecyclerAdapter<OutViewFilterBean>() {
    private var mClearButtonStatus: IClearButtonStatusListener? = null
    private val mHistorySelectList: MutableList<String> = ArrayList()
    /**
     * Working selection read by bindData; at most one id, because updateSelect clears before
     * adding.
     */
    private val mCurrentSelectList: MutableList<String> = ArrayList()

    fun setOnClearButtonListener(listener: IClearButtonStatusListener) {
        mClearButtonStatus = listener
    }

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<OutViewFilterBean> {
        return StatusViewHolder(parent?.context, parent)
    }

    /**
     * Example: [] then tap "x" gives ["x"], tap "y" gives ["y"], tap "y" again gives []. remove
     * only runs when the id exists, so nothing else in the list changes.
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
     * The snapshot is copied rather than shared, so later taps do not alter the saved state.
     */
    fun recoverFromHistory() {
        mCurrentSelectList.clear()
        mCurrentSelectList += mHistorySelectList
        notifyDataSetChanged()
    }

    fun saveHistory() {
        mHistorySelectList.clear()
        mHistorySelectList += mCurrentSelectList
    }

    /**
     * The snapshot is kept, so recoverFromHistory can still bring the cleared selection back.
     */
    fun clearAllSelected() {
        mCurrentSelectList.clear()
        notifyDataSetChanged()
    }

    /**
     * Live view of the working list; callers see every later change and can mutate it directly.
     */
    val currentSelectList: MutableList<String> get() = mCurrentSelectList
    inner class StatusViewHolder(context: Context?, parent: ViewGroup?) :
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
            // Selected rows get bold text, the blue colour and the light-blue shape; others get
            // normal text, grey and the neutral shape. Every bind sets all three, because holders
            // are reused.
            if (mCurrentSelectList.contains(data.id)) {
                filterNameTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                filterNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                linearLayout?.backgroundDrawable =
                    ContextCompat.getDrawable(context, R.drawable.com_shape_f1f6ff_corner_4)
            } else {
                filterNameTv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                filterNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
                linearLayout?.backgroundDrawable =
                    ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
            }
            // Set anew on each bind so the closure uses this row's id; tracking is reported after
            // the selection and callback.
            linearLayout?.setOnClickListener {
                updateSelect(data.id)
                notifyChange()
                mClearButtonStatus?.onStatusCheck()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

}
