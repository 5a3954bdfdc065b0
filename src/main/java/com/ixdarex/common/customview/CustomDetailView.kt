/*
 * Shows one row with two text views whose text, color, size, left-view width and gap come from XML
 * attributes. The init block inflates the layout, reads the attributes into the properties, then
 * applies them to both views. After construction, the setters change the views directly and leave
 * the properties unchanged.
 */
package com.ixdarex.common.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.R
import com.ixdarex.common.extensions.getDp
import kotlin.properties.Delegates
import org.jetbrains.anko.textColor

//一行显示有两部分文字，两部分文字又可以自定义颜色和字号大小的自定义view
class CustomDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy lookup is safe only after the inflate in init has added the child views.
     */
    private val leftTv by lazy { findViewById<TextView>(R.id.left_tv) }
    private val rightTv by lazy { findViewById<TextView>(R.id.right_tv) }
    var leftStr: String? = null
    var rightStr: String? = null
    /**
     * These notNull properties throw if read before initAttrs assigns them, so initAttrs must run
     * before initView.
     */
    var leftColor: Int by Delegates.notNull()
    var leftSize: Float by Delegates.notNull()
    var rightColor: Int by Delegates.notNull()
    var rightSize: Float by Delegates.notNull()
    var spaceDimen: Float by Delegates.notNull()
    var leftWidth : Float by Delegates.notNull()
    init {
        View.inflate(context, R.layout.layout_detail_view, this)
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    private fun initView() {
        leftTv.text = leftStr ?: ""
        // Pixel units are used because getDimension has already converted the XML value to pixels;
        // for example, the 12sp default becomes 12 times the display's scaled density.
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize)
        leftTv.textColor = leftColor
        leftTv.width = leftWidth.toInt()
        rightTv.text = rightStr ?: ""
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize)
        rightTv.textColor = rightColor
        (rightTv.layoutParams as RelativeLayout.LayoutParams).setMargins(spaceDimen.toInt(), 0, 0, 0)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int){
        context.obtainStyledAttributes(attrs, R.styleable.detail_layout, defStyleAttr, 0).let {
            try {
                leftStr = it.getString(R.styleable.detail_layout_detailLeftText)
                leftSize = it.getDimension(R.styleable.detail_layout_detailLeftTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics))
                leftWidth = it.getDimension(R.styleable.detail_layout_detailLeftWidth, getDp(80f).toFloat())
                leftColor = it.getColor(R.styleable.detail_layout_detailLeftTextColor, ContextCompat.getColor(context, R.color.c999999))
                rightStr = it.getString(R.styleable.detail_layout_detailRightText)
                rightSize = it.getDimension(R.styleable.detail_layout_detailRightTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics))
                rightColor = it.getColor(R.styleable.detail_layout_detailRightTextColor, ContextCompat.getColor(context, R.color.cff666666))
                spaceDimen = it.getDimension(R.styleable.detail_layout_detailSpaceSize, getDp(10f).toFloat())
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                it.recycle()
            }
        }

    }

    fun setRightText(str: String?) {
            rightTv.text = str ?: ""
    }

    fun setRightTvSize(size: Float) {
        // The textSize setter treats size as sp, unlike the pixel sizes applied from XML during
        // init.
        rightTv.textSize = size
    }

    fun updateRightColor(colorId: Int) {
        // The value goes straight to setTextColor, so it must be a resolved color int, not a
        // resource id.
        rightTv.textColor = colorId
    }

    fun setRightGravity(gravity: Int) {
        rightTv.gravity = gravity
    }

    fun setLeftText(str : String?) {
        leftTv.text = str ?: ""
    }

    fun setLeftTvSize(size: Float){
        leftTv.textSize = size
    }

    fun updateLeftColor(colorId: Int){
        leftTv.textColor = colorId
    }
}
