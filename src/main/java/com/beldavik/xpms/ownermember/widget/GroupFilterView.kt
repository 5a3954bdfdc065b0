/*
 * Shows a titled group of filter chips in a FlowLayout and keeps the chosen state in the
 * CouponFilterBean list it is given. setData builds one TextView per bean. Each chip click changes
 * isSelect on the beans, tells the optional listener, and then calls setData again so every chip
 * is redrawn from the beans. Chip width, minimum width and height are read only while setData
 * builds the chips, so setColumn, setMinWidth and setHeight must be called before setData. A
 * header arrow folds and unfolds the chip area.
 */
package com.beldavik.xpms.ownermember.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.ownwemember.CouponFilterBean
import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.adapter.ModifyFoldFilterAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @描述: 分组筛选
 *            先设置列数，在设置数据
 */
class GroupFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var mArrowLl: LinearLayout
    private lateinit var mSeeAllTv: TextView
    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mFlowParentLl: LinearLayout
    private lateinit var mRightSideTv: TextView
    private lateinit var mArrowIv: ImageView
    private lateinit var mNameTv: TextView
    /**
     * Starts as true, so the first arrow tap folds the chip area.
     */
    private var isSpread = true

    private var mFilterList: List<CouponFilterBean>? = null
    /**
     * 多选
     */
    private var isMultipleSelection = false

    /**
     * 取消选项
     */
    private var isClickCancel = true

    /**
     * 宽在 宽度和最小宽度间自适应
     */
    private var mColumnWidth = 0
    /**
     * Used only when setColumn has not produced a positive column width.
     */
    private var mMinWidth = SizeUtils.dp2px(84f)
    /**
     * A fixed chip height applied to every chip.
     */
    private var mHeight = SizeUtils.dp2px(40f)

    /**
     * flowLayout横纵间距
     */
    private var mSpace = SizeUtils.dp2px(12f)

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.coupon_group_filter_view, this, true)
        mArrowLl = findViewById(R.id.arrow_ll)
        mSeeAllTv = findViewById(R.id.see_all_tv)
        mFlowLayout = findViewById(R.id.flow_layout)
        mFlowParentLl = findViewById(R.id.flow_parent_ll)
        mRightSideTv = findViewById(R.id.right_side_tv)
        mArrowIv = findViewById(R.id.arrow_iv)
        mNameTv = findViewById(R.id.name_tv)
        mArrowLl.setOnClickListener(this)
        mSeeAllTv.setOnClickListener(this)
        mFlowLayout.setHorizontalSpacing(mSpace)
        mFlowLayout.setVerticalSpacing(mSpace)

    }

    override fun onClick(v: View?) {
        // Only arrow_ll changes state here. Every click, whether handled or not, falls through to
        // the tracking call below.
        when (v?.id) {
            R.id.arrow_ll -> {
                isSpread = !isSpread
                mFlowParentLl.visibility = if (isSpread) VISIBLE else GONE
                val repId = if (isSpread) R.drawable.data_report_spread else R.drawable.data_report_retract
                // Inside its own initialiser the local name is not yet in scope, so this still
                // reads the view's resources property.
                val resources = if (isSpread) {
                    resources.getText(R.string.all_spread)
                } else {
                    resources.getText(R.string.all_retract)
                }
                mRightSideTv.text = resources
                mArrowIv.setImageResource(repId)

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    fun setClickCancel(clickCancel: Boolean) {
        isClickCancel = clickCancel
    }

    /**
     * Clears and rebuilds every chip on each call. A selection change re-runs it with the same
     * list, so the beans are the only store of selection.
     */
    fun setData(filterBeanList: List<CouponFilterBean>, stateChangedLisener: ModifyFoldFilterAdapter.StateChangedLisener?) {
        mFlowLayout.removeAllViews()
        mFilterList = filterBeanList
        for (i in filterBeanList.indices) {
            val item = filterBeanList[i]
            val textView = TextView(getContext())
            textView.gravity = Gravity.CENTER
            textView.setPadding(SizeUtils.dp2px(8f), SizeUtils.dp2px(12f), SizeUtils.dp2px(8f), SizeUtils.dp2px(12f))
            textView.textSize = 12f
            textView.text = item.name
            // A positive width from setColumn gives fixed columns. Otherwise chips grow from
            // mMinWidth with their text, and single-line ellipsizing trims long names.
            if (mColumnWidth > 0) {
                textView.width = mColumnWidth
            } else {
                textView.minWidth = mMinWidth
            }

            textView.setSingleLine(true)
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.height = mHeight
            updateView(textView, item.isSelect)
            // The listener runs after the beans change and before the redraw, so it sees the new
            // state.
            textView.setOnClickListener { v: View? ->
                if (isMultipleSelection) {
                    item.isSelect = !item.isSelect
                    stateChangedLisener?.onStateChanged()
                    // Rebuilding from inside a chip's own click handler removes that chip. New
                    // chips replace the old ones with fresh styles.
                    setData(filterBeanList, stateChangedLisener)
                } else {
                    // In single selection every bean is cleared first, so tapping a chip that is
                    // already selected leaves it selected.
                    for (bean in filterBeanList) {
                        if (bean.isSelect) {
                            bean.isSelect = false
                        }
                    }
                    item.isSelect = true
                    stateChangedLisener?.onStateChanged()
                    setData(filterBeanList, stateChangedLisener)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            mFlowLayout.addView(textView)
        }
    }

    /**
     * Style depends only on the flag: selected chips get fake bold text and the selected colour
     * and background, the others get the plain ones.
     */
    private fun updateView(textView: TextView, isSelect: Boolean) {
        if (isSelect) {
            textView.paint.isFakeBoldText = true
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF3A6DC4))
            textView.background = ContextCompat.getDrawable(getContext(), R.drawable.shape_fff1f6ff_corner_4)
        } else {
            textView.paint.isFakeBoldText = false
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.cFF5D6572))
            textView.background = ContextCompat.getDrawable(getContext(), R.drawable.shape_fff5f7fa_corner_4)
        }
    }


    /**
     * Spreads the screen width across columns with 12dp gaps. If dp2px(12f) is 36, dp2px(4f) is 12
     * and the screen is 1080 px, then column 3 gives (1080 − 144) / 3 − 12 = 300 px.
     */
    fun setColumn(column: Int) {
        mColumnWidth = (UIsUtils.getScreenWidth() - (column + 1) * SizeUtils.dp2px(12f)) / column - SizeUtils.dp2px(12f / column)
    }


    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the fold label
     * only.
     */
    fun setShowMoreTv(visible: Int) = mRightSideTv.setVisibility(visible)

    fun setMinWidth(minWidth: Int) {
        mMinWidth = minWidth
    }

    fun setHeight(height: Int) {
        mHeight = height
    }

    fun setTitle(title: String) {
        mNameTv.text = title
    }

    /**
     * Read when a chip is clicked, so it also changes how chips already built respond.
     */
    fun setisMultipleSelection(isMultipleSelection: Boolean) {
        this.isMultipleSelection = isMultipleSelection
    }

}
