/*
 * Shows a drop-down filter popup with a two-column grid of FilterBean tags, whose selection state
 * is held by a RecordLeftAdapter. The layout is built once, on the first showPopupWindow call, and
 * every show then calls recoverFromHistory and recolours the clear button. Confirming saves
 * history, tapping the shadow rolls back to history, and clearing empties the selection without
 * closing. Every dismissal reaches the listener's onLeftDismiss, and callers read selectItem for
 * the selection.
 */
package com.beldavik.xpms.lyfullhouse.widget

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.FilterBean
import com.ixdarex.common.customview.CustomPopupWindow
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.adapter.RecordLeftAdapter

import org.jetbrains.anko.textColor

/**
 *    desc   : 充值记录左侧筛选弹窗
 */
class RechargeRecordLeftPop(view: View) :
    CustomPopupWindow(view) {

    private val mAdapter: RecordLeftAdapter = RecordLeftAdapter()
    private var mDismissListener: OnRechargeRecordLeftListener? = null
    /**
     * Guards initPop, so the layout is inflated and the listeners are attached only on the first
     * show.
     */
    private var init = false
    /**
     * Handed to the adapter in initPop. setFilterList edits it in place, so the adapter keeps this
     * same reference and only needs notifyDataSetChanged.
     */
    private val list = ArrayList<FilterBean>()
    /**
     * Assigned in initPop, so onStatusCheck must not run before the first showPopupWindow.
     */
    private lateinit var tvCancel: TextView

    fun setRechargeRecordLeftListener(listener: OnRechargeRecordLeftListener) {
        this.mDismissListener = listener
    }

    /**
     * 显示筛选弹窗
     */
    fun showPopupWindow() {
        if (!init) {
            initPop()
            init = true
        }
        // Runs on every show, not just the first, and is followed by onStatusCheck so the clear
        // button matches whatever selection the adapter now holds.
        mAdapter.recoverFromHistory()
        onStatusCheck()
        showDropDownFromUpNoTouch(0, 0)
    }

    private fun initPop() {
        // 加载布局文件
        val view = LayoutInflater.from(context).inflate(R.layout.popup_record_left_filter, null)
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView = view
        //引入背景
        setBackgroundDrawable(ColorDrawable(0))

        // Fires for every way the popup closes: shadow tap, confirm, or any other dismiss call.
        setOnDismissListener {
            mDismissListener?.let { it.onLeftDismiss() }
        }

        val view_bottom_shadow = view.findViewById<View>(R.id.bottom_shadow)
        // Tapping the shadow below the panel calls rollbackToHistory before dismiss, unlike the
        // confirm button, which saves.
        view_bottom_shadow.setOnClickListener {
            rollbackToHistory()
            dismiss()
        }

        tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            //点击清除按钮
            clearAllSelected()
            // Recolours right away; the popup stays open after clearing.
            onStatusCheck()
        }

        // 底部右侧确定按钮
        val tv_bottom_right = view.findViewById<TextView>(R.id.tv_bottom_right)
        tv_bottom_right.setOnClickListener {
            //点击确定按钮
            mAdapter.saveHistory()
            dismiss()
        }

        // 左侧筛选
        val rlv_project = view.findViewById<RecyclerView>(R.id.rlv_project)
        rlv_project.layoutManager = GridLayoutManager(context, 2)
        mAdapter.setOnClearButtonListener(object :
            RecordLeftAdapter.IRecordLeftClearListener {
            override fun updateOperate() {
                onStatusCheck()
            }
        })
        rlv_project.adapter = mAdapter

        mAdapter.setDataList(list)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Null or empty input empties the list. This can be called before the first show; initPop then
     * binds the already filled list to the adapter.
     */
    fun setFilterList(data: List<FilterBean>?) {
        if (data.isNullOrEmpty()) {
            list.clear()
            mAdapter.notifyDataSetChanged()
            return
        }
        list.clear()
        list.addAll(data)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 清除所有选择项
     */
    fun clearAllSelected() {
        mAdapter.clearAllSelected()
    }

    fun rollbackToHistory() {
        mAdapter.rollbackToHistory()
        mAdapter.recoverFromHistory()
    }

    /**
     * Calls getCheckInfo on every access rather than caching a value.
     */
    val selectItem get() = mAdapter.getCheckInfo()

    /**
     * 按钮颜色
     */
    fun onStatusCheck() {
        // Null or an empty string gives the gray clear-all icon and gray text; any other value
        // gives the trash icon and blue text.
        var checkInfo = mAdapter.getCheckInfo()
        if (TextUtils.isEmpty(checkInfo)) {
            //没有选中标签
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.ic_clear_all_gray),
                null,
                null,
                null
            )
            tvCancel.textColor = ContextCompat.getColor(context, R.color.cC5CBCE)
        } else {
            //选中标签
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.ic_clear_trash),
                null,
                null,
                null
            )
            tvCancel.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
        }
    }

    interface OnRechargeRecordLeftListener {
        fun onLeftDismiss()
    }
}
