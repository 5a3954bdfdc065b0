/*
 * A PopupWindow helper for a bottom sheet with a cancel button. showPopupWindow must run first: it
 * inflates the layout, inserts the body view and sets the size, focus and animation. show() then
 * displays it at the bottom of the screen. backgroundAlpha can dim the host activity's window,
 * which requires the context to be an Activity.
 */
package com.ixdarex.common.customview

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ixdarex.common.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PopBottomView : View.OnClickListener {
    private var mPopupWindow: PopupWindow? = null
    private var mContext: Context? = null
    private var mCancelTv: TextView? = null
    private var mBodyLayout: LinearLayout? = null
    private var anchor: View? = null

    fun showPopupWindow(context: Context, anchor: View) {
        mContext = context
        val view = View.inflate(context, R.layout.pop_bottom_layout, null)
        // Inside apply, this refers to the PopupWindow, so the outer instance is named explicitly
        // as the click listener.
        mPopupWindow = PopupWindow(view).apply {
            mCancelTv = view.findViewById(R.id.cancel_tv)
            mBodyLayout = view.findViewById(R.id.body_layout)
            mCancelTv!!.setOnClickListener(this@PopBottomView)
            // The view passed as anchor becomes the popup's body content. It must have no parent
            // when passed.
            mBodyLayout!!.addView(anchor)
        }
        this.anchor = anchor
        mPopupWindow?.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // 设置可以获得焦点
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(0))
            // 设置弹窗动画
            animationStyle = R.style.pop_bottom_anim
            setOnDismissListener {
            }
        }
        mContext = context
    }

    fun show() {
        mPopupWindow?.run {
            // The popup is attached to the activity's decor view. When the context is not an
            // Activity, it falls back to the body view passed to showPopupWindow.
            showAtLocation((mContext as? Activity)?.window?.decorView ?: anchor, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel_tv -> mPopupWindow?.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun backgroundAlpha(bgAlpha: Float) {
        (mContext as Activity).let {
            val layoutParams = it.window.attributes
            // The alpha applies to the whole activity window, and FLAG_DIM_BEHIND is added on
            // every call.
            layoutParams.alpha = bgAlpha //0.0-1.0
            it.window.attributes = layoutParams
            it.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
