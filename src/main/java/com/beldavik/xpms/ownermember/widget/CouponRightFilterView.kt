/*
 * A filter panel that inflates its own layout and shows groups of filter options in a
 * MaxHeightRecyclerView driven by ModifyFoldFilterAdapter. Callers load groups with setData, may
 * then preselect options with initSelectValue, and receive the chosen values through
 * OperateListener when the confirm button is tapped. The clear button resets the adapter, and each
 * selection change restyles the reset label.
 */
package com.beldavik.xpms.ownermember.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdarex.common.bean.ownwemember.CouponFilterGroupBean
import com.ixdarex.common.customview.MaxHeightRecyclerView
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.adapter.ModifyFoldFilterAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CouponRightFilterView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    FrameLayout(context!!, attrs, defStyleAttr), View.OnClickListener {
    /**
     * 清空筛选
     */
    lateinit var mClearLl: LinearLayout
    /**
     * 确认选定
     */
    lateinit var mOkTv: TextView
    /**
     * 清空筛选Tv
     */
    lateinit var mClearIv: TextView

    private var mRecyclerView: MaxHeightRecyclerView? = null

    private var mFilterAdapter: ModifyFoldFilterAdapter? = null

    private var mContext = context

    private var mListener: OperateListener? = null

    /**
     * init must stay below these property declarations, because initializers run in textual order:
     * placed earlier, it would see mContext as null, and mRecyclerView and mFilterAdapter would
     * then be reset to null.
     */
    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(
            R.layout.coupon_filter_list_layout,
            this,
            true
        )
        mClearLl = findViewById(R.id.clear_ll)
        mOkTv = findViewById(R.id.select_ok_tv)
        mClearIv = findViewById(R.id.reset_tv)
        mClearLl.setOnClickListener(this)
        mOkTv.setOnClickListener(this)
        mRecyclerView = findViewById(R.id.recyclerview)
        mFilterAdapter = ModifyFoldFilterAdapter(mContext)
        if (null != mRecyclerView) {
            mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
            mRecyclerView?.adapter = mFilterAdapter
        }
        mFilterAdapter?.

        stateChangedLisener = (object : ModifyFoldFilterAdapter.StateChangedLisener {
            override fun onStateChanged() {
                // When the adapter's getSelect is false, the reset label gets ic_clear_all_gray
                // and one colour; otherwise it gets ic_clear_trash and another, so the label
                // follows the adapter's selection state.
                if (!mFilterAdapter!!.getSelect()) {
                    mClearIv.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(mContext!!, R.drawable.ic_clear_all_gray), null, null, null
                    )
                    mClearIv.setTextColor(ContextCompat.getColor(mContext!!, R.color.cC5CBCE))
                } else {
                    mClearIv.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(mContext!!, R.drawable.ic_clear_trash), null, null, null
                    )
                    mClearIv.setTextColor(ContextCompat.getColor(mContext!!, R.color.cFF3A6DC4))
                }
            }
        })

    }

    /**
     * 首次进入选中值
     */
    fun initSelectValue(selectValues: Map<String, String>) {
        // An empty map returns before the adapter is touched or refreshed.
        if(selectValues.isEmpty()){
            return
        }
        // This reads the adapter's current groups, so call it after setData. Keys are paramCode
        // values and each value is a comma-separated id list: for example, {"type": "3,5"} marks
        // the options with ids "3" and "5" in the group whose paramCode is "type". Options are
        // only set, never cleared, and unmatched keys or ids are skipped.
        val dataList = mFilterAdapter!!.getDataList()
        for(key in selectValues.keys){
            for(bean in dataList){
                if(key==bean.paramCode){
                    val split = selectValues[key]!!.split(",")
                    for(id in split){
                        // A group matching a key must have non-null filterDetails, or the !!
                        // throws; the break stops at the first option with that id.
                        for(bean1 in bean.filterDetails!!){
                            if(bean1.id==id){
                                bean1.isSelect=true
                                break
                            }
                        }
                    }
                }
            }
        }
        // The same list is passed back so the adapter picks up the new flags.
        mFilterAdapter?.setDataList(dataList)
    }


    fun setData(dataList: List<CouponFilterGroupBean>) {
        mFilterAdapter?.setDataList(dataList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear_ll -> {
                //清空筛选
                if (null != mFilterAdapter) {
                    mFilterAdapter?.reset()
                }
            }
            R.id.select_ok_tv -> {
                if (null != mFilterAdapter && null != mListener) {
                    // Without a listener, the confirm tap does nothing; with one, the listener
                    // gets the adapter's getSelectData map.
                    mListener!!.onOperate(mFilterAdapter!!.getSelectData())
                }
            }
            else -> {
            }
        }
        // Every click, handled or not, is recorded by the auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setOperateListener(listener: OperateListener) {
        mListener = listener
    }

    interface OperateListener {
        fun onOperate(selectDataMap: Map<String, String>)
    }

}
