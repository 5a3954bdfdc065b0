/*
 * A filter bar with two clickable areas, rl_room_status on the left and rl_room_filter on the
 * right. When a listener is set, clicking an area turns its text and arrow to the selected style
 * and reports 0 for the left or 1 for the right through IFilterListener. The view never reverts
 * that style itself; callers restore or force each side with the four set*Select methods. Every
 * click is passed to SensorsDataAutoTrackHelper, whether or not a listener is set.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.jetbrains.anko.backgroundDrawable

class FilterView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Nullable and reached with ?., so a layout that lacks one of these ids leaves that part
     * unstyled instead of throwing.
     */
    private var mTvRoomStatus: TextView? = null
    private var mIvRoomStatusArrow: ImageView? = null
    private var mTvRoomFilter: TextView? = null
    private var mIvRoomFilterArrow: ImageView? = null

    private var mFilterListener: IFilterListener ? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_filter_layout, this, true)
        // Listeners sit on the container areas, not on the texts or arrows, so onClick matches the
        // container ids.
        this.findViewById<View>(R.id.rl_room_status).setOnClickListener(this)
        this.findViewById<View>(R.id.rl_room_filter).setOnClickListener(this)
        mTvRoomStatus = findViewById(R.id.tv_room_status)
        mIvRoomStatusArrow = findViewById(R.id.iv_room_status_arrow)
        mTvRoomFilter = findViewById(R.id.tv_room_filter)
        mIvRoomFilterArrow = findViewById(R.id.iv_room_filter_arrow)
    }


    override fun onClick(v: View) {
        if (v.id == R.id.rl_room_status) {
            // With no listener, a click changes no styling and is only tracked.
            if (mFilterListener != null) {
                mIvRoomStatusArrow?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pop_select_arrow)
                mTvRoomStatus?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                // 0 identifies the left area.
                mFilterListener?.onFilterClick(0)
            }
        } else if (v.id == R.id.rl_room_filter) {
            if (mFilterListener != null) {
                mIvRoomFilterArrow?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pop_select_arrow)
                mTvRoomFilter?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                // 1 identifies the right area.
                mFilterListener?.onFilterClick(1)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Restores only the left side, to colour cFF555555 and the unselected arrow; the right side is
     * untouched.
     */
    fun setLeftUnSelect() {
        mTvRoomStatus?.setTextColor(ContextCompat.getColor(context, R.color.cFF555555))
        mIvRoomStatusArrow?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pop_unselect_arrow)
    }

    fun setLeftSelect() {
        mTvRoomStatus?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvRoomStatusArrow?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pop_select_arrow)
    }

    /**
     * Same reset as setLeftUnSelect, applied to the right area only.
     */
    fun setRightUnSelect() {
        mTvRoomFilter?.setTextColor(ContextCompat.getColor(context, R.color.cFF555555))
        mIvRoomFilterArrow?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pop_unselect_arrow)
    }

    fun setRightSelect() {
        mTvRoomFilter?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        mIvRoomFilterArrow?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pop_select_arrow)
    }

    /**
     * Replaces any earlier listener; the parameter is non-null, so a listener cannot be cleared
     * through this method.
     */
    fun setFilterListener(filterListener: IFilterListener) {
        this.mFilterListener = filterListener
    }

    /**
     * Positions are 0 and 1 here, unlike BookTitleView's 1 and 2.
     */
    interface IFilterListener {
        fun onFilterClick(position: Int)
    }


}
