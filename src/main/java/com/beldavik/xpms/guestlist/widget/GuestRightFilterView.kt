/*
 * Shows the guest list filter panel: a height-capped list of filter groups driven by
 * ModifyFoldFilterAdapter, with a clear row and a confirm button. setData hands the groups to the
 * adapter. Whenever the adapter reports a state change, the reset text is greyed or highlighted
 * depending on whether anything is selected. Clear asks the adapter to reset, and confirm reads
 * six filter strings from the adapter and passes them to the registered OperateListener.
 */
package com.beldavik.xpms.guestlist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdarex.common.customview.MaxHeightRecyclerView
import com.beldavik.xpms.guestlist.R
import com.beldavik.xpms.guestlist.adapter.ModifyFoldFilterAdapter
import com.beldavik.xpms.guestlistr.bean.FilterGroupBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 客户列表筛选
 */
class GuestRightFilterView : FrameLayout,View.OnClickListener{

    lateinit var mClearLl:LinearLayout
    lateinit var mOkTv:TextView
    lateinit var mClearIv:TextView
    /**
     * Kept from the constructor and force-unwrapped later. The constructor already throws
     * NullPointerException on a null context, so this is non-null once initView runs.
     */
    private var mContext:Context?=null

    private var mListener:OperateListener?=null
    private var mRecyclerView: MaxHeightRecyclerView?=null
    private var mFilterAdapter: ModifyFoldFilterAdapter?=null

    constructor(context: Context?):this(context,null)
    constructor(context: Context?,attrs: AttributeSet?):this(context,attrs,-1)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context!!, attrs, defStyleAttr){
        mContext = context
        initView()
    }

    private fun initView(){
        // Passing this with true attaches the inflated layout as a child of this FrameLayout, so
        // the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.guest_filter_list_layout,this,true)

        mClearLl = findViewById(R.id.clear_ll)
        mOkTv = findViewById(R.id.select_ok_tv)
        mClearIv = findViewById(R.id.reset_tv)

        mClearLl.setOnClickListener(this)
        mOkTv.setOnClickListener(this)

        mRecyclerView = findViewById(R.id.recyclerview)
        mFilterAdapter = ModifyFoldFilterAdapter(mContext!!)

        mRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = mFilterAdapter
        }

        // When getSelect() is false, reset_tv gets the grey clear icon and grey text. Otherwise it
        // gets the trash icon and the other colour. Both run on every state change the adapter
        // reports.
        mFilterAdapter?.stateChangedLisener = object :ModifyFoldFilterAdapter.StateChangedLisener{
            override fun onStateChanged() {
                if (!mFilterAdapter!!.getSelect()){
                    mClearIv?.let { it.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext!!,R.drawable.ic_clear_all_gray),null,null,null) }
                    mClearIv?.let { it.setTextColor(ContextCompat.getColor(mContext!!,R.color.cC5CBCE)) }
                }else{
                    mClearIv?.let { it.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext!!,R.drawable.ic_clear_trash),null,null,null) }
                    mClearIv?.let { it.setTextColor(ContextCompat.getColor(mContext!!,R.color.cFF3A6DC4)) }
                }
            }
        }
    }

    /**
     * Replaces the adapter's groups. The adapter is created in initView during construction, so
     * this call always reaches it.
     */
    fun setData(dataList:List<FilterGroupBean>){
        mFilterAdapter?.setDataList(dataList)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.clear_ll->{
                mFilterAdapter?.reset()
            }
            R.id.select_ok_tv->{
                // With no listener registered, confirm does nothing except the tracking call
                // below. Each getter's result, null included, is passed through as is.
                mListener?.let {
                    it.onOperate(
                        mFilterAdapter?.getRoomStates(),
                        mFilterAdapter?.getPayType(),
                        mFilterAdapter?.getLayoutIds(),
                        mFilterAdapter?.getChannelCodes(),
                        mFilterAdapter?.getOrderType(),
                        mFilterAdapter?.getCheckedInType())
                }
            }
        }
        // Runs after the when for every click, including ones whose id matches neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

     fun setOperateListener(listener: OperateListener){
         this.mListener = listener
    }

    interface OperateListener{
        fun onOperate(roomStates:String?,payType:String?,layoutIds:String?,channelCodes:String?,orderType:String?,checkedInType:String?)
    }
}
