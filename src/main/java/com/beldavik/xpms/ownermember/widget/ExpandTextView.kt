/*
 * When collapsed, truncates text to the line limit, adding "..." and an inline arrow image that
 * acts as an expand control. Tapping the arrow lifts the line limit, re-renders the full text and
 * notifies the IExpandListener. Truncation is measured with a StaticLayout whose width is
 * mInitWidth minus horizontal padding, so initWidth must be called before setCloseText. setExpand
 * only records a flag, which setCloseText reads to decide between the full text and the truncated
 * text.
 */
package com.beldavik.xpms.ownermember.widget

import android.content.Context
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.method.LinkMovementMethod
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.beldavik.xpms.ownermember.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ExpandTextView : AppCompatTextView {
    //源数据
    private var mOriginText: String = ""

    //最大行数
    private var mMaxLines = 3

    //关闭标签span
    private var mCloseSpan: SpannableString? = null

    //是否展开
    private var isExpand = false

    //测量文本长度
    private var mInitWidth = 0
    /**
     * Optional; it is called only when the text expands, never when it collapses.
     */
    private var mExpandListener: IExpandListener? = null

    constructor(context: Context) : super(context) {
        initCloseEnd()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initCloseEnd()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initCloseEnd()
    }

    /**
     * The expand paths call super.setMaxLines(Int.MAX_VALUE) to bypass this override, so mMaxLines
     * keeps the limit that was configured.
     */
    override fun setMaxLines(maxLines: Int) {
        this.mMaxLines = maxLines
        super.setMaxLines(maxLines)
    }

    /**
     * Width used for measuring lines; the usable width is this value minus left and right padding.
     */
    fun initWidth(width: Int) {
        this.mInitWidth = width
    }

    private fun initCloseEnd() {
        //设置收起图标
        val closeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_text_down)
        closeDrawable?.setBounds(0, 0, closeDrawable.intrinsicWidth, closeDrawable.intrinsicHeight)
        // The !! throws if the drawable cannot be loaded.
        val travelDrawableSpan = ImageSpan(closeDrawable!!, DynamicDrawableSpan.ALIGN_BASELINE)

        // Trace of an expand tap: the limit becomes Int.MAX_VALUE, so in setCloseText lineCount is
        // not -1 and no layout exceeds it. The full text is then shown without the arrow.
        val closeSpan = ButtonSpan(context) { v ->
            super.setMaxLines(Int.MAX_VALUE)
            setCloseText(mOriginText)
            mExpandListener?.onExpand()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Every character of the placeholder is covered by both the image span and the click span,
        // so it renders as the arrow alone.
        val closeSpannableString = SpannableString("123")
        mCloseSpan = closeSpannableString
        closeSpannableString.setSpan(travelDrawableSpan, 0, "123".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mCloseSpan?.setSpan(closeSpan, 0, "123".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    fun setCloseText(text: CharSequence?) {
        if (text == null) {
            return
        }

        //如果文本没有初始化span
        if (null == mCloseSpan) {
            initCloseEnd()
        }

        mOriginText = text.toString()

        if (isExpand) {
            super.setMaxLines(Int.MAX_VALUE)
            setExpandText()
        } else {
            // TextView returns -1 here when the limit is not set as a number of lines; in that
            // case the text is not truncated.
            val lineCount = this.maxLines
            var workingText = mOriginText
            var isTruncated = false
            if (lineCount != -1) {
                var workingLayout = createWorkingLayout(workingText)

                //超过最大行数
                if (workingLayout.lineCount > lineCount) {
                    // -1 是因为下标从 0 开始
                    val lineEndIndex = workingLayout.getLineEnd(lineCount - 1)
                    // Example: with a limit of 3 and text that lays out to 5 lines, getLineEnd(2)
                    // gives the index just past the third line.
                    workingText = mOriginText.substring(0, lineEndIndex)
                    // Removes whitespace and control characters (<= ' ') from both ends.
                    var trim = workingText.trim { it <= ' ' }
                    var workingText2 = mOriginText.substring(0, lineEndIndex)
                    val trim2 = workingText2.trim { it <= ' ' }
                    workingText2 = "$trim2..."
                    // String concatenation measures the span only as its placeholder characters,
                    // not as the image.
                    workingLayout = createWorkingLayout(workingText2 + mCloseSpan)
                    // Drops one character per pass and remeasures until the text, "..." and the
                    // placeholder fit. The loop stops once trim is empty.
                    while (workingLayout.lineCount > lineCount) {
                        val newLength = trim.length - 1
                        if (newLength == -1) {
                            break
                        }
                        trim = trim.substring(0, newLength)
                        workingLayout = createWorkingLayout(trim + "..." + mCloseSpan)
                    }
                    // The span is not part of this string; it is appended after setText.
                    workingText = trim + "..."
                    isTruncated = true
                }
            }
            setText(workingText)
            if (isTruncated) {
                append(mCloseSpan)
                // Without this movement method, touches on spans in the text would not reach them.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * 设置展开文本
     */
    fun setExpandText() {
        // Shows the whole text with no arrow, so there is no control here to collapse it again.
        setText(mOriginText)
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 待测量的文本
     */
    private fun createWorkingLayout(workingText: String): Layout {
        return StaticLayout(workingText, paint, mInitWidth - paddingLeft - paddingRight,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false)
    }

    /**
     * 展开和收起点击事件监听
     */
    fun setExpandListener(listener: IExpandListener) {
        this.mExpandListener = listener
    }

    /**
     * 设置展开状态
     */
    fun setExpand(isExpand: Boolean) {
        // Only stores the flag; it takes effect on the next setCloseText.
        this.isExpand = isExpand

    }

    /**
     * 点击监听接口
     */
    interface IExpandListener {
        fun onExpand()
    }


}
