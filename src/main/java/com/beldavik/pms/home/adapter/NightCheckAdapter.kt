/*
 * Night-audit line adapter. The host sets the audit state and the current step index; each holder
 * then chooses its icon and text colour from those two values and its own position. Once the audit
 * has ended, the line's mark flag decides instead. The setters do not refresh the list themselves.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.beldavik.pms.home.R
import com.beldavik.pms.home.bean.NightItemBean
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

/**
 * Night-audit lines. While the audit runs (state 2) lines before step [mNcSteps] are done, that
 * step is in progress and later ones wait. Once it has finished (state above 2) every line is
 * shown, marked lines highlighted.
 */
class NightCheckAdapter : BaseRecyclerAdapter<NightItemBean>() {

    /**
     * Index of the step now running; each row compares its adapter position with it.
     */
    private var mNcSteps = 0
    /**
     * Starts at 2, so until the state is set every row is drawn by step.
     */
    private var mNcState = 2

    /**
     * No notify here; the caller must refresh the list for the new step to show.
     */
    fun setMNcSteps(steps: Int) {
        mNcSteps = steps
    }

    fun setMNcState(state: Int) {
        mNcState = state
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<NightItemBean> {
        return NightHolder(parent.context, parent)
    }

    inner class NightHolder(context: Context, root: ViewGroup) :
        CommonHolder<NightItemBean>(context, root, R.layout.item_night_check) {

        private var stepIv: ImageView? = null
        private var stepTv: TextView? = null

        override fun findViews(itemView: View) {
            stepIv = itemView.findViewById(R.id.step_iv)
            stepTv = itemView.findViewById(R.id.step_tv)
        }

        override fun bindData(bean: NightItemBean) {
            stepTv?.text = bean.content
            // Finished audit: position no longer matters, only the mark flag.
            if (mNcState > 2) {
                stepIv?.setImageResource(if (bean.isMark) R.drawable.ic_night_check_mark else R.drawable.ic_night_check_done)
                stepTv?.setTextColor(context.resources.getColor(if (bean.isMark) R.color.cFFFF6B00 else R.color.c333333))
            } else {
                val res = when {
                    // E.g. with mNcSteps 3, rows 0 to 2 show done, row 3 shows in progress and row
                    // 4 onward show waiting.
                    adapterPosition < mNcSteps -> R.drawable.ic_night_check_done
                    adapterPosition == mNcSteps -> R.drawable.ic_night_check_doing
                    else -> R.drawable.ic_night_check_wait
                }
                stepIv?.setImageResource(res)
                // The test uses <=, so done rows and the running row are dark and only waiting
                // rows are grey.
                stepTv?.setTextColor(context.resources.getColor(if (adapterPosition <= mNcSteps) R.color.c333333 else R.color.c999999))
            }
        }
    }
}
