/*
 * Renders a two-tab filter bar: a room-status tab on the left and a room-filter tab on the right,
 * each a label plus an arrow image. When a listener is set, a tap on either tab highlights that
 * tab's label and arrow and reports position 0 or 1 to IFilterListener. The set…Select and
 * set…UnSelect methods let the owner switch or clear the highlight later, and setLeftData and
 * setRightData replace the label texts. Views are looked up once during init and later
 * dereferenced with !!.
 */
package com.beldavik.xpms.directpirce.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.pms.directpirce.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.jetbrains.anko.backgroundDrawable

class FilterView @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {


    private var mTvRoomStatus: TextView? = null
    private var mIvRoomStatusArrow: ImageView? = null
    private var mTvRoomFilter: TextView? = null
    private var mIvRoomFilterArrow: ImageView? = null
    private var mFilterListener: IFilterListener? = null
    private var isLeftSelect: Boolean = false
    private var isRightSelect: Boolean = false


    init {
        initView()
    }

    private fun initView() {
        // Passing true attaches the inflated children directly under this LinearLayout, which is
        // why the following findViewById calls on this find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_direct_filter_layout, this, true)
        findViewById<View>(R.id.rl_room_status).setOnClickListener(this)
        findViewById<View>(R.id.rl_room_filter).setOnClickListener(this)
        mTvRoomStatus = findViewById(R.id.tv_room_status)
        mIvRoomStatusArrow = findViewById(R.id.iv_room_status_arrow)
        mTvRoomFilter = findViewById(R.id.tv_room_filter)
        mIvRoomFilterArrow = findViewById(R.id.iv_room_filter_arrow)
    }

    /**
     * With no listener set, a tap changes nothing but is still tracked. The arrow is set as the
     * view background, which is what the UnSelect methods swap back.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.rl_room_status -> {
                if (mFilterListener != null) {
                    mIvRoomStatusArrow!!.backgroundDrawable =
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_pop_select_arrow
                        )
                    mTvRoomStatus!!.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.cFF3A6DC4
                        )
                    )
                    // Position 0 is the left tab and 1 the right; the other tab's look is not
                    // touched here.
                    mFilterListener?.onFilterClick(0)
                }
            }
            R.id.rl_room_filter -> // 筛选标签
                if (mFilterListener != null) {
                    mIvRoomFilterArrow!!.backgroundDrawable =
                        ContextCompat.getDrawable(
                            context, R.drawable.ic_pop_select_arrow
                        )
                    mTvRoomFilter!!.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.cFF3A6DC4
                        )
                    )
                    mFilterListener?.onFilterClick(1)
                }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 选中的状态
     */
    fun setLeftSelect() {
        // Only the two label colours change. Neither arrow is touched, so arrows keep whatever
        // onClick or an UnSelect call last set.
        mTvRoomStatus!!.setTextColor(
            ContextCompat.getColor(
                context, R.color.cFF3A6DC4
            )
        )
        mTvRoomFilter!!.setTextColor(
            ContextCompat.getColor(
                context, R.color.cFF555555
            )
        )
    }

    /**
     * 未选中状态
     */
    fun setLeftUnSelect() {
        // Fully resets the left tab, both its label colour and its arrow image, and leaves the
        // right tab alone.
        mTvRoomStatus!!.setTextColor(
            ContextCompat.getColor(
                context, R.color.cFF555555
            )
        )
        mIvRoomStatusArrow!!.backgroundDrawable =
            ContextCompat.getDrawable(
                context, R.drawable.ic_pop_unselect_arrow
            )
    }

    /**
     * 选中的状态
     */
    fun setRightSelect() {
        // This mirrors setLeftSelect: the right label turns blue, the left label turns grey, and
        // both arrows stay as they are.
        mTvRoomStatus!!.setTextColor(
            ContextCompat.getColor(
                context, R.color.cFF555555
            )
        )
        mTvRoomFilter!!.setTextColor(
            ContextCompat.getColor(
                context, R.color.cFF3A6DC4
            )
        )
    }

    /**
     * 未选中状态
     */
    fun setRightUnSelect() {
        // Fully resets the right tab, both its label and its arrow, and leaves the left tab alone.
        mTvRoomFilter!!.setTextColor(
            ContextCompat.getColor(
                context, R.color.cFF555555
            )
        )

        mIvRoomFilterArrow!!.backgroundDrawable =
            ContextCompat.getDrawable(
                context, R.drawable.ic_pop_unselect_arrow
            )
    }

    /**
     * Writes to the left, room-status label.
     */
    fun setLeftData(dateStr: String) {
        mTvRoomStatus?.text = dateStr
    }

    /**
     * Writes to the right, room-filter label.
     */
    fun setRightData(keyStr: String) {
        mTvRoomFilter?.text = keyStr
    }


    /**
     * Until this is called, taps on either tab have no visible effect, because onClick checks for
     * a listener first.
     */
    fun setFilterListener(filterListener: IFilterListener) {
        mFilterListener = filterListener
    }

    /**
     * 筛选监听
     */
    interface IFilterListener {
        fun onFilterClick(position: Int)
    }
}
