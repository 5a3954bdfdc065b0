/*
 * Shows selectable filter items: a tap flips a FilterBean's isSelect flag, and the selection is
 * kept as a map from list position to filterCode. After each tap, currentHashMap is rebuilt from
 * the flags and the registered IRecordRightClearListener is notified. historyHashMap holds a
 * snapshot taken by saveHistory, which recoverFromHistory merges back onto the flags. getCheckInfo
 * turns the flagged items into a comma-separated code string.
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
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import org.jetbrains.anko.backgroundDrawable

class RecordRightRechargeAdapter : BaseRecyclerAdapter<FilterBean>() {

    /**
     * Notified after every tap, once currentHashMap already reflects the new selection.
     */
    private var mClearButtonStatus: IRecordRightClearListener? = null

    fun setOnClearButtonListener(listener: IRecordRightClearListener) {
        this.mClearButtonStatus = listener
    }

    /**
     * Snapshot of currentHashMap taken by saveHistory, keyed by position in the data list like the
     * current map.
     */
    var historyHashMap = HashMap<Int, String>()
    var currentHashMap = HashMap<Int, String>()

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<FilterBean> {
        return RoomTypeHolder(parent.context, parent)
    }

    /**
     * Rebuilds the map from the isSelect flags. With items A, B and C and only C selected, the map
     * ends as {2 = C's filterCode}.
     */
    fun resetHashMap() {
        currentHashMap.clear()
        var index = 0
        for (item in getDataList()) {
            if (item.isSelect) {
                currentHashMap[index] = item.filterCode
            }
            index++
        }
    }

    /**
     * putAll does not clear currentHashMap first, so its existing entries survive. Each item is
     * then flagged if its position is a key in either map.
     */
    fun recoverFromHistory() {
        currentHashMap.putAll(historyHashMap)
        var index = 0
        for (item in getDataList()) {
            item.isSelect = currentHashMap.contains(index)
            index++
        }
        notifyDataSetChanged()
    }

    /**
     * The current map is empty after this call, so recoverFromHistory restores this snapshot alone
     * unless resetHashMap runs in between.
     */
    fun saveHistory() {
        historyHashMap.clear()
        historyHashMap.putAll(currentHashMap)
        currentHashMap.clear()
    }

    /**
     * Only empties the current map; the item flags and the display stay as they are.
     */
    fun rollbackToHistory() {
        currentHashMap.clear()
    }

    fun clearAllSelected() {
        currentHashMap.clear()
        for (item in getDataList()) {
            item.isSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * For codes a, b and c with a and b selected, the loop builds "a,b," and trimEnd yields "a,b".
     * With no selection the result is an empty string.
     */
    fun getCheckInfo(): String {
        val data = StringBuilder()
        var i = 0
        for (bean in getDataList()) {
            if (bean.isSelect) {
                data.append(bean.filterCode)
                if (i <= getDataList().size - 2) {//如果当前下标小于等于集合大小-2
                    //拼接逗号
                    data.append(",")
                }
            }
            i++
        }
        return data.toString().trimEnd(',')
    }

    /**
     * Each bind attaches a fresh click listener tied to that row's FilterBean, then applies either
     * the selected style (bold text, highlighted background) or the unselected style (normal text,
     * plain background).
     */
    inner class RoomTypeHolder(context: Context, root: ViewGroup) :
        CommonHolder<FilterBean>(context, root, R.layout.item_room_floor_type) {
        private var linearLayout: LinearLayout? = null
        private var roomNameTv: TextView? = null

        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            linearLayout = itemView.findViewById(R.id.ll_container)
        }

        override fun bindData(filterBean: FilterBean) {
            roomNameTv?.text = filterBean.filterName
            linearLayout?.run {
                setOnClickListener {
                    // The flag changes before resetHashMap so that the rebuilt map includes this
                    // tap.
                    filterBean.isSelect = !filterBean.isSelect
                    resetHashMap()
                    mClearButtonStatus?.updateOperate()
                    notifyChange()
                }
            }

            if (filterBean.isSelect) {
                roomNameTv?.run {
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setTextColor(
                        ContextCompat.getColor(
                            this@RoomTypeHolder.context,
                            R.color.cFF3A6DC4
                        )
                    )
                }
                linearLayout?.backgroundDrawable =
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.shape_4d4487fa_fff1f6ff_corner_4
                    )
            } else {
                roomNameTv?.run {
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    setTextColor(
                        ContextCompat.getColor(
                            this@RoomTypeHolder.context,
                            R.color.cFF5D6572
                        )
                    )
                }
                linearLayout?.backgroundDrawable =
                    ContextCompat.getDrawable(context, R.drawable.shape_f5f7fa_corner_4)
            }
        }

    }

    /**
     * Implemented by the owner to react after each selection change.
     */
    interface IRecordRightClearListener {
        fun updateOperate()
    }

}
