/*
 * Wraps a ReportTotalView in a full-width PopupWindow that shows just above a given anchor view.
 * The setup makes the popup touchable but not focusable, and a tap outside it dismisses it, as
 * does the view's close icon.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.TotalItemBean

class TotalPop(private val mContext: Context, private val mAnchor: View): PopupWindow() {

    private val mTotalView: ReportTotalView = ReportTotalView(mContext)

    init {
        contentView = mTotalView
        setWindow()
    }

    private fun setWindow() {
        isTouchable = true
        isFocusable = false
        // Setting a background drawable, transparent here, is what lets isOutsideTouchable dismiss
        // the popup on outside taps.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        animationStyle = R.style.pop_bottom_anim1
        // Turning clipping off lets the popup be placed partly off screen when the anchor sits
        // near the top.
        isClippingEnabled = false

        mTotalView.setCloseListener(object : ReportTotalView.CloseListener {
            override fun onClose() {
                dismiss()
            }
        })
    }

    fun setData(dataList: List<TotalItemBean>) {
        mTotalView.setTotalItems(dataList)
    }

    fun setTitle(title: String) {
        mTotalView.setTitle(title)
    }

    fun showPop() {
        val animation: Animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter_anim1)
        mTotalView.startAnimation(animation)
        val location = IntArray(2)
        mAnchor.getLocationOnScreen(location)
        // A spec of 0 is UNSPECIFIED, so measuredHeight is the view's natural height. With an
        // anchor at y=1200 and a height of 400, the popup's top lands at 800 and its bottom meets
        // the anchor's top.
        mTotalView.measure(0, 0)
        showAtLocation(mAnchor, 0, location[0],  location[1] - mTotalView.measuredHeight)
    }

}
