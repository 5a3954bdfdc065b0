package com.ixdarex.common.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Whole numbers only, from min to max; a keystroke that would go above max is dropped and
 * onOutOfRange is told. Entries below min are let through while the number is still being typed.
 */
class IntegerInputFilter @JvmOverloads constructor(
    private val min: Long,
    private val max: Long,
    private val onOutOfRange: (() -> Unit)? = null
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val input = source.subSequence(start, end).toString()
        if (input.any { !it.isDigit() }) {
            return ""
        }
        val result = dest.substring(0, dstart) + input + dest.substring(dend)
        if (result.isEmpty()) {
            return null
        }
        val value = result.toLongOrNull()
        if (value == null || value > max) {
            onOutOfRange?.invoke()
            return ""
        }
        return null
    }
}
