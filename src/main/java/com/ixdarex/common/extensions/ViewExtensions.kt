/*
 * View and TextView helpers that toggle visibility between VISIBLE and GONE, read or set fake-bold
 * text, and replace a view's background with a new GradientDrawable built from an optional corner
 * radius and color.
 */
package com.ixdarex.common.extensions

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

fun View.setVisible(visible: Boolean) {
    // The visible getter below reads true only for VISIBLE, so an INVISIBLE view also reads false.
    if (visible) visibility = View.VISIBLE else visibility = View.GONE
}

var TextView.isBold:Boolean
    get() = paint.isFakeBoldText
    set(value) {
        paint.isFakeBoldText = value
    }


fun View.background(radius: Float?, color: Int?) {
    // Each call installs a fresh drawable, so a null radius or color leaves that attribute at the
    // drawable's default rather than keeping the old background's value.
    val drawable = GradientDrawable()
    radius?.let { drawable.cornerRadius = radius }
    color?.let { drawable.setColor(it) }
    background = drawable
}

fun View.background(radius: FloatArray?, color: Int?) {
    val drawable = GradientDrawable()
    radius?.let {
        drawable.cornerRadii = radius
    }
    color?.let {
        drawable.setColor(color)
    }
    background = drawable
}

fun View.background(radius: Float?, colorStr: String?) {
    // A null string leaves the color unset, while an unparseable one falls back to white through
    // parseColor.
    background(radius, colorStr?.parseColor())
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleProperty")
    set(value) = setVisible(value)

@JvmName("setBoldText")
fun TextView.setBold(bold: Boolean) {
    isBold = bold
}

@JvmName("setBoldOf")
fun setBold(textView: TextView, bold: Boolean) {
    textView.isBold = bold
}
