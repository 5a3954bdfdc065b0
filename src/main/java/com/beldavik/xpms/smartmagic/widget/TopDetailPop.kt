/*
 * Builds a white text view, measures it no wider than the anchor, and opens it as a popup sitting
 * on top of the anchor; mPopupWindow holds the open window, so each new call and dismiss() close
 * it first.
 */
package com.beldavik.xpms.smartmagic.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ixdarex.common.extensions.dp
import com.beldavik.xpms.smartmagic.R

/**
 * Shows a clipped comment's full text in a small window just above the long-pressed row.
 * Only one window is open at a time; scrolling the page closes it through dismiss().
 */
object TopDetailPop {

    private var mPopupWindow: PopupWindow? = null

    fun showPopWindows(activity: Activity, anchor: TextView, text: String) {
        dismiss()
        val textView = TextView(activity)
        textView.text = text
        textView.textSize = 14f
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundResource(R.drawable.com_shape_73000000_radius_2)
        textView.setPadding(8f.dp, 6f.dp, 8f.dp, 6f.dp)
        textView.maxWidth = anchor.width
        // Measured before showing because its height is needed for the upward offset below;
        // AT_MOST lets short text stay narrow and wraps long text at the anchor's width.
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(anchor.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupWindow = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The identity check keeps a late dismiss of an older window from clearing the reference
        // to a newer one.
        popupWindow.setOnDismissListener { if (mPopupWindow === popupWindow) mPopupWindow = null }
        // showAsDropDown places the window under the anchor's bottom edge; with anchor height 40
        // and text height 30 it moves up 70, so the text's bottom meets the anchor's top.
        popupWindow.showAsDropDown(anchor, 0, -(anchor.height + textView.measuredHeight))
        mPopupWindow = popupWindow
    }

    fun dismiss() {
        mPopupWindow?.dismiss()
        mPopupWindow = null
    }
}
