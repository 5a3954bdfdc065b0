/*
 * A title bar with two tabs. It inflates a layout with a left and a right title area, sizes each
 * underline to its title's text width, and caps all title and underline widths when either title
 * would overflow half the screen. Clicks are reported through ITitleClickListener as position 1
 * for the left area and 2 for the right. The left area reports only while the right area is
 * clickable; that starts false and is switched by onValid. setPageIndex calls setCurrentPage for
 * both positions so that one title is highlighted and the other is plain, and every click is also
 * passed to SensorsDataAutoTrackHelper.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.utils.ScreenUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.jetbrains.anko.textColor
import kotlin.math.max

class BookTitleView @JvmOverloads constructor(private val mContext: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var rlLeft: LinearLayout
    private lateinit var rlRight: LinearLayout
    private lateinit var tvBookInfo: TextView
    private lateinit var tvPayInfo: TextView
    private lateinit var rightOneTv: TextView
    private lateinit var rightTwoTv: TextView
    private lateinit var viewBottomLineBookInfo: View
    private lateinit var viewBottomLinePayInfo: View

    /**
     * Nullable: until a listener is set, clicks are still tracked but reported to no one.
     */
    private var mOperationListener: ITitleClickListener ? = null


    init {
        initView()
    }

    fun setTitleClickListener(listener: ITitleClickListener?) {
        mOperationListener = listener
    }


    private fun initView() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below resolve inside it; every lateinit field must be assigned here
        // before any other method touches it.
        LayoutInflater.from(mContext).inflate(R.layout.view_room_book_title, this, true)
        // 头部操作区
        rlLeft = findViewById(R.id.rl_left)
        rlRight = findViewById(R.id.rl_right)
        tvBookInfo = findViewById(R.id.tv_book_info)
        tvPayInfo = findViewById(R.id.tv_pay_info)
        rightOneTv = findViewById(R.id.right_one_tv)
        rightTwoTv = findViewById(R.id.right_two_tv)
        viewBottomLineBookInfo = findViewById(R.id.view_bottom_line_book_info)
        viewBottomLinePayInfo = findViewById(R.id.view_bottom_line_pay_info)
        // Widths are measured once, at a 15dp text size, from the text the layout XML supplies;
        // changing a title's text later does not resize its underline.
        val titleLength1 = UIsUtils.getTextWidth(tvBookInfo.text.toString(), UIsUtils.dipToPx(15))
        val titleLength2 = UIsUtils.getTextWidth(tvPayInfo.text.toString(), UIsUtils.dipToPx(15))
        // The cast requires each view's parent in the layout to be a RelativeLayout; any other
        // parent throws ClassCastException during construction.
        var layoutParams: RelativeLayout.LayoutParams= viewBottomLineBookInfo.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = titleLength1
        viewBottomLineBookInfo.layoutParams = layoutParams

        var layoutParamsPay: RelativeLayout.LayoutParams= viewBottomLinePayInfo.layoutParams as RelativeLayout.LayoutParams
        layoutParamsPay.width = titleLength2
        viewBottomLinePayInfo.layoutParams = layoutParamsPay

        val maxTitleLength = max(titleLength1, titleLength2)
        // Width one title may use: half the screen minus 57dp. For example, a 1080px screen at
        // density 3 gives 540 - 171 = 369px.
        val halfScreenWidth = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(57f)
        // If either title reaches that limit, all four views get the same width of limit minus
        // 10dp (369 - 30 = 339px in the example), so both tabs stay equal; otherwise the
        // underlines keep their measured text widths.
        if (maxTitleLength >= halfScreenWidth) {
            layoutParams = tvBookInfo.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = halfScreenWidth - SizeUtils.dp2px(10f)
            tvBookInfo.layoutParams = layoutParams

            layoutParams = viewBottomLineBookInfo.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = halfScreenWidth - SizeUtils.dp2px(10f)
            viewBottomLineBookInfo.layoutParams = layoutParams

            layoutParams = tvPayInfo.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = halfScreenWidth - SizeUtils.dp2px(10f)
            tvPayInfo.layoutParams = layoutParams

            layoutParams = viewBottomLinePayInfo.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = halfScreenWidth - SizeUtils.dp2px(10f)
            viewBottomLinePayInfo.layoutParams = layoutParams
        }
        rlLeft.setOnClickListener(this)
        rlRight.setOnClickListener(this)
        // 默认右侧不可点击
        rlRight.isClickable = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_left -> {
                // Position 1 is reported only after onValid(true) has enabled the right area.
                if (rlRight.isClickable) {
                    mOperationListener?.onClickTitleAtPosition(1)
                }
            }
            R.id.rl_right -> {
                // While rlRight is not clickable its touches normally do not produce a click, so
                // this is reached only after onValid(true).
                mOperationListener?.onClickTitleAtPosition(2)
            }
        }
        // Runs for every click, including left clicks that were not reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * 根据选中状态设置标题样式
     */
    fun setCurrentPage(position: Int, select: Int) {
        // Positions other than 1 or 2 fall back to the views for position 1, via the three lookup
        // helpers below.
        val tvText = getTextViewPosition(position)
        val tvTips = getTipsPosition(position)
        val lineView = getBottomLinePosition(position)
        // select 1 highlights the title; any other value shows it as unselected. Both branches set
        // the same typeface and tip background, so only the text colour and underline visibility
        // differ.
        if (select == 1) {
            tvText.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
            tvText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            tvTips.setBackgroundResource(R.drawable.shape_ff3a6dc4_circle)
            lineView.visibility = View.VISIBLE
        } else {
            tvText.textColor = ContextCompat.getColor(context, R.color.cff5d6572)
            tvText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            tvTips.setBackgroundResource(R.drawable.shape_ff3a6dc4_circle)
            lineView.visibility = View.INVISIBLE

        }
    }


    private fun getTextViewPosition(position:Int ) : TextView {
        return when (position) {
            1 -> tvBookInfo
            2 -> tvPayInfo
            else -> tvBookInfo
        }
    }

    private fun getTipsPosition(position:Int ) : TextView {
        return when (position) {
            1 -> rightOneTv
            2 -> rightTwoTv
            else -> rightOneTv
        }
    }

    private fun getBottomLinePosition(position:Int ) : View {
        return when (position) {
            1 -> viewBottomLineBookInfo
            2 -> viewBottomLinePayInfo
            else -> viewBottomLineBookInfo
        }
    }

    /**
     * 切换选中的标题：1 选中预订信息，2 选中支付信息
     */
    fun setPageIndex(index: Int) {
        // Indexes other than 1 or 2 leave both titles unchanged.
        when (index) {
            1 -> {
               setCurrentPage(1, 1)
               setCurrentPage(2, 0)
            }
            2 -> {
               setCurrentPage(1, 0)
               setCurrentPage(2, 1)
            }
            else -> {}
        }
    }

    /**
     * 设置右侧是否可点击
     */
    fun onValid(isValid: Boolean) {
        // This also decides whether left clicks are reported (see onClick), not only whether the
        // right area responds.
        rlRight.isClickable = isValid
    }

    /**
     * Called with 1 for the left area and 2 for the right.
     */
    interface ITitleClickListener {
        fun onClickTitleAtPosition(position: Int)
    }

}
