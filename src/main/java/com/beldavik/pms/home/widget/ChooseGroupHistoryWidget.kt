/*
 * Keeps a history of up to four keys in SPUtils under "CHOOSE_GROUP_HISTORY" as one comma-joined
 * string, newest first, and shows them as a single line of tappable chips. addHistoryItem rewrites
 * the stored string, setList rebuilds the chips from it and getFirstKey returns the newest entry.
 * Adding a key does not refresh the chips, so setList must be called afterwards to show the
 * change. A tap on a chip passes its text to mListener, and the delete area clears the history and
 * hides the widget.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SPUtils
import com.beldavik.pms.home.R

class ChooseGroupHistoryWidget @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    var mListener: IListener? = null
    /**
     * Maximum number of stored keys, including the newly added one.
     */
    private val mTotalSize = 4
    private var mHistory: FlowLayout? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_choose_hotel_history, this, true)
        mHistory = findViewById(R.id.flow_layout)
        // Restricts the chips to a single row.
        mHistory?.setMaxLine(1)
        val mDelete = findViewById<RelativeLayout>(R.id.rl_delete)
        mDelete.setOnClickListener {
            // An empty string counts as no history, so the setList call that follows hides the
            // widget.
            SPUtils.getInstance().put("CHOOSE_GROUP_HISTORY", "")
            setList()
        }
    }

    fun setList() {
        val joinKey = SPUtils.getInstance().getString("CHOOSE_GROUP_HISTORY") as String
        if (TextUtils.isEmpty(joinKey)) {
            visibility = View.GONE
            return
        }
        // The stored string ends with a comma, so the split yields an empty last element, which
        // the loop skips; for example, "a,b," gives a, b and "".
        val split: List<String> = joinKey.split(",")
        mHistory?.removeAllViews()
        if (split.isNotEmpty()) {
            visibility = View.VISIBLE
            var textView: TextView
            for (sp in split) {
                if (TextUtils.isEmpty(sp)) continue
                textView = TextView(mContext)
                textView.text = sp
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.cA6000000))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textView.background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_f5f5f5_corner_2)
                textView.gravity = Gravity.CENTER
                textView.setPadding(12f.dp, 6f.dp, 12f.dp, 6f.dp)
                // Each chip's lambda captures its own key, so the tap reports that chip's text.
                textView.setOnClickListener {
                    mListener?.onPosition(sp)
                }
                mHistory?.addView(textView)
            }
        } else {
            visibility = View.GONE
        }
    }

    fun addHistoryItem(key: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val joinKey = StringBuilder()
        // The new key goes first, followed by the older keys with any copy of it left out.
        joinKey.append(key).append(",")
        val preferences = SPUtils.getInstance()
        val joinFourKey = preferences.getString("CHOOSE_GROUP_HISTORY") as String
        if (!TextUtils.isEmpty(joinFourKey)) {
            val split = joinFourKey.split(",")
            // index counts the keys written so far and starts at 1 for the new key. With key c and
            // stored "a,b,d,e,", a, b and d raise it to 4, the loop breaks before e, and the
            // result is "c,a,b,d,", which drops the oldest key.
            var index = 1
            for (sp in split) {
                if (index >= mTotalSize) break
                if (TextUtils.isEmpty(sp)) continue
                if (key != sp) {
                    joinKey.append(sp).append(",")
                    index++
                }
            }
        }
        preferences?.put("CHOOSE_GROUP_HISTORY", joinKey.toString())
    }

    fun getFirstKey(): String {
        val joinHistoryKey =
            SPUtils.getInstance().getString("CHOOSE_GROUP_HISTORY") as String
        if (TextUtils.isEmpty(joinHistoryKey)) {
            return ""
        }
        val split = joinHistoryKey.split(",")
        // Element 0 is the newest key because addHistoryItem prepends it, and splitting a
        // non-empty string always yields at least one element.
        return split[0]
    }

    /**
     * 设置点击监听
     *
     * @param listener the listener
     */
    fun setClickListener(listener: IListener) {
        this.mListener = listener
    }

    interface IListener {
        /**
         * 点击每一个item
         *
         * @param key 点击item的关键字
         */
        fun onPosition(key: String)
    }
}
