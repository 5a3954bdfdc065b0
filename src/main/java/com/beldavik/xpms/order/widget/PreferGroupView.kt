/*
 * Renders one titled group of preference items as a wrap-around grid of equal-width text chips in
 * a section that can be collapsed. The caller sets the column count with setColumn and builds the
 * chips with setData. updateData then keeps their selected styling in step with a HobbyUser, and
 * search filters them by text. Each chip stores its item id in its tag, which updateData reads
 * back to decide selection. Chip taps go out through OperateFilterListener, and the arrow row
 * shows or hides the whole chip area.
 */
package com.beldavik.xpms.order.widget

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
import com.ixdarex.common.bean.order.HobbyUser
import com.ixdarex.common.bean.order.UserPreferGroupBean
import com.ixdarex.common.bean.order.UserPreferItemBean
import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PreferGroupView : LinearLayout, View.OnClickListener {

    private var isSpread = true

    /**
     * These lookups run on first access, which must come after initView has inflated the layout
     * into this view.
     */
    private val arrowIv by lazy { findViewById<ImageView>(R.id.arrow_iv) }
    private val arrowLl by lazy { findViewById<LinearLayout>(R.id.arrow_ll) }
    private val flowLayout by lazy { findViewById<FlowLayout>(R.id.flow_layout) }
    private val flowParentLl by lazy { findViewById<LinearLayout>(R.id.flow_parent_ll) }
    private val nameTv by lazy { findViewById<TextView>(R.id.name_tv) }

    private var mListener: OperateFilterListener? = null
    private var mPreferList: List<UserPreferItemBean>? = null
    /**
     * This is the width given to every chip. It stays 0 until setColumn runs, so setColumn belongs
     * before setData.
     */
    private var columnWidth = 0
    private var minWidth = SizeUtils.dp2px(84f)
    private var height = SizeUtils.dp2px(40f)
    private var space = SizeUtils.dp2px(12f)


    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.arrow_ll -> {
                isSpread = !isSpread
                flowParentLl.visibility = if (isSpread) View.VISIBLE else View.GONE
                arrowIv.setImageResource(if (isSpread) R.drawable.data_report_spread else R.drawable.data_report_retract)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_prefer_group, this, true)
        arrowLl.setOnClickListener(this)
        flowLayout.setHorizontalSpacing(space)
        flowLayout.setVerticalSpacing(space)

    }

    fun setData(userPreferGroupBean: UserPreferGroupBean, hobbyUser: HobbyUser?) {
        nameTv.text = userPreferGroupBean.name
        flowLayout.removeAllViews()
        mPreferList = userPreferGroupBean.children
        userPreferGroupBean.children.forEach { userPreferItemBean ->
            val item = TextView(context)
            item.gravity = Gravity.CENTER
            item.setPadding(
                SizeUtils.dp2px(8f), SizeUtils.dp2px(12f),
                SizeUtils.dp2px(8f), SizeUtils.dp2px(12f)
            )
            item.textSize = 12f
            item.text = userPreferItemBean.name
            item.width = columnWidth
            item.isSingleLine = true
            item.ellipsize = TextUtils.TruncateAt.END
            // updateData casts this id back to Long to test membership.
            item.tag = userPreferItemBean.id
            item.height = height
            // With a null hobbyUser the chip keeps TextView's default look rather than the
            // unselected style.
            hobbyUser?.run {
                updateView(item, contains(userPreferItemBean.id))
            }
            item.setOnClickListener {
                mListener?.onOperate(userPreferItemBean)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            flowLayout.addView(item)
        }
    }

    /**
     * Restyles the existing chips in place from their tags without rebuilding them, so it only has
     * an effect after setData has created the chips.
     */
    fun updateData(hobbyUser: HobbyUser) {
        val childCount = flowLayout.childCount
        for (i in 0 until childCount) {
            val childAt = flowLayout.getChildAt(i) as TextView?
            updateView(childAt, hobbyUser.contains(childAt?.tag as Long))
        }
    }

    /**
     * Matching is a case-sensitive substring test on the chip text, and an empty searchStr matches
     * every chip. Chips that don't match become GONE and are also shrunk to 0 by 0. Matching chips
     * get back columnWidth and height, so a chip restored by a later search has the size setData
     * gave it. requestLayout then reflows the FlowLayout.
     */
    fun search(searchStr: String) {
        val childCount = flowLayout.childCount
        for (i in 0 until childCount) {
            val childAt = flowLayout.getChildAt(i) as TextView?
            if ((childAt?.text).toString().contains(searchStr)) {
                childAt?.visibility = View.VISIBLE
                childAt?.width = columnWidth
                childAt?.height = height
            } else {
                childAt?.visibility = View.GONE
                childAt?.width = 0
                childAt?.height = 0
            }
        }
        flowLayout.requestLayout()
    }


    /**
     * A selected chip gets bold text with the highlight color and background, and an unselected
     * one gets the plain color and background. A null view is ignored.
     */
    private fun updateView(view: TextView?, isSelect: Boolean) {
        if (isSelect) {
            view?.paint?.isFakeBoldText = true
            view?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            view?.background = ContextCompat.getDrawable(
                context,
                R.drawable.shape_fff1f6ff_corner_4
            )
        } else {
            view?.paint?.isFakeBoldText = false
            view?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
            view?.background = ContextCompat.getDrawable(
                context,
                R.drawable.shape_fff5f7fa_corner_4
            )
        }
    }

    fun setColumn(column: Int) {
        // Splits the screen width into equal columns after subtracting a 12dp gap before, between
        // and after them. For column = 3 on a 1080px screen where 12dp is 36px, the result is
        // (1080 - 4*36) / 3 = 312px. Integer division truncates, and column must be positive.
        columnWidth = ((UIsUtils.getScreenWidth() - (column + 1) * (SizeUtils.dp2px(12f))) / column)
    }

    fun setFilterListener(listener: OperateFilterListener) {
        mListener = listener
    }

    /**
     * Receives the tapped chip's item bean. The chip itself is not restyled on tap; updateData
     * does that.
     */
    interface OperateFilterListener {
        fun onOperate(filterBean: UserPreferItemBean)
    }
}
