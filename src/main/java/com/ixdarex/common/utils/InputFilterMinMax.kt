package com.ixdarex.common.utils

import android.text.InputFilter
import android.text.Spanned
import com.ixdarex.common.R

class InputFilterMinMax : InputFilter {
    private var min = 0.0
    private var max = 0.0
    private var isShowToast = false

    constructor(min: Double, max: Double) {
        this.min = min
        this.max = max
    }

    constructor(min: String, max: String) {
        // Non-numeric strings throw NumberFormatException when the filter is built.
        this.min = min.toDouble()
        this.max = max.toDouble()
    }

    constructor(min: Double, max: Double, isShowToast: Boolean) {
        this.min = min
        this.max = max
        this.isShowToast = isShowToast
    }

    override fun filter(source: CharSequence,
                        start: Int,
                        end: Int,
                        dest: Spanned,
                        dstart: Int,
                        dend: Int): CharSequence? {
        try {
            // 拼接预输入的字符串是否在指定范围
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
            if (result.isEmpty()) {
                return null
            }
            val input = result.toDouble()
            // 超过小数点后两位屏蔽输入
            val index = result.indexOf(".")
            // This check looks at the edited text. With "1.25" and "6" appended, the length is 5
            // and index is 1, so 5 - 1 = 4 > 3 and the keystroke is blocked. With "1.2" and "5"
            // appended, 4 - 1 = 3 is allowed.
            if (index >= 0 && result.length - index > 3) {
                return ""
            }
            // A positive whole number below the lower bound is kept too, as more digits can still
            // bring it into range (the first "5" of 500 with a lower bound of 200).
            if (isInRange(min, max, input) || index < 0 && input > 0 && input < minOf(min, max)) {
                return null
            } else if (isShowToast) {
                val appContext = ActivityUtils.getTopActivity().applicationContext
                val symbol = SymbolUtils.getPriceSymbol(appContext)
                ToastUtils.showShort(
                    appContext.getString(R.string.filter_more)
                        + symbol + CommonUtils.changeDoubleTwo(min) + "～" + symbol + CommonUtils.changeDoubleTwo(
                        max
                    ) + appContext.getString(R.string.filter_arrange_price)
                )
            }
        } catch (nfe: Exception) {
        }
        // This is also reached when the result does not parse as a number, such as a lone "." or
        // "-". In that case the replaced text is kept.
        return dest.subSequence(dstart, dend) // 返回被替换的原内容，即不应用本次输入
    }

    // 判断输入值是否在范围内
    private fun isInRange(from: Double, to: Double, value: Double): Boolean {
        // The bounds may be given in either order, and both ends are inclusive.
        return if (to > from) value >= from && value <= to else value >= to && value <= from
    }
}
