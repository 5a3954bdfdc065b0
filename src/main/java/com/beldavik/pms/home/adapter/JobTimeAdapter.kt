/*
 * Shows shift rows that can be picked one at a time, and tracks the picked row by index. Tapping a
 * row writes that shift's id, start time and end time to UserCenter as strings. It then records
 * the row's position and calls notifyChange, so every row redraws: the picked row gets white text
 * on the highlight background and the others get dark text on white. Callers can preselect a row
 * with setSelectedItem and read the choice back through getSelectedPosition or getSelectedItem.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.home.JobTimeBean
import com.ixdarex.common.db.UserCenter
import com.beldavik.pms.home.R
import com.beldavik.pms.home.widget.SelectJobTimeDialog
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class JobTimeAdapter : BaseRecyclerAdapter<JobTimeBean.JobTime>(){

    /**
     * A value of -1 means nothing is selected; any other value is an index into dataList.
     */
    private var selectedIndex = -1

    private var dialog: SelectJobTimeDialog? = null

    fun setParentDialog(dlg: SelectJobTimeDialog) {
        dialog = dlg
    }

    /**
     * This only stores the index, with no bounds check and no redraw, so callers must refresh the
     * list themselves.
     */
    fun setSelectedItem(position: Int) {
        selectedIndex = position
    }

    fun getSelectedPosition(): Int {
        return selectedIndex
    }

    /**
     * This indexes dataList with selectedIndex, so call it only after a valid selection exists;
     * with the initial -1 the lookup throws.
     */
    fun getSelectedItem(): JobTimeBean.JobTime {
        return dataList[selectedIndex] as JobTimeBean.JobTime
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<JobTimeBean.JobTime> {
        return ShiftHolder(parent.context, parent)
    }

    inner class ShiftHolder(context: Context, root: ViewGroup) : CommonHolder<JobTimeBean.JobTime>(context, root, R.layout.item_select_job_time) {

        private var shiftNameTv: TextView? = null
        private var timeTv: TextView? = null
        private var relativeLayout: RelativeLayout? = null

        override fun findViews(itemView: View) {
            shiftNameTv = itemView.findViewById(R.id.shift_name_tv)
            timeTv = itemView.findViewById(R.id.time_tv)
            relativeLayout = itemView.findViewById(R.id.ll_container)
        }

        override fun bindData(shifbean: JobTimeBean.JobTime) {
            shiftNameTv?.text = shifbean.name
            timeTv?.text = "${shifbean.startTime}-${shifbean.endTime}"
            // The row is highlighted when its current adapter position equals the stored index.
            if (selectedIndex == adapterPosition) {
                shiftNameTv?.setTextColor(context.resources.getColor(R.color.white))
                timeTv?.setTextColor(context.resources.getColor(R.color.white))
                relativeLayout?.setBackgroundResource(R.drawable.shape_3076ee_corner_8_border)
            } else {
                shiftNameTv?.setTextColor(context.resources.getColor(R.color.c333333))
                timeTv?.setTextColor(context.resources.getColor(R.color.c333333))
                relativeLayout?.setBackgroundResource(R.drawable.shape_ffffff_corner_8_border)
            }
            // The shift is saved first, then the index is stored, then the list redraws, so the
            // highlight moves only after UserCenter holds the new shift.
            relativeLayout?.setOnClickListener {
                UserCenter.getInstance(context).setJobTime(shifbean.id.toString())

                UserCenter.getInstance(context).setJobStartDate(shifbean.startTime.toString())
                UserCenter.getInstance(context).setJobEndDate(shifbean.endTime.toString())
                // adapterPosition is read at tap time, not bind time, so it reflects where the row
                // is now.
                setSelectedItem(adapterPosition)
                notifyChange()
            }
        }

    }

}
