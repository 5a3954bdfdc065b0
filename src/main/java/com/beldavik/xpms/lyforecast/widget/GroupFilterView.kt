/*
 * Shows a titled group of selectable filter chips in a FlowLayout, each chip a TextView that
 * carries its FilterBean as tag. setData rebuilds the chips, reading the column width, minimum
 * width, height and max line settings, so those must be set before it. A chip tap toggles or moves
 * the selection held in mSelectFilterBean and mSelectTv, notifies the OperateFilterListener and,
 * in single-group mode, posts the bean on the event bus so other attached instances clear their
 * selection in selectEvent. The header arrow collapses or expands the chips, and a max line limit
 * can clip them and show a see-all link instead.
 */
package com.beldavik.xpms.lyforecast.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.lyforecast.R
import com.beldavik.xpms.lyforecast.bean.FilterBean
import com.beldavik.xpms.lyforecast.bean.FilterGroupBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip

/**
 * 自定义筛选组件
 */

class GroupFilterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mRightSideTv: TextView
    private lateinit var mSeeAllTv: TextView
    private lateinit var mFlowParentLl: LinearLayout
    private lateinit var mNameTv: TextView
    /**
     * True while the chip area is expanded; flipped by the arrow row.
     */
    private var isSpread = true
    private lateinit var mArrowIv: ImageView
    private lateinit var mArrowLl: LinearLayout
    private var mListener: OperateFilterListener? = null
    /**
     * Sizes are in pixels; mHeight and mSpace also feed the max-height formula in setData.
     */
    private var mMinWidth = SizeUtils.dp2px(84f)
    private var mHeight = SizeUtils.dp2px(40f)
    private var mSpace = SizeUtils.dp2px(12f)
    /**
     * mSelectTv and mSelectFilterBean hold the current selection; setSelectFilter may set only the
     * bean, and setData then links it to the matching chip.
     */
    private var mSelectTv: TextView? = null
    private var mSelectFilterBean: FilterBean? = null
    private var mFilterList: List<FilterBean>? = null
    /**
     * When true, a new selection is posted on the event bus, and events from other instances clear
     * this one's selection.
     */
    private var isAllGroupSingle = true
    /**
     * 0 means no line limit; a positive value turns on the clipping check in setData.
     */
    private var mMaxLine = 0
    /**
     * 0 means chips use mMinWidth; setColumn replaces it with a fixed width.
     */
    private var mColumnWidth = 0
    private var isClickCancel = true //是否可以重复点击取消

    init {
        initView()
    }


    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.group_filter_view, this, true)
        mArrowLl = contentView.findViewById(R.id.arrow_ll)
        mSeeAllTv = contentView.findViewById(R.id.see_all_tv)
        mFlowLayout = contentView.findViewById(R.id.flow_layout)
        mFlowParentLl = contentView.findViewById(R.id.flow_parent_ll)
        mRightSideTv = contentView.findViewById(R.id.right_side_tv)
        mArrowIv = contentView.findViewById(R.id.arrow_iv)
        mNameTv = contentView.findViewById(R.id.name_tv)
        mArrowLl.setOnClickListener(this)
        mSeeAllTv.setOnClickListener(this)
        mFlowLayout.setHorizontalSpacing(mSpace)
        mFlowLayout.setVerticalSpacing(mSpace)
    }

    /**
     * When false, tapping the selected chip keeps it selected, and the listener is called again
     * with the same bean.
     */
    fun setClickCancel(clickCancel: Boolean) {
        isClickCancel = clickCancel
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //收起/展开
            R.id.arrow_ll -> {
                // Collapsing only hides mFlowParentLl; chips and selection stay as they are.
                isSpread = !isSpread
                mFlowParentLl.visibility = if (isSpread) View.VISIBLE else View.GONE
                val arrowIcon = if (isSpread) R.drawable.data_report_spread else R.drawable.data_report_retract
                val describeText = if (isSpread) resources.getText(R.string.all_spread) else resources.getText(R.string.all_retract)
                mRightSideTv.text = describeText
                mArrowIv.setImageResource(arrowIcon)
            }
            // 查看更多
            R.id.see_all_tv -> {
                mListener?.onSeeMore()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // Registered on attach and unregistered on detach, so selectEvent arrives only
    // between those two points.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    /**
     * 设置数据
     */
    fun setData(filterBeanList: List<FilterBean>) {
        // Clearing first makes each call replace the chips; the selection fields are kept, so a
        // bean equal to the old selection is highlighted again.
        mFlowLayout.removeAllViews()
        mFilterList = filterBeanList
        for (filterBean in filterBeanList) {
            val filterTv = TextView(context)
            filterTv.gravity = Gravity.CENTER
            filterTv.setPadding(SizeUtils.dp2px(8f), SizeUtils.dp2px(12f), SizeUtils.dp2px(8f), SizeUtils.dp2px(12f))
            filterTv.textSize = 12f
            filterTv.text = filterBean.name
            // Width settings are read here, so setColumn or setMinWidth only affect chips built
            // after them.
            if (mColumnWidth > 0) {
                filterTv.width = mColumnWidth
            } else {
                filterTv.minWidth = mMinWidth
            }
            filterTv.isSingleLine = true
            filterTv.ellipsize = TextUtils.TruncateAt.END
            filterTv.tag = filterBean
            filterTv.height = mHeight
            // Matching uses equals, so a bean given to setSelectFilter before this call is
            // highlighted and its chip becomes mSelectTv.
            updateView(filterTv, filterBean == mSelectFilterBean)
            if (filterBean == mSelectFilterBean) {
                mSelectTv = filterTv
            }
            filterTv.setOnClickListener {

                // Tapping the selected chip with isClickCancel set clears the selection and
                // reports null; no event is posted, so other groups keep theirs.
                if (it.tag == mSelectFilterBean && isClickCancel) {
                    updateView(it as TextView, false)
                    mSelectFilterBean = null
                    mSelectTv = null
                } else {
                    // The old chip is reset first; updateView does nothing when mSelectTv is null.
                    updateView(mSelectTv, false)
                    val filter = it as TextView
                    updateView(filter, true)
                    val filterBeanTemp = it.tag as FilterBean
                    mSelectFilterBean = filterBeanTemp
                    mSelectTv = filter
                    if (isAllGroupSingle) {
                        // Other registered instances drop their selection in selectEvent; this one
                        // receives the event too but ignores it because mSelectFilterBean was
                        // already set to the same bean.
                        EventBusUtils.postEvent(filterBeanTemp)
                    }
                }
                // The listener gets the new bean, or null after a cancel.
                mListener?.onOperate(mSelectFilterBean)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)

            }
            mFlowLayout.addView(filterTv)
        }
        // measuredHeight is only known after a layout pass, so the check runs in a global layout
        // listener that removes itself and runs once per setData call.
        if (mMaxLine > 0) {
            mFlowParentLl.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Height of mMaxLine rows plus the gaps between them; for example 2 lines of
                    // 40px with 12px spacing give 2*40 + 1*12 = 92px.
                    val maxHeight = mMaxLine * mHeight + (mMaxLine - 1) * mSpace
                    mFlowParentLl.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // On overflow the container is fixed at maxHeight and the arrow row gives way
                    // to the see-all link; the params are built for a RelativeLayout parent, below
                    // name_tv with a 12dp top margin.
                    if (mFlowLayout.measuredHeight > maxHeight) {
                        mSeeAllTv.visibility = View.VISIBLE
                        mArrowLl.visibility = View.GONE
                        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight)
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.name_tv)
                        layoutParams.topMargin = dip(12)
                        mFlowParentLl.layoutParams = layoutParams
                    } else if (mSeeAllTv.visibility == View.VISIBLE) {
                        mSeeAllTv.visibility = View.GONE
                        mArrowLl.visibility = View.VISIBLE
                        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.name_tv)
                        layoutParams.topMargin = dip(12)
                        mFlowParentLl.layoutParams = layoutParams
                    }
                }
            })
        }
    }

    /**
     * Selected chips use fake bold, the cFF3A6DC4 color and the shape_fff1f6ff_corner_4
     * background; unselected chips use normal weight, cFF5D6572 and shape_fff5f7fa_corner_4. A
     * null view is left alone.
     */
    private fun updateView(it: TextView?, isSelect: Boolean) {
        val paint = it?.paint
        if (isSelect) {
            paint?.isFakeBoldText = true
            it?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            it?.background = ContextCompat.getDrawable(context, R.drawable.shape_fff1f6ff_corner_4)
        } else {
            paint?.isFakeBoldText = false
            it?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
            it?.background = ContextCompat.getDrawable(context, R.drawable.shape_fff5f7fa_corner_4)
        }
    }

    /**
     * 设置列数
     */
    fun setColumn(column: Int) {
        // Splits the screen width into column cells with 12dp gaps at both edges and between
        // columns; with a 1080px screen, 3 columns and 12dp = 36px, (1080 - 4*36) / 3 = 312px.
        mColumnWidth = (UIsUtils.getScreenWidth() - (column + 1) * SizeUtils.dp2px(12f)) / column
    }

    /**
     * 设置是否显示 更多 展开和收起
     */
    fun setShowMoreTv(visible: Int) {
        mRightSideTv.visibility = visible
    }

    /**
     * 设置 Filter 最小宽度
     */
    fun setMinWidth(minWidth: Int) {
        mMinWidth = minWidth
    }

    /**
     * 设置最大行数
     */
    fun setMaxLine(lineCount: Int) {
        mMaxLine = lineCount
    }

    /**
     * 设置 Filter 高度
     */
    fun setHeight(height: Int) {
        mHeight = height
    }

    /**
     * 设置选中某个 item
     */
    fun setSelectFilter(filterBean: FilterBean?) {
        // A null bean also clears the chip styling; a non-null bean is only recorded, and its chip
        // is highlighted when setData next builds the chips.
        if (filterBean == null) {
            updateView(mSelectTv, false)
            mSelectTv = null
        }
        mSelectFilterBean = filterBean
    }

    /**
     * 设置 Title
     */
    fun setTitle(title: String) {
        mNameTv.text = title
    }

    /**
     * 设置分组是否单选
     */
    fun setAllGroupSingle(isSingle: Boolean) {
        isAllGroupSingle = isSingle
    }

    @Subscribe
    fun selectEvent(event: FilterBean) {
        // Skips this view's own post, because its mSelectFilterBean already equals the event.
        // Other views lose the styling and clear their recorded selection.
        if (isAllGroupSingle && mSelectFilterBean != event) {
            // Only styling and fields change here; the listener is not called.
            updateView(mSelectTv, false)
            mSelectTv = null
            mSelectFilterBean = null
        }
    }

    fun setFilterListener(listener: OperateFilterListener) {
        mListener = listener
    }

    fun setSelectFilterMap(selectMap: Map<FilterGroupBean, FilterBean>) {
        // An empty map resets the styling and the bean, while mSelectTv still refers to the old
        // chip.
        if (selectMap.isEmpty()) {
            updateView(mSelectTv, false)
            mSelectFilterBean = null
        } else {
            // Each chip whose tag is one of the map's values is highlighted and the rest are
            // reset; if several match, the last one becomes the recorded selection, and no
            // listener call or event follows.
            for (index in 0 until mFlowLayout.childCount) {
                val filter = mFlowLayout.getChildAt(index)
                if (selectMap.values.contains(filter.tag)) {
                    mSelectTv = filter as TextView
                    mSelectFilterBean = mSelectTv!!.tag as FilterBean
                    updateView(mSelectTv, true)
                } else {
                    updateView(filter as TextView, false)
                }
            }
        }
    }

    /**
     * onOperate receives the selected bean, or null after a cancel; onSeeMore fires from the
     * see-all link.
     */
    interface OperateFilterListener {
        /**选择过滤对应的值*/
        fun onOperate(filterBean: FilterBean?)

        /**查看更多*/
        fun onSeeMore()
    }

}
