/*
 * Shows selectable filter chips and keeps a two-level selection memory keyed by list position.
 * Each FilterBean's isSelect flag is the displayed state. currentHashMap mirrors the flags as
 * index to filterCode and is rebuilt on every tap, while historyHashMap holds a snapshot that
 * saveHistory takes and recoverFromHistory merges back. A tap toggles the flag, rebuilds the map,
 * informs the listener and calls notifyChange, and getCheckInfo turns the flags into a
 * comma-separated code string.
 */
package com.beldavik.xpms.lyfullhouse.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.FilterBean
import com.beldavik.xpms.lyfullhouse.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

import org.jetbrains.anko.backgroundDrawable

class RecordLeftAdapter : BaseRecyclerAdapter<FilterBean>() {

    /**
     * Called after each chip tap so the host can refresh its operate state; clearAllSelected and
     * recoverFromHistory do not call it.
     */
    interface IRecordLeftClearListener {
        fun updateOperate()
    }

    //维护历史记账
    var historyHashMap= HashMap<Int, String>()

    //维护当前记账
    var currentHashMap= HashMap<Int, String>()

    private var mClearButtonStatus: IRecordLeftClearListener? = null

    fun setOnClearButtonListener(listener: IRecordLeftClearListener) {
        mClearButtonStatus = listener
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<FilterBean> {
        return RoomTypeHolder(parent.context, parent)
    }

    /**
     * Rebuilds the map from the flags; for codes A, B and C with A and C selected, the map becomes
     * {0=A, 2=C}.
     */
    fun resetHashMap(){
        currentHashMap.clear()
        getDataList().forEachIndexed { index, filterBean ->
            if(filterBean.isSelect){
                currentHashMap.put(index,filterBean.filterCode)
            }
        }

    }
    /**
     * Merges the snapshot into the current map without clearing it first, then selects exactly the
     * items whose index is a key; with history {0=A} and current {2=C}, items 0 and 2 end up
     * selected.
     */
    fun recoverFromHistory(){
        currentHashMap.putAll(historyHashMap)
        getDataList().forEachIndexed { index, record ->
            record.isSelect = currentHashMap.containsKey(index)
        }
        notifyDataSetChanged()
    }
    /**
     * Moves the current map into history and leaves current empty; the isSelect flags are
     * untouched.
     */
    fun saveHistory(){
        historyHashMap.clear()
        historyHashMap.putAll(currentHashMap)
        currentHashMap.clear()
    }
    /**
     * Drops only the current map; the flags and the history snapshot stay as they are.
     */
    fun rollbackToHistory(){
        currentHashMap.clear()
    }
    /**
     * Unselects every item and empties the current map, but keeps the history snapshot.
     */
    fun clearAllSelected(){
        currentHashMap.clear()
        getDataList().forEach {
            it.isSelect=false
        }
        notifyDataSetChanged()
    }





    inner class RoomTypeHolder(context: Context, root: ViewGroup) :
        CommonHolder<FilterBean>(context, root, R.layout.item_room_floor_type) {
        private var roomNameTv: TextView? = null
        private var linearLayout: LinearLayout? = null

        override fun findViews(itemView: View) {
            this.roomNameTv = itemView.findViewById(R.id.room_name_tv)
            this.linearLayout = itemView.findViewById(R.id.ll_container)
        }

        override fun bindData(filterBean: FilterBean) {
            roomNameTv?.text = filterBean.filterName
            // The click toggles the bound bean itself, so the new state lives in the data list and
            // survives rebinding.
            linearLayout?.setOnClickListener {

                filterBean.isSelect = !filterBean.isSelect
                resetHashMap()
                mClearButtonStatus?.updateOperate()
                notifyChange()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Selected chips get bold text and the highlight colour and background; the else
            // branch resets both, which matters because holders are reused.
            if (filterBean.isSelect) {
                roomNameTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                linearLayout?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_4d4487fa_fff1f6ff_corner_4)
            } else {
                roomNameTv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
                linearLayout?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)

            }
        }
    }
    /**
     * Joins the filterCode of each selected item in list order with commas, reading the flags
     * rather than the maps; it returns an empty string when nothing is selected.
     */
    fun getCheckInfo():String{
        val  sb= StringBuilder()
        getDataList().forEachIndexed { index, record ->
            if(record.isSelect){
              sb.apply {
                  if (isNotEmpty())append(",")
                  append(record.filterCode)
              }
            }
        }
        return sb.toString()
    }
}
