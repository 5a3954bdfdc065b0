/*
 * Renders a titled, collapsible group of filter chips for one filter category. setData turns each
 * FilterBean into a single-line TextView inside the FlowLayout and styles it by the bean's
 * isSelect flag. A chip tap changes the isSelect flags on the shared list, notifies the listener,
 * and then rebuilds every chip from that list so the styling always follows the beans. The arrow
 * row shows or hides the chip area and swaps its label and icon. setColumn, setMinWidth and
 * setHeight only affect chips built by later setData calls, so call them before setData.
 */
package com.beldavik.xpms.guestlist.widget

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
import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.guestlist.R
import com.beldavik.xpms.guestlist.adapter.ModifyFoldFilterAdapter
import com.beldavik.xpms.guestlist.bean.FilterBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor

/**
 * @description 宾客列表分组筛选视图
 */
class GroupFilterView : LinearLayout, View.OnClickListener {
    private lateinit var mArrowLl: LinearLayout
    private lateinit var mRightSideTv: TextView
    private lateinit var mArrowIv: ImageView
    private lateinit var mFlowParentLl: LinearLayout
    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mNameTv: TextView

    /**
     * 0 means no fixed width, so chips use mMinWidth as a floor instead; setColumn sets a positive
     * value.
     */
    private var mColumnWidth: Int = 0
    private var mFilterList: MutableList<FilterBean>? = null

    /**
     * Starts true, so the chip area is visible until the arrow row is first tapped.
     */
    private var isSpread = true
    private var mMinWidth = SizeUtils.dp2px(84f)
    private var mHeight = SizeUtils.dp2px(40F)
    private var mSpace = SizeUtils.dp2px(12F)

    //是否可多选
    private var isMultipleSelection = false
    private var isClickCancel = true

    /**
     * Chooses the analytics view name in setSensor; an unrecognised or empty code sets no name.
     */
    private var mCode = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Attaching to this view puts the layout's children inside it, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.guest_group_filter_view, this, true)
        mArrowLl = findViewById(R.id.arrow_ll)
        mRightSideTv = findViewById(R.id.right_side_tv)
        mArrowIv = findViewById(R.id.arrow_iv)
        mFlowParentLl = findViewById(R.id.flow_parent_ll)
        mFlowLayout = findViewById(R.id.flow_layout)
        mNameTv = findViewById(R.id.name_tv)
        mArrowLl.setOnClickListener(this)
        mFlowLayout.horizontalSpacing = mSpace
        mFlowLayout.verticalSpacing = mSpace
    }

    /**
     * Only the arrow row toggles anything, but every click, including a null view, is still passed
     * to the tracking helper.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.arrow_ll) {
            isSpread = !isSpread
            mFlowParentLl.visibility = if (isSpread) View.VISIBLE else View.GONE
            val drawableId =
                if (isSpread) R.drawable.data_report_spread else R.drawable.data_report_retract
            mRightSideTv.text = if (isSpread) this.resources.getText(R.string.all_spread) else
                this.resources.getText(R.string.all_retract)
            mArrowIv.imageResource = drawableId
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setClickCancel(clickCancel: Boolean) {
        isClickCancel = clickCancel
    }

    fun setData(
        filterBeanList: MutableList<FilterBean>,
        stateChangedLisener: ModifyFoldFilterAdapter.StateChangedLisener?
    ) {
        // Clearing first keeps repeated calls, including the rebuild after each tap, from stacking
        // duplicate chips.
        mFlowLayout.removeAllViews()
        mFilterList = filterBeanList
        for (filterBean in filterBeanList) {
            val textView = TextView(context)
            //居中显示
            textView.gravity = Gravity.CENTER
            textView.setPadding(
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(12f)
            )
            textView.setTextSize(12f)
            textView.text = filterBean.name
            // A fixed column width from setColumn takes priority; otherwise the chip is at least
            // mMinWidth wide and can grow.
            if (mColumnWidth > 0) {
                textView.width = mColumnWidth
            } else {
                textView.minWidth = mMinWidth
            }
            textView.singleLine = true
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.height = mHeight
            updateView(textView, filterBean.isSelect)
            textView.setOnClickListener {
                // Multi-select flips only the tapped bean. Single-select clears every bean and
                // then selects the tapped one, so tapping an already selected chip leaves it
                // selected.
                if (isMultipleSelection) {
                    //是多选 可多选 可清空
                    filterBean.isSelect = !filterBean.isSelect
                    stateChangedLisener?.onStateChanged()
                    //刷新数据
                    setData(filterBeanList, stateChangedLisener)
                } else {
                    for (filter in filterBeanList) {
                        if (filter.isSelect) {
                            filter.isSelect = false
                        }
                    }
                    filterBean.isSelect = true
                    stateChangedLisener?.onStateChanged()
                    //刷新数据
                    setData(filterBeanList, stateChangedLisener)
                }
                // The tapped view is tagged with the category name taken from mCode before the
                // click is tracked.
                setSensor(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            mFlowLayout.addView(textView)
        }
    }

    private fun setSensor(it: View?) {
        val sensorName = when (mCode) {
            "payType" -> "支付类型"
            "orderType" -> "订单类型"
            "roomType" -> "房型"
            "channelType" -> "渠道类型"
            "orderState" -> "订单状态"
            else -> ""
        }
        if (sensorName.isNotEmpty()) {
            SensorsUtils.setViewNameProperties(it, sensorName)
        }
    }

    /**
     * A selected chip gets bold text, a blue text colour and a light blue background; an
     * unselected chip gets normal text, a grey text colour and a light grey background.
     */
    private fun updateView(view: TextView?, isSelect: Boolean) {
        if (isSelect) {
            view?.paint?.isFakeBoldText = true
            view?.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
            view?.background = ContextCompat.getDrawable(
                context,
                R.drawable.shape_fff1f6ff_corner_4
            )
        } else {
            view?.paint?.isFakeBoldText = false
            view?.textColor = ContextCompat.getColor(context, R.color.cFF5D6572)
            view?.background = ContextCompat.getDrawable(
                context,
                R.drawable.shape_fff5f7fa_corner_4
            )
        }
    }

    /**
     * 列数
     */
    fun setColumn(column: Int) {
        // The screen width, minus column + 1 gaps, is split into column shares, and a
        // twelfth-dp-scaled extra is then taken off. If dp2px(12) is 36 and dp2px(4) is 12, a 1080
        // px screen with 3 columns gives (1080 − 144) / 3 − 12 = 300. Integer division truncates
        // the result, and a column of 0 throws ArithmeticException.
        mColumnWidth =
            (UIsUtils.getScreenWidth() - (column + 1) * SizeUtils.dp2px(12F)) / column - SizeUtils
                .dp2px(12f / column)

    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    fun setShowMoreTv(visible: Int) {
        mRightSideTv.visibility = visible
    }

    fun setMinWidth(minWidth: Int) {
        mMinWidth = minWidth
    }

    fun setHeight(height: Int) {
        mHeight = height
    }

    fun setTitle(title: String) {
        mNameTv.text = title
    }

    fun setisMultipleSelection(isMultipleSelection: Boolean) {
        this.isMultipleSelection = isMultipleSelection
    }

    fun setCode(code: String?) {
        // A null code is stored as empty, which setSensor treats as having no analytics name.
        mCode = code ?: ""
    }

}
