/*
 * Shows a second list of selectable filter chips that behaves the same way as the left-side
 * adapter. Each bean's isSelect flag drives the drawing, and currentHashMap records selected
 * positions as index to filterCode. saveHistory moves that map into historyHashMap, and
 * recoverFromHistory merges the saved entries back and reapplies the flags. Each tap flips one
 * flag, rebuilds the current map, calls the clear-button listener and then notifyChange.
 * getCheckInfo reports the selected codes.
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

class RecordRightPayAdapter : BaseRecyclerAdapter<FilterBean>() {

    /**
     * Host hook called after every chip tap; the bulk operations below never invoke it.
     */
    interface IRecordRightClearListener {
        fun updateOperate()
    }
    //维护历史记账
    var historyHashMap= HashMap<Int, String>()

    //维护当前记账
    var currentHashMap= HashMap<Int, String>()

    private var mClearButtonStatus: IRecordRightClearListener? = null

    fun setOnClearButtonListener(listener: IRecordRightClearListener) {
        mClearButtonStatus = listener
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<FilterBean> {
        return RoomTypeHolder(parent.context, parent)
    }
    /**
     * Recomputes the map from scratch; with items X and Y where only Y is selected, the result is
     * {1=Y}.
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
     * History entries are added on top of whatever current already holds, and then every item's
     * flag is set from key presence; with current empty and history {1=Y}, only item 1 is selected
     * afterwards.
     */
    fun recoverFromHistory(){
        currentHashMap.putAll(historyHashMap)
        getDataList().forEachIndexed { index, record ->
            record.isSelect = currentHashMap.containsKey(index)
        }
        notifyDataSetChanged()
    }
    /**
     * Snapshots the current map into history, then empties current without changing any flag.
     */
    fun saveHistory(){
        historyHashMap.clear()
        historyHashMap.putAll(currentHashMap)
        currentHashMap.clear()
    }
    /**
     * Clears only the current map; it neither restores flags nor touches history.
     */
    fun rollbackToHistory(){
        currentHashMap.clear()
    }
    /**
     * Deselects all items and empties the current map, while history is kept for a later
     * recoverFromHistory.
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
            // Flipping isSelect on the bound bean keeps the selection in the data list, so
            // rebinding draws it the same way.
            linearLayout?.setOnClickListener {
                filterBean.isSelect = !filterBean.isSelect
                resetHashMap()
                mClearButtonStatus?.updateOperate()
                notifyChange()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Both branches set typeface, colour and background, so a reused holder never keeps
            // the previous item's look.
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
     * Builds the selected codes from the flags in list order with commas between them; for X and Y
     * both selected it returns "X,Y", and with none selected it returns an empty string.
     */
    fun getCheckInfo():String{
        val  sb=StringBuilder()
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
