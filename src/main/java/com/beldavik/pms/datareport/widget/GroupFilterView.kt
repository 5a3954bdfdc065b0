/*
 * Shows a titled group of filter chips, one TextView per FilterBean inside a FlowLayout, with
 * single or multiple selection. The setters for width, height, row limit and mode are read when
 * setData builds the chips, so they are called first. A tap goes to updateSingleOperate or
 * updateMultipleOperate, which change the selection state, restyle chips through updateView and
 * notify the OperateFilterListener. When mMaxLine is positive and the chips need more rows, the
 * area is clipped, and a see-all link plus a selected-items summary replace the arrow toggle. In
 * single mode with isAllGroupSingle set, a selection is passed to EventBusUtils.postEvent, and
 * selectEvent clears this group's selection when a different FilterBean arrives.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.FilterBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor

/**
 * Chip taps use their own lambdas; this listener only handles the arrow toggle and the see-all
 * link.
 */
class GroupFilterView : LinearLayout, View.OnClickListener {

    /**
     * Pixel sizes that setData applies to each chip; changing them later has no effect until the
     * next setData.
     */
    private var mMinWidth = SizeUtils.dp2px(84f)
    private var mHeight = SizeUtils.dp2px(40f)
    /**
     * Used as both chip spacings and again as the row gap in the clipped-height formula.
     */
    private val mSpace = SizeUtils.dp2px(12f)
    /**
     * Zero or less turns off clipping.
     */
    private var mMaxLine: Int = 0
    private var isSpread = true
    private var mSelectTv: TextView? = null
    /**
     * Defaults to true, so single selections are posted and foreign events clear this group unless
     * setAllGroupSingle(false) is called.
     */
    private var isAllGroupSingle = true
    private var mSelectFilterBean: FilterBean? = null
    /**
     * In multiple mode these two sets are kept in parallel: the selected beans and the chip views
     * showing them.
     */
    private var mSelectFilterBeanSet: MutableSet<FilterBean> = mutableSetOf()
    private var mSelectViewSet: MutableSet<View> = mutableSetOf()
    /**
     * Only used in single mode. When true, tapping the selected chip again clears the selection.
     */
    private var isClickCancel: Boolean = true
    private var isMultiple = false

    /**
     * Zero means no fixed column width, and chips get mMinWidth instead.
     */
    private var mColumnWidth: Int = 0
    private var mListener: OperateFilterListener? = null
    private var mFilterList: List<FilterBean>? = null

    private lateinit var mArrowLayout: LinearLayout
    private lateinit var mSeeAllTv: TextView
    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mFlowParentLayout: LinearLayout
    private lateinit var mRightSideTv: TextView
    private lateinit var mArrowIv: ImageView
    private lateinit var mHasSelectTv: TextView
    private lateinit var mNameTv: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // attachToRoot is true, so the inflated children are added to this view and the
        // findViewById calls below can reach them.
        LayoutInflater
            .from(context)
            .inflate(R.layout.group_filter_view, this, true)
        mArrowLayout = findViewById(R.id.arrow_ll)
        mSeeAllTv = findViewById(R.id.see_all_tv)
        mFlowLayout = findViewById(R.id.flow_layout)
        mFlowParentLayout = findViewById(R.id.flow_parent_ll)
        mRightSideTv = findViewById(R.id.right_side_tv)
        mArrowIv = findViewById(R.id.arrow_iv)
        mHasSelectTv = findViewById(R.id.has_select)
        mNameTv = findViewById(R.id.name_tv)

        mArrowLayout.setOnClickListener(this)
        mSeeAllTv.setOnClickListener(this)
        mFlowLayout.horizontalSpacing = mSpace
        mFlowLayout.verticalSpacing = mSpace
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.arrow_ll) {
            // Each arrow tap flips between showing and hiding the chip area, and swaps the arrow
            // icon and side text to match.
            isSpread = !isSpread
            mFlowParentLayout.visibility = if (isSpread) View.VISIBLE else View.GONE
            val i = if (isSpread) R.drawable.data_report_spread else R.drawable.data_report_retract
            mRightSideTv.text = resources.getText(if (isSpread) R.string.all_spread else R.string.all_retract)
            mArrowIv.imageResource = i
        } else if (v?.id == R.id.see_all_tv) {
            mListener?.onSeeMore()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered while attached to the window and unregistered when detached from it.
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    fun setClickCancel(clickCancel: Boolean) {
        isClickCancel = clickCancel
    }

    /**
     * Rebuilds every chip and clears the multiple-selection sets. mSelectFilterBean is kept, so a
     * single selection survives when an equal bean is in the new list.
     */
    fun setData(filterBeanList: List<FilterBean>) {
        mFlowLayout.removeAllViews()
        mSelectFilterBeanSet.clear()
        mSelectViewSet.clear()
        mFilterList = filterBeanList
        filterBeanList.forEach {
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            tv.setPadding(
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(12f)
            )
            tv.textSize = 12f
            tv.text = it.name
            if (mColumnWidth > 0) {
                tv.width = mColumnWidth
            } else {
                tv.minWidth = mMinWidth
            }
            tv.singleLine = true
            tv.ellipsize = TextUtils.TruncateAt.END
            // The tag holds the bean; selection checks and updateFilter compare tags with equals.
            tv.tag = it
            tv.height = mHeight
            // The set was just cleared, so in multiple mode every chip starts unselected.
            updateView(
                tv, if (!isMultiple) {
                    it == mSelectFilterBean
                } else {
                    mSelectFilterBeanSet.contains(it)
                }
            )
            if (!isMultiple && it == mSelectFilterBean) {
                mSelectTv = tv
            }
            tv.setOnClickListener {

                if (isMultiple) {
                    updateMultipleOperate(it)
                } else {
                    updateSingleOperate(it)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
            mFlowLayout.addView(tv)
        }
        // Undoes an earlier clipped state, restoring the arrow and wrap-content height so the new
        // chips can be measured at full height.
        if (mArrowLayout.visibility == View.GONE) {
            mSeeAllTv.visibility = View.GONE
            mArrowLayout.visibility = View.VISIBLE
            mFlowParentLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mFlowParentLayout.requestLayout()
        }
        // The FlowLayout's height is only known after layout, so the check waits for a global
        // layout pass. The listener removes itself, so it runs once per setData.
        if (mMaxLine > 0) {
            mFlowParentLayout.viewTreeObserver
                .addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // For example, mMaxLine 2, mHeight 40dp and mSpace 12dp give 2*40 +
                            // 1*12 = 92dp.
                            val maxHeight = mMaxLine * mHeight + (mMaxLine - 1) * mSpace
                            mFlowParentLayout.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                            if (mFlowLayout.measuredHeight > maxHeight) {
                                mSeeAllTv.visibility = View.VISIBLE
                                mArrowLayout.visibility = View.GONE
                                // RelativeLayout params pin the chip area below the title at
                                // exactly maxHeight, hiding any rows past the limit.
                                val lp = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    maxHeight
                                )
                                lp.addRule(RelativeLayout.BELOW, R.id.name_tv)
                                lp.topMargin = dip(12)
                                mFlowParentLayout.layoutParams = lp
                                showSelectName()//进来的时候都不展开，都显示已选项
                            }
                        }
                    }
                )
        }
    }

    //收起时显示已选
    private fun showSelectName() {
        // The summary shows the first element in the set's iteration order, plus ",..." when there
        // are more. For example, {A, B} gives "A,...", followed by the closing parenthesis.
        if (isMultiple) {
            if (mSelectFilterBeanSet.isNotEmpty()) {
                var name = mSelectFilterBeanSet.iterator().next().name
                if (mSelectFilterBeanSet.size > 1) {
                    name += ",..."
                }
                mHasSelectTv.text = context.resources.getString(R.string.has_select) + name + ")"
                mHasSelectTv.visibility = View.VISIBLE
            } else {
                mHasSelectTv.visibility = View.GONE
            }
        } else {
            if (mSelectFilterBean != null) {
                mHasSelectTv.text =
                    context.resources.getString(R.string.has_select) + mSelectFilterBean?.name + ")"
                mHasSelectTv.visibility = View.VISIBLE
            } else {
                mHasSelectTv.visibility = View.GONE
            }
        }
    }

    private fun updateSingleOperate(chip: View?) {
        // With isClickCancel false, tapping the selected chip again goes to the else branch, which
        // reselects it and posts it again.
        if (chip?.tag == mSelectFilterBean && isClickCancel) {
            mSelectFilterBean = null
            updateView(chip as TextView?, false)
            mSelectTv = null
        } else {
            mSelectFilterBean = chip?.tag as FilterBean?
            updateView(mSelectTv, false)
            updateView(chip as TextView?, true)
            mSelectTv = chip
            if (isAllGroupSingle) {
                // Posted only when something is selected, never on deselect. This group's own
                // selectEvent then sees an equal bean and does nothing.
                EventBusUtils.postEvent(mSelectFilterBean)
            }
        }
        // The listener receives null after a deselect.
        mListener?.onOperate(mSelectFilterBean)
    }

    private fun updateMultipleOperate(chip: View) {
        // The chip's tag is its bean, so membership is checked by bean equality.
        if (mSelectFilterBeanSet.contains(chip.tag)) {
            mSelectFilterBeanSet.remove(chip.tag)
            updateView(chip as TextView, false)
            mSelectViewSet.remove(chip)
        } else {
            // The set is updated before updateView, because updateView reads it to build the
            // summary text.
            mSelectFilterBeanSet.add(chip.tag as FilterBean)
            mSelectViewSet.add(chip)
            updateView(chip as TextView, true)
        }
        // The listener receives the live set, not a copy.
        mListener?.onOperateSet(mSelectFilterBeanSet)
    }

    /**
     * Styles a chip as selected or not. The summary line is only touched while the see-all link is
     * visible, which means the area is clipped.
     */
    private fun updateView(chip: TextView?, isSelect: Boolean) {
        if (isSelect) {
            chip?.paint?.isFakeBoldText = true
            chip?.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
            chip?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_fff1f6ff_corner_4)
            if (mSeeAllTv.visibility == View.VISIBLE) {
                mHasSelectTv.visibility = View.VISIBLE
                if (isMultiple) {
                    var name = mSelectFilterBeanSet.iterator().next().name
                    if (mSelectFilterBeanSet.size > 1) {
                        name += ",..."
                    }
                    mHasSelectTv.text =
                        context.resources.getString(R.string.has_select) + name + ")"
                } else {
                    mHasSelectTv.text =
                        context.resources.getString(R.string.has_select) + mSelectFilterBean?.name + ")"
                }
            }
        } else {
            chip?.paint?.isFakeBoldText = false
            chip?.textColor = ContextCompat.getColor(context, R.color.cFF5D6572)
            chip?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_fff5f7fa_corner_4)
            // In single mode, any deselect hides the summary whether or not the area is clipped.
            if (!isMultiple) {
                mHasSelectTv.visibility = View.GONE
            } else {
                if (mSeeAllTv.visibility == View.VISIBLE) {
                    if (mSelectFilterBeanSet.isNotEmpty()) {
                        mHasSelectTv.visibility = View.VISIBLE
                        var name = mSelectFilterBeanSet.iterator().next().name
                        if (mSelectFilterBeanSet.size > 1) {
                            name += ",..."
                        }
                        mHasSelectTv.text =
                            context.resources.getString(R.string.has_select) + name + ")"
                    } else {
                        mHasSelectTv.visibility = View.GONE
                    }
                }
            }

        }
    }

    fun setColumn(column: Int) {
        // For example, a 1080px screen, 3 columns and 36px for 12dp give (1080 - 4*36) / 3 =
        // 312px. The column count must be positive, and this must be called before setData.
        mColumnWidth =
            (UIsUtils.getScreenWidth() - (column + 1) * SizeUtils.dp2px(12f)) / column
    }

    /**
     * when show more tv
     */
    fun setShowMoreTv(visible: Int) {
        // Takes a View visibility constant.
        mRightSideTv.visibility = visible
    }

    fun setMinWidth(minWidth: Int) {
        mMinWidth = minWidth
    }

    fun setMaxLine(lineCount: Int) {
        mMaxLine = lineCount
    }

    fun setHeight(height: Int) {
        mHeight = height
    }

    //取消自动勾选
    fun setSelectFilter(filterBean: FilterBean?) {
        // Null unstyles the current chip at once. A non-null bean is only recorded, and its chip
        // is highlighted on the next setData.
        if (filterBean == null) {
            updateView(mSelectTv, false)
            mSelectTv = null
        }
        mSelectFilterBean = filterBean
    }

    fun setClearMultipleFilter() {
        // Has no effect in single mode. Chips are restyled, but the listener is not notified.
        if (isMultiple) {
            mSelectFilterBeanSet.clear()
            mSelectViewSet.forEach {
                updateView(it as TextView, false)
            }
        }
    }

    fun setTitle(title: String) {
        mNameTv.text = title
    }

    //设置筛选是否是单选（单选类型是EventBus传递+需要标记）
    fun setAllGroupSingle(isSingle: Boolean) {
        isAllGroupSingle = isSingle
    }

    @Subscribe
    fun selectEvent(event: FilterBean) {
        if (isAllGroupSingle) {
            if (mSelectFilterBean != event) {
                updateView(mSelectTv, false)
                mSelectTv = null
                mSelectFilterBean = null
            }
        }
    }

    fun setFilterListener(listener: OperateFilterListener) {
        mListener = listener
    }

    /**
     * onOperate reports single-mode changes, onOperateSet reports multiple-mode changes, and
     * onSeeMore reports a tap on the see-all link.
     */
    interface OperateFilterListener {

        fun onOperate(filterBean: FilterBean?)

        fun onOperateSet(filterBeanSet: MutableSet<FilterBean>)

        fun onSeeMore()
    }

    /**
     * Syncs the chips to a selection passed from outside. Null clears the selection in either
     * mode.
     */
    fun updateFilter(filterBeanSet: Set<FilterBean>?) {
        if (isMultiple) {
            if (filterBeanSet == null) {
                mSelectFilterBeanSet.clear()
                mSelectViewSet.forEach {
                    updateView(it as TextView, false)
                }
                mSelectViewSet.clear()
            } else {
                // The given set is stored by reference, so later taps add to and remove from the
                // caller's own set.
                mSelectFilterBeanSet = filterBeanSet as MutableSet<FilterBean>
                for (i in 0 until mFlowLayout.childCount) {
                    val view = mFlowLayout.getChildAt(i) as TextView
                    if (mSelectFilterBeanSet.contains(view.tag)) {
                        mSelectViewSet.add(view)
                        updateView(view, true)
                    } else {
                        updateView(view, false)
                    }
                }
            }
        } else {
            if (filterBeanSet != null) {
                // Single mode uses only the first element, and an empty set throws
                // NoSuchElementException here.
                mSelectFilterBean = filterBeanSet.iterator().next()
                updateView(mSelectTv, false)
                for (i in 0 until mFlowLayout.childCount) {
                    val view = mFlowLayout.getChildAt(i)
                    if (mSelectFilterBean == view.tag) {
                        mSelectTv = view as TextView
                        updateView(mSelectTv, true)
                        // Stops at the first chip whose tag equals the bean. If none matches,
                        // mSelectTv still points to the previous, now unstyled chip.
                        return
                    }
                }
            } else {
                updateView(mSelectTv, false)
                mSelectFilterBean = null
            }
        }


    }

    /**
     * The chip lambdas read this on every tap, but setData reads it for the initial styling, so it
     * is normally set before setData.
     */
    fun setMultiple(multiple: Boolean) {
        isMultiple = multiple
    }
}
