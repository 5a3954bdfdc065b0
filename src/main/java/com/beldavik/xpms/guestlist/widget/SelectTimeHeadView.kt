/*
 * Shows a three-column grid of time options and reports the chosen one to an IClickListener.
 * addDatas and selectFromDatas mark items selected and push the list into FilterAdapter, which
 * calls back onItemClick when an item is tapped. An item with id 0 is the "select a time" choice:
 * it reports onSelectTime(true) and hides the hint. Any other item reports onSelectTime(false),
 * requests data for its id and name, and shows the hint.
 */
package com.beldavik.xpms.guestlist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.order.AttachmentFilterBean
import com.beldavik.xpms.guestlist.R
import com.beldavik.xpms.guestlist.adapter.FilterAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SelectTimeHeadView :RelativeLayout, View.OnClickListener, FilterAdapter.IItemClickListener{

    private var mRecyclerView:RecyclerView?=null
    private var mFilterAdapter:FilterAdapter?=null
    private lateinit var mTimeNoSelectHint:TextView

    /**
     * Any callback that reaches this before setClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener:IClickListener


    constructor(context: Context):this(context,null)
    constructor(context: Context,attrs: AttributeSet?):this(context,attrs,-1)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView(){
        val view = LayoutInflater.from(context).inflate(R.layout.view_select_time_head,this,true)
        mRecyclerView = view.findViewById(R.id.recyclerview)
        mTimeNoSelectHint = view.findViewById(R.id.time_no_select_hint)

        // Turns off nested scrolling and focus so the grid does not take scroll or focus itself.
        mRecyclerView?.isNestedScrollingEnabled = false
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isFocusable = false

        mFilterAdapter = FilterAdapter(context)
        mFilterAdapter?.setTimeListener(this)
        mRecyclerView?.let {
            it.layoutManager = GridLayoutManager(it.context,3)
            it.adapter = mFilterAdapter
        }
    }

    fun addDatas(datas:List<AttachmentFilterBean.State>){
        // Items with id 0 are set selected, but nothing is cleared, so any other item already
        // flagged keeps its flag.
        for(state in datas){
            if(0L == state.id ){
                state.isSelect = true
            }
        }
        mFilterAdapter?.setDataList(datas)
    }

    /**
     * 外部选中哪个时间Item
     */
    fun selectFromDatas(id:String, datas:List<AttachmentFilterBean.State>){
        var selectItem:AttachmentFilterBean.State? = null
        // With an empty list the loop body never runs, so an unparsable id does not throw. For
        // example, ids [0, 7, 30] with id "7" mark item 7, clear items 0 and 30, then call
        // onSelectTime(false) and onRequestData(7, name).
        for (item in datas){
            // id must parse as a Long or this throws NumberFormatException. Only the first match
            // is marked, and once it is found every other item is cleared.
            if(id.toLong() == item.id){
                selectItem = item
                item.isSelect = true
                break
            }
        }
        // With no match, flags are left as they were. The list is still pushed to the adapter, but
        // the listener is not called.
        selectItem?.let { sel -> for (other in datas) { if (other !== sel) other.isSelect = false } }
        mFilterAdapter?.setDataList(datas)
        selectItem?.let {
            mListener.onSelectTime(false)
            mListener.onRequestData(it.id,it.name)
            mTimeNoSelectHint.visibility = View.VISIBLE
        }
    }

    /**
     * 时间item点击回调
     */
    override fun onItemClick(data: AttachmentFilterBean.State) {
        var item:AttachmentFilterBean.State? = data
        item?.let {
            if (0L==it.id){
                mListener.onSelectTime(true)
                mTimeNoSelectHint.visibility = View.GONE
            }else{
                mListener.onSelectTime(false)
                mListener.onRequestData(it.id,it.name)
                mTimeNoSelectHint.visibility = View.VISIBLE
            }
        }

    }


    fun setClickListener(listener:IClickListener){
        this@SelectTimeHeadView.mListener = listener
    }

    /**
     * Only records the click with the tracking helper.
     */
    override fun onClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    interface IClickListener{
        fun onSelectTime(isOk:Boolean)
        fun onRequestData(id:Long,title:String)//item 的id 和文本内容
    }
}
