/*
 * Shows the popup as a drop-down below its anchor with a bottom animation, touchable but not
 * focusable, so touches inside reach it while focus stays with the window beneath.
 */
package com.ixdarex.common.customview

import android.view.View
import com.ixdarex.common.R

class TimePop(view: View) : CustomPopupWindow(view) {
    override fun showDropDownFromUpNoTouch(xOffset: Int, yOffset: Int) {
        if (this.isWidthWrap > 0) {
            preWrapShow()
        } else {
            preShow()
        }
        window.animationStyle = R.style.pop_bottom_anim
        window.showAsDropDown(anchor, xOffset, yOffset)
        //一定要加这两个，用于标识pop没有获取焦点,pop仍可接收touch event
        window.isTouchable = true
        window.isFocusable = false
        //如果要在其它区域，响应点击事件，pop弹出。而点击pop内部键盘不消失，这些都需要设置setBackgroundDrawable
        window.setBackgroundDrawable(null)
        //设置是否允许在外点击弹出
        window.isOutsideTouchable = false
        window.setTouchInterceptor(null)
        // Touch and focus flags changed after showAsDropDown take effect only through update().
        window.update()
    }
}
