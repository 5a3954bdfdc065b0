/*
 * Shows up to four recently chosen hotel keys as tappable chips, kept in one comma-joined
 * preference under the key CHOOSE_HOTEL_HISTORY. addHistoryItem puts a key at the front of that
 * string, setList rebuilds the chips from it, and getFirstKey reads its head. Adding a key does
 * not redraw, so callers call setList afterwards. The delete button empties the preference and
 * calls setList, which then hides the widget.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SPUtils
import com.beldavik.pms.home.R

/**
 * A single LinearLayout whose chips and visibility are driven only by the stored history string.
 */
class ChooseHotelHistoryWidget : LinearLayout {
    private lateinit var mContext: Context
    private var mHistory: FlowLayout? = null

    //展示历史记录数量限制
    private val mTotalSize = 4

    /**
     * Also assigned through setClickListener. A chip tap does nothing while it is null.
     */
    var mListener: IListener? = null

    @JvmOverloads
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        mContext,
        attrs,
        defStyleAttr
    ) {
        this.mContext = mContext
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_choose_hotel_history, this, true)
        mHistory = findViewById(R.id.flow_layout)
        mHistory?.setMaxLine(1)
        // Clearing to an empty string makes setList take its early GONE return.
        findViewById<RelativeLayout>(R.id.rl_delete).setOnClickListener {
            SPUtils.getInstance().put("CHOOSE_HOTEL_HISTORY", "")
            setList()
        }
    }

    /**
     * When the store is empty, this returns before removeAllViews, so old chips stay but the
     * widget is hidden.
     */
    fun setList() {
        val joinedKeys = SPUtils.getInstance().getString("CHOOSE_HOTEL_HISTORY")
        if (TextUtils.isEmpty(joinedKeys)) {
            visibility = GONE
            return
        }
        // The stored string ends with a comma, so "A,B," splits into A, B and an empty string. The
        // empty entry is skipped below.
        val list = joinedKeys.split(",")
        mHistory?.removeAllViews()
        if (!list.isNullOrEmpty()) {
            visibility = VISIBLE
            list.forEach { itemKey ->
                if (!TextUtils.isEmpty(itemKey)) {
                    val textView = TextView(mContext)
                    textView.text = itemKey
                    textView.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.cA6000000
                        )
                    )
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    textView.background =
                        ContextCompat.getDrawable(mContext, R.drawable.shape_f5f5f5_corner_2)
                    textView.gravity = Gravity.CENTER
                    textView.setPadding(12f.dp, 6f.dp, 12f.dp, 6f.dp)
                    // Passes the chip's key text, not its index, despite the callback's name.
                    textView.setOnClickListener {
                        mListener?.run {
                            onPosition(itemKey)
                        }
                    }
                    mHistory?.addView(textView)
                }
            }
        } else {
            visibility = GONE
        }
    }

    /**
     * 增加历史记录，最后在第一个
     */
    fun addHistoryItem(key: String) {
        // An empty key is ignored, so the store is left unchanged.
        if (TextUtils.isEmpty(key)) {
            return
        }

        val joinedKeys = SPUtils.getInstance().getString("CHOOSE_HOTEL_HISTORY")
        val contentBuild = StringBuilder()
        contentBuild.append("$key,")
        if (!TextUtils.isEmpty(joinedKeys)) {
            val list = joinedKeys.split(",")
            // Starts at 1 because the new key already takes one slot. For example, stored
            // "A,B,C,D," plus key E gives "E,A,B,C,", and D is dropped once the count reaches 4.
            var keyCount = 1
            list.forEach { itemKey ->
                if (keyCount < mTotalSize) {
                    // An older copy of the same key is skipped, which moves it to the front
                    // instead of duplicating it. Adding C to "A,B,C,D," gives "C,A,B,D,".
                    if (!TextUtils.isEmpty(itemKey) && key != itemKey) {
                        contentBuild.append(itemKey).append(",")
                        keyCount++
                    }
                }
            }
        }

        SPUtils.getInstance().put("CHOOSE_HOTEL_HISTORY", contentBuild.toString())
    }

    /**
     * 获取历史记录中的第一个数据
     */
    fun getFirstKey() : String{
        // Returns the most recently added key, or an empty string when nothing is stored.
        val joinedKeys = SPUtils.getInstance().getString("CHOOSE_HOTEL_HISTORY")
        return if (TextUtils.isEmpty(joinedKeys)) {
            ""
        } else joinedKeys.split(",")[0]
    }

    interface IListener {
        fun onPosition(key: String)
    }

    fun setClickListener(listener: IListener) {
        mListener = listener
    }
}
