/*
 * A drop-down popup for filtering forward rooms, with a three-column grid of room layouts and a
 * two-column grid of sort rules. Each adapter keeps a working selection, edited while the popup is
 * open, and a confirmed copy. showPopupWindow resets the working selection from the confirmed one,
 * and Sure copies it back and passes the confirmed layouts to layoutClickListener. Reset clears
 * only the working choice, and setData must come before the first show, which builds the views
 * with that data.
 */
package com.beldavik.xpms.forwardroom.widget

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardRoomLayout
import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardSortFilter
import com.ixdarex.common.customview.CustomPopupWindow
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.forwardroom.adapter.ForwardLayoutFilterAdapter
import com.beldavik.xpms.forwardroom.adapter.ForwardRoomFilterAdapter

class FilterForwardRoomPop(view: View) : CustomPopupWindow(view) {
    private var mRecyclerView: RecyclerView? = null
    private var view_bottom_shadow: View? = null
    private var mResetTv: TextView? = null
    private var mSureTv: TextView? = null
    /**
     * Must be assigned before Sure is tapped, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutClickListener: OnForwardLayoutClickListener
    private lateinit var mFilterAdapter: ForwardRoomFilterAdapter
    private lateinit var mFilterLayoutAdapter: ForwardLayoutFilterAdapter
    /**
     * False until the first show, which rebuilds the views so they pick up what setData stored.
     */
    private var init = false
    private var mData: List<ForwardRoomLayout> = arrayListOf()
    private var mSortRuleData: List<ForwardSortFilter> = arrayListOf()

    private var mDefaultSortRule = "0"

    init {
        initView()
    }

    private fun initView() {
        val layout = LayoutInflater.from(context).inflate(R.layout.forward_pop_filter, null) as RelativeLayout
        layout.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mResetTv = layout.findViewById(R.id.reset_tv)
        mSureTv = layout.findViewById(R.id.sure_tv)
        view_bottom_shadow = layout.findViewById(R.id.view_bottom_shadow)
        mRecyclerView = layout.findViewById<RecyclerView>(R.id.recyclerview)
        mRecyclerView?.layoutManager = GridLayoutManager(context, 3)
        mFilterAdapter = ForwardRoomFilterAdapter()
        if (mRecyclerView != null) {
            mRecyclerView!!.adapter = mFilterAdapter
        }
        val recyclerSortRuleview = layout.findViewById<View>(R.id.rv_layout_type) as RecyclerView
        recyclerSortRuleview.layoutManager = GridLayoutManager(context, 2)
        mFilterLayoutAdapter = ForwardLayoutFilterAdapter()
        recyclerSortRuleview.adapter = mFilterLayoutAdapter
        contentView = layout
        // Transparent background, so only the inflated layout and its shadow area are visible.
        setBackgroundDrawable(ColorDrawable(0))
        setClick()
        mFilterAdapter.setDataList(mData)
        mFilterAdapter.notifyDataSetChanged()

        mFilterLayoutAdapter.setDefaultSelect(mDefaultSortRule)
        mFilterLayoutAdapter.setDataList(mSortRuleData)
        mFilterLayoutAdapter.notifyDataSetChanged()

    }

    private fun setClick() {
        // Confirming commits both working selections, then notifies the listener with the
        // confirmed layouts and closes.
        mSureTv?.setOnClickListener {
            mFilterAdapter.mSeleListSure.clear()
            mFilterAdapter.mSeleListSure.addAll(mFilterAdapter.mSeleList)

            mFilterLayoutAdapter.apply {
                mSelectSureId = mSelectId
            }
            layoutClickListener.onClick(mFilterAdapter.mSeleListSure)
            dismiss()
        }
        // Tapping the shadow closes without committing, so the next show falls back to the
        // confirmed choice.
        view_bottom_shadow?.setOnClickListener { dismiss() }
        mResetTv?.setOnClickListener {
            clearSelectedDATA()
        }
    }

    /**
     * 获取当前选中的排序规则
     */
    fun getSelectSortRule(): Int {
        // Reads the confirmed sort id, not the working one, and Integer.parseInt throws
        // NumberFormatException if it is not numeric.
        return Integer.parseInt(mFilterLayoutAdapter.mSelectSureId)
    }

    /**
     * Only stores the values. They reach the adapters when initView runs, which showPopupWindow
     * triggers once on the first show.
     */
    fun setData(mData: List<ForwardRoomLayout>, sortRuleFilter: List<ForwardSortFilter>, defaultSortRule: String) {
        this.mData = mData
        this.mDefaultSortRule = defaultSortRule
        this.mSortRuleData = sortRuleFilter
    }

    fun showPopupWindow() {
        // With no layouts the popup is not shown at all.
        if (mData.size == 0) {
            return
        }
        if (!init) {
            init = true
            initView()
        }

        // Discards any unconfirmed picks left from the previous opening by copying the confirmed
        // layouts back into the working list.
        mFilterAdapter.mSeleList.clear()
        mFilterAdapter.mSeleList.addAll(mFilterAdapter.mSeleListSure)
        mFilterAdapter.notifyDataSetChanged()

        mFilterLayoutAdapter.apply {
            mSelectId = mFilterLayoutAdapter.mSelectSureId
            notifyDataSetChanged()
        }

        showDropDownFromUpNoTouch(0, 0)
    }

    /**
     * 清除所选条件
     */
    fun clearSelectedDATA() {
        // Only the working selection is cleared, so the confirmed filter stays in effect until
        // Sure is tapped.
        mFilterAdapter.mSeleList.clear()
        mFilterAdapter.notifyDataSetChanged()

        mFilterLayoutAdapter.apply {
            clear()
        }
    }

    interface OnForwardLayoutClickListener {
        fun onClick(layout: List<ForwardRoomLayout>?)
    }
}
