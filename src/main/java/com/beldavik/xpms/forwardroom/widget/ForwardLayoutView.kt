/*
 * Shows one inflated cell per ForwardLayoutCell. setData clears the old children and adds a cell
 * for each entry, fixing each one at 82 by 62 dp. getChildView fills each cell's stock count and
 * price, colours its line strip by isYesterDay, and picks text colours from isWhichDay and the
 * stock.
 */
package com.beldavik.xpms.forwardroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.forwardroom.R

class ForwardLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 设置数据
     * @param layoutList List<RoomTypeBean.ForwardLayoutCell> 为空时只清空子视图
     */
    fun setData(layoutList: List<RoomTypeBean.ForwardLayoutCell>?) {
        // Children are removed before the empty check, so a null or empty list leaves the view
        // blank instead of keeping stale cells.
        removeAllViews()
        if (layoutList.isNullOrEmpty()) return

        for (data in layoutList) {
            val childView = getChildView(data)
            addView(childView)
            // The params are read only after addView, because the cell was inflated without a
            // parent and gets its LinearLayout params only when it is added.
            val layoutParams = childView.layoutParams
            layoutParams.width = SizeUtils.dp2px(82.0f)
            layoutParams.height = SizeUtils.dp2px(62.0f)
            childView.layoutParams = layoutParams
        }
    }

    private fun getChildView(layoutData: RoomTypeBean.ForwardLayoutCell): View {
        // Inflating with a null parent drops the root attributes of the item layout, which is why
        // setData sizes each cell afterwards.
        val view = LayoutInflater.from(context).inflate(R.layout.forward_layout_content_item, null)
        val roomNumTv = view.findViewById<TextView>(R.id.room_num_tv)
        val roomPriceTv = view.findViewById<TextView>(R.id.room_price_tv)
        val lineTv = view.findViewById<TextView>(R.id.line_tv)
        // The count is followed by a space and the forward_jian string, so a stock of 3 shows as
        // "3 " plus that text.
        roomNumTv.text = "${layoutData.remainderStock} ${context.getString(R.string.forward_jian)}"
        roomPriceTv.text = CommonUtils.changeMoney(layoutData.rackRate)
        // The line strip takes the FF6543 colour for the isYesterDay cell and F1F3F5 otherwise.
        if (layoutData.isYesterDay) {
            lineTv.setBackgroundColor(ContextCompat.getColor(context, R.color.cFFFF6543))
        } else {
            lineTv.setBackgroundColor(ContextCompat.getColor(context, R.color.cFFF1F3F5))
        }
        // A negative isWhichDay switches both texts to the cA3 colour set. In either set, a
        // stock of zero or less uses the F33B3B colour for the count.
        if (layoutData.isWhichDay < 0){
            if (layoutData.remainderStock <= 0) {
                roomNumTv.setTextColor(ContextCompat.getColor(context, R.color.cA3F33B3B))
            } else {
                roomNumTv.setTextColor(ContextCompat.getColor(context, R.color.cA3666666))
            }
            roomPriceTv.setTextColor(ContextCompat.getColor(context, R.color.cA3969FA3))
        }else{
            if (layoutData.remainderStock <= 0) {
                roomNumTv.setTextColor(ContextCompat.getColor(context, R.color.cFFF33B3B))
            } else {
                roomNumTv.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
            }
            roomPriceTv.setTextColor(ContextCompat.getColor(context, R.color.cFF969FA3))
        }
        return view
    }
}
