/*
 * Shows floors as toggle chips. Tapping a chip flips its isSelect flag, refreshes the list,
 * rebuilds currentHashMap from the flags and then tells the clear-button listener. Both maps key
 * floor ids by list position: currentHashMap mirrors the live selection and historyHashMap holds a
 * saved copy. saveHistory moves the current map into history, and recoverFromHistory merges
 * history back and re-derives every flag by position. Position keys stay meaningful only while
 * dataList keeps the same order; getCheckInfo reads the flags, not the maps.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.util.IClearButtonStatusListener
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

import java.util.HashMap

import org.jetbrains.anko.backgroundDrawable

class RoomFloorAdapter : BaseRecyclerAdapter<RealTimeRoom.RoomFloor>() {
    private var mClearButtonStatus: IClearButtonStatusListener? = null
    /**
     * Filled only by saveHistory; values are floor ids as text.
     */
    var historyHashMap: HashMap<Int, String> = hashMapOf()
    /**
     * Rebuilt from the flags on each tap and emptied by saveHistory, rollbackToHistory and
     * clearAllSelected.
     */
    var currentHashMap: HashMap<Int, String> = hashMapOf()


    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RealTimeRoom.RoomFloor> {
        return RoomTypeHolder(parent.context, parent)
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RealTimeRoom.RoomFloor>(
        context,
        root,
        R.layout.item_room_floor_type
    ) {
        private var linearLayout: LinearLayout? = null
        private var roomNameTv: TextView? = null
        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            linearLayout = itemView.findViewById(R.id.ll_container)
        }


        override fun bindData(roomFilterBean: RealTimeRoom.RoomFloor) {
            roomNameTv?.text = roomFilterBean.name

            // resetHashMap runs before the listener, so the listener sees a map that already
            // matches the new flag.
            linearLayout?.setOnClickListener {
                roomFilterBean.isSelect = !roomFilterBean.isSelect
                notifyChange()
                resetHashMap()
                mClearButtonStatus?.onStatusCheck()

            }

            if (roomFilterBean.isSelect) {
                roomNameTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                linearLayout?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_f1f6ff_corner_4)
            } else {
                roomNameTv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                roomNameTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
                linearLayout?.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
            }
        }
    }

    /**
     * Rebuilds the map from every item's flag; selected items at positions 0 and 2 with ids 5 and
     * 7 give {0:"5", 2:"7"}.
     */
    fun resetHashMap() {
        currentHashMap.clear()
        var i = 0
        for (element in dataList) {
            if (element.isSelect) {
                currentHashMap[i] = element.floorId.toString()
            }
            i++
        }
    }

    /**
     * putAll merges without clearing first, so positions already in the current map stay selected
     * even if history lacks them; each flag is then set from whether its position is a key.
     */
    fun recoverFromHistory() {
        currentHashMap.putAll(historyHashMap)
        var i = 0
        for (element in dataList) {
            element.isSelect = currentHashMap.containsKey(i)
            i++
        }
        notifyDataSetChanged()
    }

    /**
     * Leaves the current map empty while item flags stay set, until the next tap rebuilds it.
     */
    fun saveHistory() {
        historyHashMap.clear()
        historyHashMap.putAll(currentHashMap)
        currentHashMap.clear()
    }

    /**
     * Empties only currentHashMap; item flags and historyHashMap are left as they are, and nothing
     * is redrawn.
     */
    fun rollbackToHistory() {
        currentHashMap.clear()
    }

    /**
     * History is kept, so recoverFromHistory can still restore the saved selection after this.
     */
    fun clearAllSelected() {
        currentHashMap.clear()
        for (element in dataList) {
            element.isSelect = false
        }
        notifyDataSetChanged()
    }


    fun setOnClearButtonListener(listener: IClearButtonStatusListener) {
        this.mClearButtonStatus = listener
    }

    /**
     * 获取选中楼层id的字符串,多个用","分隔
     */
    fun getCheckInfo(): String {
        // Joins the ids of selected items in list order: selected ids 3 and 8 give "3,8", and no
        // selection gives an empty string.
        val sb = StringBuilder()
        val dataLists = dataList
        for (realtimeItemBean in dataLists) {
            if (realtimeItemBean.isSelect) {
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(realtimeItemBean.floorId.toString())
            }
        }
        return sb.toString()
    }

}
