/*
 * Lists room type flags as tappable rows. Tapping a row opens the Flutter batch price change page
 * for that flag, then tells the registered IClickListener. Rows are styled by position so the list
 * reads as one card: the first row gets a rounded top, and the last row has no divider.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.bean.direct.CmRoomFlagBean
import com.ixdarex.common.utils.GsonUtil
import com.beldavik.pms.directpirce.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class RoomTypeFlagAdapter(var context: Context) : SimpleBaseAdapter(context) {
    var mDataList = mutableListOf<CmRoomFlagBean>()
    /**
     * Optional; when it is unset, taps still open the page.
     */
    private var mListener : IClickListener?= null

    override fun getItem(position: Int): Any? {
        return mDataList[position]
    }

    override fun getContentItemCount(): Int {
        return mDataList.size
    }

    fun setClickListener(listener: IClickListener) {
        mListener = listener
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_room_type_flag
    }

    /**
     * Position decides the look. The first row gets the rounded-top background and a divider, the
     * last row loses its divider, and middle rows keep theirs. With a single row, the first-row
     * branch wins, so its divider stays visible.
     */
    override fun convert(holder: BaseViewHolder, item: Any?, position: Int) {
        val cmRoomType = item as CmRoomFlagBean
        val tvRoomTypeFlag = holder.getView<TextView>(R.id.room_type_flag_tv) as TextView
        val tvLine = holder.getView<TextView>(R.id.line_tv) as TextView
        tvRoomTypeFlag.text = cmRoomType.name
        if (position == 0) {
            tvLine.visibility = View.VISIBLE
            tvRoomTypeFlag.setBackgroundResource(R.drawable.shape_ffffff_corner_top_8)
        } else if (position == mDataList.size - 1) {
            tvLine.visibility = View.GONE
            tvRoomTypeFlag.setBackgroundResource(R.color.colorWhite)
        } else {
            tvLine.visibility = View.VISIBLE
            tvRoomTypeFlag.setBackgroundResource(R.color.colorWhite)
        }

        tvRoomTypeFlag.setOnClickListener {
            gotoPricePage(cmRoomType.type.toString())
        }
    }

    /**
     * Puts the flag type into the map as roomFlag, and GsonUtil serializes the map as the page's
     * argument string. The listener is called only after the start request is made.
     */
    private fun gotoPricePage(type: String){
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["roomFlag"] = type
        LyFlutterActivity.startActivity(context, "/BatchChangePricePage", GsonUtil.transMapToString(paramsMap))
        mListener?.click()
    }

    fun setData(dataList: List<CmRoomFlagBean>){
        // An empty list replaces the held list with a new empty one. Otherwise the adapter adopts the
        // caller's instance, so later changes to it show up here.
        if (dataList.isEmpty()){
            mDataList = mutableListOf()
        } else{
            mDataList = dataList as MutableList<CmRoomFlagBean>
        }
        notifyDataSetChanged()
    }

    interface IClickListener {
        fun click()
    }

}
