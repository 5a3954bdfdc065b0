/*
 * Shows weekdays as selectable chips. setData replaces the items and redraws them. convert styles
 * each item as disabled, checked or unchecked, and adds a toggle to enabled items. Each toggle
 * tells the listener set through setWeekListener whether any enabled item is still checked.
 */
package com.ixdarex.common.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.R
import com.ixdarex.common.bean.WeekBean
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor

class TimeWeekAdapter(val context: Context) : SimpleBaseAdapter(context) {
    /**
     * Holds the same WeekBean objects the caller passed to setData, so toggles in convert also
     * change isCheck on the caller's beans.
     */
    private val datas = mutableListOf<WeekBean>()
    private var mListener: ITimeWeekListener? = null

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_time_week
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as WeekBean
        val textView = holder?.getView<TextView>(R.id.name)
        textView?.text = bean.name
        // Disabled is tested first, so an item that is both checked and not operable still draws
        // in the disabled style.
        when {
            !bean.isCanOperate -> {
                textView?.textColor = ContextCompat.getColor(mContext, R.color.cff5d6572)
                textView?.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_fff1f3f5_f9f9f9_4)
            }
            bean.isCheck -> {
                textView?.textColor = ContextCompat.getColor(mContext, R.color.white)
                textView?.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_3a6dc4_4)
            }
            else -> {
                textView?.textColor = ContextCompat.getColor(mContext, R.color.cff5d6572)
                textView?.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_fff1f3f5_4)
            }
        }
        if (bean.isCanOperate) {
            holder?.setOnClickListener(R.id.name) {
                bean.isCheck = !bean.isCheck
                // Scans every item, not just the tapped one, so the listener gets true while at
                // least one enabled item stays checked; for example, unchecking one of two checked
                // days still reports true.
                var isHaveOperate = false
                datas.forEach {
                    if (it.isCheck && it.isCanOperate) {
                        isHaveOperate = true
                    }
                }
                mListener?.isHaveOperate(isHaveOperate)
                // Redraws all rows so the toggled item picks up its new style.
                notifyDataSetChanged()
            }
        } else {
            // Clears any toggle left on a reused view by an earlier enabled item, so tapping a
            // disabled day does nothing.
            textView?.setOnClickListener(null)
        }
    }

    override fun getContentItemCount(): Int {
        return datas.size
    }

    fun setData(list: List<WeekBean>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    interface ITimeWeekListener {
        fun isHaveOperate(haveOperate: Boolean)
    }

    fun setWeekListener(listener: ITimeWeekListener) {
        mListener = listener
    }
}
