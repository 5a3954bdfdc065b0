/*
 * Shows a list of filter groups as GroupFilterView rows and keeps the chosen filter for each group
 * in two maps: mTempMap holds edits in progress and mSelectMap holds the confirmed choice. setData
 * resets both maps and builds one row per group. Each row's callback writes into mTempMap under
 * its own group, and the clear button empties it. The confirm button copies mTempMap into
 * mSelectMap and hands it to the listener. notifyFilter goes the other way: it drops unconfirmed
 * edits and pushes mSelectMap back into the rows. The clear button's colour and icon show whether
 * mTempMap is empty.
 */
package com.beldavik.xpms.lychannelorder.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.bean.FilterBean
import com.beldavik.xpms.lychannelorder.bean.FilterGroupBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.LinkedHashMap

class ChannelFilterView : FrameLayout, View.OnClickListener {
    /**
     * Only the confirm button notifies it. While it is unset, confirm still copies the edits into
     * mSelectMap but tells no one.
     */
    private var mListener: OperateListener? = null
    lateinit var mFilterLL: LinearLayout
    lateinit var mClearLl: LinearLayout
    lateinit var mOkTv: TextView
    lateinit var mClearIv: ImageView

    /**
     * 选择的过滤条件
     */
    var mSelectMap: MutableMap<FilterGroupBean, FilterBean> = LinkedHashMap()

    /**
     * 临时操作的数据，点击确认后再同步到mSelectMap;
     */
    var mTempMap: MutableMap<FilterGroupBean, FilterBean> = LinkedHashMap()
    /**
     * This label and mClearIv are restyled together by updateClearView.
     */
    private lateinit var clear_tv: TextView


    constructor(context: Context?) : this(context, null)

    /**
     * Passes -1 as defStyleAttr.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * The context parameter may be declared nullable, but it must not be null: it is asserted
     * before it reaches FrameLayout.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context!!, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // The layout is attached to this view, and the lateinit fields set below must be assigned
        // here before any other method runs.
        LayoutInflater.from(context).inflate(R.layout.channel_filter_list_layout, this, true)
        mFilterLL = findViewById(R.id.filter_sl)
        mClearLl = findViewById(R.id.clear_ll)
        mOkTv = findViewById(R.id.select_ok_tv)
        mClearIv = findViewById(R.id.clear_iv)
        clear_tv = findViewById(R.id.clear_tv)
        mClearLl.setOnClickListener(this)
        mOkTv.setOnClickListener(this)
    }

    /**
     * Both maps are cleared so that choices from earlier data are not carried over. Rows are
     * appended in list order.
     */
    fun setData(dataList: List<FilterGroupBean>) {
        mFilterLL.removeAllViews()
        mSelectMap.clear()
        mTempMap.clear()
        updateClearView(mTempMap.isEmpty())
        for (i in dataList.indices) {
            val filterView = getGroupFilterView(dataList[i])
            mFilterLL.addView(filterView)
        }
    }

    /**
     * The tag stores the group so notifyFilter can find each row's selection. The callback
     * captures this same group instance as its map key. filterList must not be null.
     */
    private fun getGroupFilterView(filterGroupBean: FilterGroupBean): GroupFilterView {
        val filterView = GroupFilterView(context)
        filterView.setTitle(filterGroupBean.name ?: "")
        filterView.setAllGroupSingle(false)
        filterView.setTag(filterGroupBean)
        filterView.setColumn(2)
        filterView.setShowMoreTv(4)
        val filterBeanList = filterGroupBean.filterList!!
        filterView.setData(filterBeanList)
        filterView.setFilterListener(object : GroupFilterView.OperateFilterListener {
            override fun onOperate(filterBean: FilterBean?) {
                // A null pick means the group has nothing selected. Removing its key keeps
                // mTempMap limited to selected groups, so its emptiness drives the clear button.
                if (filterBean == null) {
                    mTempMap.remove(filterGroupBean)
                } else {
                    mTempMap[filterGroupBean] = filterBean
                }
                updateClearView(mTempMap.isEmpty())
            }
        })
        return filterView
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear_ll -> {
                // The cast assumes every child is a GroupFilterView, which holds while setData is
                // the only code that adds children.
                for (index in 0 until mFilterLL.getChildCount()) {
                    var view = mFilterLL.getChildAt(index) as GroupFilterView
                    view.setSelectFilter(null)
                }
                mTempMap.clear()
                updateClearView(mTempMap.isEmpty())
            }
            R.id.select_ok_tv -> {
                // Clearing before copying makes groups that were removed from mTempMap drop out
                // too. The listener receives mSelectMap itself, so later confirms or setData calls
                // change the map it holds.
                mSelectMap.clear()
                for (mutableEntry in mTempMap.entries) {
                    mSelectMap[mutableEntry.key] = mutableEntry.value
                }
                mListener?.onOperate(mSelectMap)
            }
        }
        // Analytics tracking runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setOperateListener(listener: OperateListener) {
        this.mListener = listener
    }

    /**
     * Throws away unconfirmed edits by rebuilding mTempMap from mSelectMap. A row whose group has
     * no entry gets updateFilter(null).
     */
    fun notifyFilter() {
        mTempMap.clear()
        for (mutableEntry in mSelectMap.entries) {
            mTempMap[mutableEntry.key] = mutableEntry.value
        }
        updateClearView(mTempMap.isEmpty())
        for (index in 0 until mFilterLL.getChildCount()) {
            var view = mFilterLL.getChildAt(index) as GroupFilterView
            var filterBean = mSelectMap[view.getTag() as FilterGroupBean]
            view.updateFilter(filterBean)
        }
    }

    /**
     * true gives a grey label and gray icon; false gives a blue label and trash icon.
     */
    private fun updateClearView(isClear: Boolean) {
        if (isClear) {
            clear_tv.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
            mClearIv.setBackgroundResource(R.drawable.ic_clear_all_gray)
        } else {
            clear_tv.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            mClearIv.setBackgroundResource(R.drawable.ic_clear_trash)
        }
    }

    interface OperateListener {
        fun onOperate(map: Map<FilterGroupBean, FilterBean>)
    }

}
