/*
 * A dialog that slides up from the bottom at full width, wraps a caller's view, and closes through
 * its cancel button. All window setup happens in onCreate, so it applies on the first show.
 */
package com.ixdarex.common.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarex.common.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 底部选择弹窗
 */
class PopBottomDialog(context: Context?, childView: View) : Dialog(context!!, R.style.TransDialogStyle) {
    private val cancelTv by lazy { findViewById<TextView>(R.id.cancel_tv) }
    private val bodyLayout by lazy { findViewById<LinearLayout>(R.id.body_layout) }
    private var mChildView = childView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_bottom_layout)
        // Order matters: the framework turns cancelable back on when
        // setCanceledOnTouchOutside(true) follows, so back and outside taps both close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        val window = this.window!!
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setWindowAnimations(R.style.pop_bottom_anim)
        cancelTv.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The supplied view must have no parent yet, or addView throws.
        bodyLayout.addView(mChildView)
        setOnDismissListener {
            dismiss()
        }
    }
}
