/*
 * A bottom tab strip whose children are tagged with fixed tab numbers taken from their view ids,
 * and selection is tracked by those numbers rather than by child position. onFinishInflate tags
 * each child and gives it a click listener; both clicks and the public setCurrentTab go through
 * the private setCurrentTab. That method looks up views by tag, clears the old selection, animates
 * the new tab and notifies the listener. mSelectedTab and mLastSelectedTab use -1 to mean no
 * selection yet.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.ixdarex.common.extensions.setVisible
import com.beldavik.pms.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TabBar : LinearLayout {
    private var mSelectionChangedListener: OnTabChangeListener? = null
    private var mSelectedTab = -1
    private var mLastSelectedTab = -1

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    val tabCount: Int
        get() = childCount

    private fun setCurrentTab(
        newTab: Int, fromClick: Boolean
    ) {
        // Negative numbers and the already selected tab are ignored, so tapping the current tab
        // again fires no listener call.
        if (newTab >= 0 && newTab != mSelectedTab) {
            if (mSelectedTab != -1) {
                val oldTabView = getChildView(mSelectedTab)
                oldTabView.isSelected = false
            }
            // Saved before overwriting, so the first selection reports -1 as the last tab.
            mLastSelectedTab = mSelectedTab
            mSelectedTab = newTab
            val newTabView = getChildView(newTab)
            newTabView.startAnimation(
                AnimationUtils.loadAnimation(
                    context, R.anim.main_scale_anim
                )
            )
            newTabView.isSelected = true
            mSelectionChangedListener?.onTabChanged(newTab, fromClick, mLastSelectedTab)
        }
    }

    // Finds the child whose tag holds the given tab index
    private fun getChildView(tabIndex: Int): View {
        val tabCount = tabCount
        var childTabViewAt: View? = null
        for (i in 0 until tabCount) {
            val view = getChildTabViewAt(i)
            if (view.tag == tabIndex) {
                childTabViewAt = view
                break
            }
        }
        // Callers must pass a number some child was tagged with, or the !! throws.
        return childTabViewAt!!
    }

    fun getSelectTab(): Int {
        // Before any selection this reports 0, the home tab number.
        return if (mSelectedTab == -1) 0 else mSelectedTab
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val count = tabCount
        for (i in 0 until count) {
            val childTabViewAt = getChildTabViewAt(i)
            // Tags only exist after this runs, so tag lookups before inflation finishes match
            // nothing.
            val index = getSelectTab(childTabViewAt)
            childTabViewAt.setOnClickListener(TabClickListener(index))
        }
    }

    private fun getSelectTab(childTabViewAt: View): Int {
        var index = 0
        // Unknown ids fall back to 0. mine_tab and crs_mine_tab both map to 2; if both are
        // present, lookup returns the earlier child.
        when (childTabViewAt.id) {
            R.id.home_tab -> index = 0
            R.id.msg_tab -> index = 1
            R.id.mine_tab -> {
                index = 2
            }
            R.id.owner_tab -> index = 3
            R.id.work_tab->index=5
            R.id.crs_home_tab-> index = 4// 运营助理
            R.id.crs_mine_tab->index=2// 我的
        }
        childTabViewAt.tag = index
        return index
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val tabCount = tabCount
        for (i in 0 until tabCount) {
            getChildTabViewAt(i).isEnabled = enabled
        }
    }

    fun setCurrentTab(index: Int) {
        setCurrentTab(index, false)
    }

    fun getChildTabViewAt(index: Int): View {
        return getChildAt(index)
    }

    fun setOnTabChangeListener(listener: OnTabChangeListener) {
        mSelectionChangedListener = listener
    }
    fun showOwner(tempShowOwner: Boolean){
        // Tag 3 is the number assigned to owner_tab above.
        getChildView(3).setVisible(tempShowOwner)
    }

    interface OnTabChangeListener {
        fun onTabChanged(
            tabIndex: Int, clicked: Boolean, lastTabIndex: Int
        )
    }

    private inner class TabClickListener(private val mTabIndex: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            setCurrentTab(mTabIndex, true)
            // The click is tracked after the selection and listener call have run.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

}
