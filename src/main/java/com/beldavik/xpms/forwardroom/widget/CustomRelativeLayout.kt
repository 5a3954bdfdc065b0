/*
 * A RelativeLayout that detects a leftward swipe starting in a zone near its left edge and reports
 * it through OnSlideListener. On ACTION_DOWN, onInterceptTouchEvent records the start point and
 * decides whether a slide may begin. On later moves it takes the gesture from its children once
 * the drag goes left more than vertically. On up or cancel, onTouchEvent judges the distance, sets
 * isExpand and fires the listener.
 */
package com.beldavik.xpms.forwardroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.ixdarex.common.utils.UIsUtils

class CustomRelativeLayout : RelativeLayout {
    private val widthLimit = 74
    private val heightLimit = 34
    private var onSlideListener: OnSlideListener? = null
    private var downX = 0f
    private var moveX = 0f
    private var moveY = 0f
    private var downY = 0f
    /**
     * While true, every event is taken from the children and a DOWN also performs a click.
     */
    var isInterrupt = false
    var isExpand = false
    private var isCanSlide = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    fun setOnSlideListener(onSlideListener: OnSlideListener) {
        this.onSlideListener = onSlideListener
    }

    interface OnSlideListener {
        fun onSlide()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 如果拦截的触摸事件，就直接消费，不继续传递向下传递
        if (isInterrupt) {
            return isInterrupt
        }


        // After the DOWN, move events are checked only if that DOWN began a slidable gesture.
        return if ((ev.action == MotionEvent.ACTION_DOWN || isCanSlide) && doMoveIntercept(ev)) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    private fun doMoveIntercept(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                setCanSlide(ev)
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                moveX = ev.x
                moveY = ev.y
                if (moveX < downX && Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    return true
                }
            }
        }
        return false
    }

    private fun setCanSlide(ev: MotionEvent) {
        // A slide may start only left of widthLimit and below heightLimit, both passed through
        // UIsUtils.dipToPx, and not while already expanded.
        isCanSlide = (ev.x < UIsUtils.dipToPx(widthLimit)
                && ev.y > UIsUtils.dipToPx(heightLimit)
                && !isExpand)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (isInterrupt) {
                performClick()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isSlide(event)
        }
        return super.onTouchEvent(event)
    }

    private fun isSlide(event: MotionEvent) {
        moveX = event.x
        moveY = event.y
        if (isCanSlide && moveX < downX && Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
            // The swipe must exceed a third of the converted widthLimit: if that gives 222 px, the
            // drag must be longer than 74 px.
            if (Math.abs(moveX - downX) > UIsUtils.dipToPx(widthLimit) / 3) {
                isExpand = true
                if (null != onSlideListener) onSlideListener!!.onSlide()
            } else {
                isExpand = false
            }
        }
        // Reset so each gesture must qualify again on its own DOWN.
        isCanSlide = false
    }
}
