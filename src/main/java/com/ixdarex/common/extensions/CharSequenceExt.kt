/*
 * Parses a color string, returning a fallback color (white by default) whenever parsing throws.
 */
package com.ixdarex.common.extensions

import android.graphics.Color

fun String.parseColor(defaultColor: Int = Color.WHITE): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        defaultColor
    }
}
