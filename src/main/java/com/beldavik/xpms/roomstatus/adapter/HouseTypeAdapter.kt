/*
 * Shows house types as chips that each toggle on and off, so any number can be selected at once. A
 * tap flips the item's isSelect flag, rebuilds currentHashMap from the flags and then calls the
 * clear-button listener. On bind, the flags choose bold blue or plain grey styling. historyHashMap
 * holds a saved selection: saveHistory moves the current map into it, and recoverFromHistory
 * writes it back onto the flags. getCheckInfo reads the flags directly, not either map.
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import org.jetbrains.anko.setBackgroundDrawable

class HouseTypeAdapter : BaseRecyclerAdapter<RealTimeRoom.HouseType>() {
    /**
     * Optional; when it is null, taps still toggle items but no listener is told.
     */
    private var mClearButtonStatus: IClearButtonStatusListener? = null
    /**
     * Both maps key on list position and hold the item id as text. A saved selection is therefore
     * restored by position, so it lands on other items if dataList is reordered between save and
     * recover.
     */
    var historyHashMap = HashMap<Int, String>()
    var currentHashMap = HashMap<Int, String>()
    fun setOnClearButtonListener(iClearButtonStatusListener: IClearButtonStatusListener) {
        mClearButtonStatus = iClearButtonStatusListener
    }

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RealTimeRoom.HouseType> {
        return RoomTypeHolder(parent.context, parent)
    }

    inner class RoomTypeHolder(context: Context, root: ViewGroup?) : CommonHolder<RealTimeRoom.HouseType>(context, root, R.layout.item_room_floor_type) {
        private var roomNameTv: TextView? = null
        private var linearLayout: LinearLayout? = null
        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById<View>(R.id.room_name_tv) as TextView
            linearLayout = itemView.findViewById<View>(R.id.ll_container) as LinearLayout
        }

        override fun bindData(houseTypeBean: RealTimeRoom.HouseType) {
            if (roomNameTv != null) {
                roomNameTv!!.text = houseTypeBean.name
            }
            if (linearLayout != null) {
                // A new listener is set on every bind so that it captures the item now shown in
                // this recycled row.
                linearLayout!!.setOnClickListener { v ->
                    houseTypeBean.isSelect = !houseTypeBean.isSelect
                    notifyChange()
                    // The flag is flipped before the map is rebuilt, and the listener runs last,
                    // so onStatusCheck sees the map and the flags already in agreement.
                    resetHashMap()
                    if (mClearButtonStatus != null) {
                        mClearButtonStatus!!.onStatusCheck()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            if (houseTypeBean.isSelect) {
                if (roomNameTv != null) {
                    roomNameTv!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
                if (roomNameTv != null) {
                    roomNameTv!!.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
                }
                if (linearLayout != null) {
                    linearLayout!!.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_f1f6ff_corner_4))
                }
            } else {
                if (roomNameTv != null) {
                    roomNameTv!!.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                if (roomNameTv != null) {
                    roomNameTv!!.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
                }
                if (linearLayout != null) {
                    linearLayout!!.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4))
                }
            }
        }
    }

    // Keys are the list positions of the selected items
    fun resetHashMap() {
        currentHashMap.clear()
        var i = 0
        for (houseType in dataList) {
            if (houseType.isSelect) {
                currentHashMap[i] = houseType.id.toString()
            }
            i++
        }
    }

    /**
     * Merges rather than replaces, so entries already in currentHashMap stay. Example: history
     * {0:"4", 2:"9"} and current {1:"7"} give current {0, 1, 2}. Items at positions 0, 1 and 2 end
     * up selected and every other item is cleared.
     */
    fun recoverFromHistory() {
        currentHashMap.putAll(historyHashMap)
        var i = 0
        for (houseType in dataList) {
            if (currentHashMap.containsKey(i)) {
                houseType.isSelect = true
            } else {
                houseType.isSelect = false
            }
            i++
        }
        notifyDataSetChanged()
    }

    /**
     * Current is emptied after the copy. Until the next tap or recover, currentHashMap stays empty
     * even though the isSelect flags are still set.
     */
    fun saveHistory() {
        historyHashMap.clear()
        historyHashMap.putAll(currentHashMap)
        currentHashMap.clear()
    }

    /**
     * Only drops the pending map. The isSelect flags are left as they are, so rows keep their look
     * until a tap or recoverFromHistory rewrites them.
     */
    fun rollbackToHistory() {
        currentHashMap.clear()
    }

    /**
     * Unlike rollbackToHistory, this also clears every flag and refreshes the list; historyHashMap
     * is kept.
     */
    fun clearAllSelected() {
        currentHashMap.clear()
        for (houseType in dataList) {
            houseType.isSelect = false
        }
        notifyDataSetChanged()
    }

    fun getCheckInfo(): String {
        val builder = StringBuilder()
        for (houseType in dataList) {
            if (houseType.isSelect) {
                // Example: ids 4, 7 and 9 with 4 and 9 selected give "4,9". A comma goes only
                // between ids.
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(houseType.id.toString())
            }
        }
        return builder.toString()
    }
}
