package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.beldavik.pms.home.R

/**
 * One settings row of the "me" page: a title (attribute pl_title), a message on the right
 * (setMsgStr or pl_msg) and an arrow (hidden with pl_show_arrow="false").
 */
class LyXpmsPerferenceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    private val titleTv: TextView
    private val msgTv: TextView
    private val arrowIv: ImageView

    init {
        inflate(context, R.layout.view_xpms_perference_layout, this)
        titleTv = findViewById(R.id.pl_title_tv)
        msgTv = findViewById(R.id.pl_msg_tv)
        arrowIv = findViewById(R.id.pl_arrow_iv)
        val a = context.obtainStyledAttributes(attrs, R.styleable.LyXpmsPerferenceLayout)
        titleTv.text = a.getString(R.styleable.LyXpmsPerferenceLayout_pl_title)
        msgTv.text = a.getString(R.styleable.LyXpmsPerferenceLayout_pl_msg)
        arrowIv.visibility = if (a.getBoolean(R.styleable.LyXpmsPerferenceLayout_pl_show_arrow, true)) VISIBLE else GONE
        a.recycle()
    }

    fun setMsgStr(msg: String?) {
        msgTv.text = msg
    }
}
