/*
 * Shows a titled, collapsible block of filter chips in a flow layout and keeps each chip's
 * selected state in its FilterBean. setData builds one TextView per bean, and a chip click updates
 * the shared list, notifies the listener and rebuilds every chip from that list. The arrow row
 * toggles whether the chip area is shown. setColumn has to be called before setData, because chip
 * widths are fixed only when the chips are built.
 */
package com.beldavik.xpms.directpirce.widget

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.ModifyFoldFilterAdapter
import com.beldavik.xpms.directpirce.model.FilterBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The arrow row's clicks come to onClick below, while each chip gets its own lambda listener in
 * setData.
 */
class GroupFilterView : LinearLayout, View.OnClickListener {
    private lateinit var mArrowLl: LinearLayout
    private lateinit var mArrowIv: ImageView
    private lateinit var mFlowParentLl: LinearLayout
    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mNameTv: TextView
    /**
     * Starts true, so the chips show at first and the first arrow click hides them.
     */
    private var isSpread = true
    private var mMinWidth = SizeUtils.dp2px(84f)
    private var mHeight = SizeUtils.dp2px(40f)
    private var mSpace = SizeUtils.dp2px(12f)
    /**
     * Zero means no fixed chip width, so setData applies mMinWidth instead; setColumn replaces it
     * with a computed width.
     */
    private var mColumnWidth = 0
    private var mFilterList: List<FilterBean>? = null
    private var mMaxLine = 0
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // can resolve its children.
        LayoutInflater.from(context).inflate(R.layout.group_filter_view, this, true)
        mArrowLl = findViewById(R.id.arrow_ll)
        mArrowIv = findViewById(R.id.arrow_iv)
        mFlowParentLl = findViewById(R.id.flow_parent_ll)
        mFlowLayout = findViewById<FlowLayout>(R.id.flow_layout)
        mNameTv = findViewById(R.id.name_tv)
        mArrowLl.setOnClickListener(this)
        // The same mSpace value is used for horizontal and vertical gaps, so rows and columns get
        // matching spacing.
        mFlowLayout.setHorizontalSpacing(mSpace)
        mFlowLayout.setVerticalSpacing(mSpace)
    }

    override fun onClick(v: View?) {
        // Only the arrow row changes state, but the analytics call below runs for whatever view
        // was clicked.
        if (v?.id == R.id.arrow_ll) {
            isSpread = !isSpread
            mFlowParentLl.visibility = if (isSpread) View.VISIBLE else View.GONE
            mArrowIv.setImageResource(
                if (isSpread) R.drawable.data_report_spread else R.drawable.data_report_retract
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setData(
        filterBeanList: List<FilterBean>,
        stateChangedLisener: ModifyFoldFilterAdapter.StateChangedLisener?
    ) {
        // Clearing first makes each call replace the chips rather than add to them, which the
        // rebuild after a chip click depends on.
        mFlowLayout.removeAllViews()
        mFilterList = filterBeanList
        for (bean in filterBeanList) {
            val tv = TextView(context)
            tv.setGravity(Gravity.CENTER)
            tv.setPadding(
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(12f)
            )
            tv.textSize = 12f
            tv.text = bean.name
            // A width set by an earlier setColumn call wins; otherwise a chip can grow past
            // mMinWidth to fit its text.
            if (mColumnWidth > 0)
                tv.width = mColumnWidth
            else
                tv.minWidth = mMinWidth
            // Single line plus end ellipsis keeps every chip one row tall, so a long name is cut
            // off instead of wrapping.
            tv.setSingleLine(true)
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.tag = bean
            tv.height = mHeight
            // The first look comes from the bean's current flag, so selections survive each
            // rebuild.
            updateView(tv, bean.isSelect)
            tv.setOnClickListener{
                // An isAll chip and the other chips exclude each other: tapping the isAll chip
                // clears every other chip and toggles itself. Tapping any other chip clears the
                // isAll chips and toggles only itself. For example, with All selected, tapping
                // Standard deselects All and selects Standard.
                if (bean.isAll) {
                    for (b in filterBeanList) {
                        if (!b.isAll) {
                            b.isSelect = false
                        }
                    }
                    bean.isSelect = !bean.isSelect
                    stateChangedLisener?.onStateChanged()
                    // All chips are rebuilt from the changed list, because the clearing loop may
                    // have changed beans whose views are not touched here.
                    setData(filterBeanList, stateChangedLisener)
                } else {
                    for (b in filterBeanList) {
                        if (b.isAll) {
                            b.isSelect = false
                        }
                    }
                    bean.isSelect = !bean.isSelect
                    stateChangedLisener?.onStateChanged()
                    setData(filterBeanList, stateChangedLisener)
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            mFlowLayout.addView(tv)
        }

        if (mMaxLine > 0) {
            mFlowParentLl.viewTreeObserver.addOnGlobalLayoutListener(object :
                OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val expectHeight = mMaxLine * mHeight + (mMaxLine - 1) * mSpace
                    mFlowParentLl.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (mFlowLayout.measuredHeight > expectHeight) {
                        mArrowLl.visibility = View.GONE
                        val params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            expectHeight
                        )
                        params.addRule(RelativeLayout.BELOW, R.id.name_tv)
                        params.topMargin = 12f.dp
                        mFlowParentLl.layoutParams = params
                    }
                }
            })
        }
    }

    /**
     * Selection is shown by fake bold plus a text color and background pair.
     */
    private fun updateView(textView: TextView, isSelect: Boolean) {
        val tp: TextPaint = textView.paint
        if (isSelect) {
            tp.setFakeBoldText(true)
            textView.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            textView.background =
                ContextCompat.getDrawable(context, R.drawable.shape_fff1f6ff_corner_4)
        } else {
            tp.setFakeBoldText(false)
            textView.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
            textView.background =
                ContextCompat.getDrawable(context, R.drawable.shape_fff5f7fa_corner_4)
        }
    }

    /**
     * Divides the screen width among columns after subtracting column + 1 gaps, then subtracts a
     * further share of one gap. For example, with a screen width of 1080, dp2px(12f) = 36, column
     * = 3 and dp2px(4f) = 12, the result is (1080 − 144) / 3 − 12 = 300. column must be above zero
     * because it divides an Int.
     */
    fun setColumn(column: Int) {
        mColumnWidth = (UIsUtils.getScreenWidth() - (column + 1) * SizeUtils.dp2px(12f)
                ) / column - SizeUtils.dp2px(12f / column)

    }

    fun setTitle(title: String) {
        mNameTv.setText(title)
    }

    fun setAllGroupSingle(isSingle:Boolean) {
        this.isAllGroupSingle = isSingle
    }

    private var isAllGroupSingle = true
}
