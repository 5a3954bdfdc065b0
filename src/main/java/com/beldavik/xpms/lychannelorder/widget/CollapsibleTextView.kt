package com.beldavik.xpms.lychannelorder.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows one line, ellipsized, and opens to its full length when tapped (tap again to
 * fold it).
 */
class CollapsibleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var collapsed = true

    init {
        ellipsize = android.text.TextUtils.TruncateAt.END
        maxLines = 1
        setOnClickListener {
            collapsed = !collapsed
            maxLines = if (collapsed) 1 else Int.MAX_VALUE
        }
    }
}
