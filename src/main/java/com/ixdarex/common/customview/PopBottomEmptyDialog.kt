/*
 * A bottom-anchored, full-width dialog that only displays a caller's view, with no cancel button.
 * Both back and outside taps are disabled, so it closes only when code calls dismiss().
 */
package com.ixdarex.common.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixdarex.common.R

/**
 * 底部弹窗（无取消按钮）
 */
class PopBottomEmptyDialog(context: Context?, childView: View) : Dialog(context!!, R.style.TransDialogStyle) {
    private val bodyLayout by lazy { findViewById<LinearLayout>(R.id.body_layout) }
    private var mChildView = childView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_bottom_empty_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val window = this.window!!
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setWindowAnimations(R.style.pop_bottom_anim)
        // onCreate runs once per dialog instance, so the view is added only once. It must not
        // already belong to another parent.
        bodyLayout.addView(mChildView)
    }
}
