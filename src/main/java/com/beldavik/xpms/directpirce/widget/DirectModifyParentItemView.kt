/*
 * Renders one row of a grid as a horizontal bar of seven inflated cells. Each cell shows a stock
 * pair, plus either channel stock or a formatted benchmark price, for one RoomTypeStockPriceBean.
 * The cells are built once at construction and refilled by either setData overload, which maps
 * list entries to child cells by their position in the list. The three-argument overload
 * alternates backgrounds by row and reports clicks through IPosClickListener. The five-argument
 * overload draws a single or range selection and reports clicks through OnItemClickListener.
 */
package com.beldavik.xpms.directpirce.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.direct.RoomTypeStockPriceBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.directpirce.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DirectModifyParentItemView : LinearLayout {

    companion object {
        /**
         * Number of cells inflated per row; the empty-list branches of both setData overloads
         * reset exactly this many cells.
         */
        val size = 7
    }

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The two shorter constructors delegate here, so every instance gets its cells built
        // before any setData call.
        initView()
    }

    fun initView() {
        orientation = HORIZONTAL
        for (i in 0 until size) {
            // Passing this as root attaches the inflated layout, so child i of this view is cell
            // i, which getItemHolder relies on.
            View.inflate(context, R.layout.item_direct_content_parent, this)
        }
    }

    /**
     * Looks up the cell's views afresh on every call rather than caching them; an index with no
     * child, such as the eighth entry of a list, makes the !! throw a NullPointerException.
     */
    private fun getItemHolder(index: Int): ParentItemHolder {
        val child = getChildAt(index)!!
        return ParentItemHolder(
            root = child,
            roomTypePriceBg = child.findViewById(R.id.room_type_price_bg),
            directStockTv = child.findViewById(R.id.direct_stock_tv),
            directPriceTv = child.findViewById(R.id.direct_price_tv),
            selectMarkIv = child.findViewById(R.id.select_mark_iv),
            chagePriceLeft = child.findViewById(R.id.chage_price_left),
            chagePriceRight = child.findViewById(R.id.chage_price_right)
        )
    }

    fun setData(mRoomContents: List<RoomTypeStockPriceBean>?, position: Int, isStock: Boolean) {
        if (!mRoomContents.isNullOrEmpty()) {
            // even and odd rows use different cell backgrounds
            if (position % 2 == 0) {
                var i = 0
                mRoomContents.forEach { it ->
                    val holder = getItemHolder(i)
                    // For stockNum 3 and physicsStockNum 10 the cell reads 3/10.
                    holder.directStockTv.setText(String.format("%s/%s", it.stockNum.toString(), it.physicsStockNum.toString()))
                    if (isStock) {
                        holder.directPriceTv.setText(it.channelStockNum.toString())
                    } else {
                        // The hotel's hotelSymbol string is used as the format pattern, with the
                        // converted benchmark price as its only argument.
                        holder.directPriceTv.setText(String.format(UserCenter.getInstance(context).hotelSymbol, CommonUtils.changeMoneyNum(it.benchmarkPrice)))
                    }
                    // Kotlin lambdas capture var i by reference, so without this copy every
                    // listener would report the counter's value after the loop had finished.
                    val index = i
                    holder.roomTypePriceBg.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_0a000000_rb_width_1)
                    // Setting the listener again on each call replaces the previous one, so
                    // repeated binds do not stack callbacks.
                    holder.root.setOnClickListener {
                        SensorsUtils.setViewNameProperties(it, "房型-时间")
                        if (mDateClickListener != null) {
                            mDateClickListener!!.onDatePos(index)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    }
                    i++
                }
            } else {
                var i = 0
                mRoomContents.forEach { it ->
                    val holder = getItemHolder(i)
                    holder.directStockTv.setText(String.format("%s/%s", it.stockNum.toString(), it.physicsStockNum.toString()))
                    if (isStock) {
                        holder.directPriceTv.setText(it.channelStockNum.toString())
                    } else {
                        holder.directPriceTv.setText(String.format(UserCenter.getInstance(context).hotelSymbol, CommonUtils.changeMoneyNum(it.benchmarkPrice)))
                    }
                    val index = i
                    holder.roomTypePriceBg.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_0a000000_f7faff_width_1)
                    holder.root.setOnClickListener {
                        SensorsUtils.setViewNameProperties(it, "房型-时间")
                        if (mDateClickListener != null) {
                            mDateClickListener!!.onDatePos(index)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    }
                    i++
                }
            }
        } else {
            // With a null or empty list only the backgrounds are reset; texts and listeners from
            // an earlier bind stay on the cells.
            for (i in 0 until size) {
                val holder = getItemHolder(i)
                holder.roomTypePriceBg.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_0a000000_rb_width_1)
            }
        }
    }

    /**
     * Read only by the three-argument setData; clicks are dropped while it is null.
     */
    private var mDateClickListener: IPosClickListener? = null

    fun setPosClickListener(listener: IPosClickListener) {
        mDateClickListener = listener
    }

    interface IPosClickListener {
        fun onDatePos(position: Int)
    }

    /**
     * Read only by the five-argument setData, which passes the row position and the clicked column
     * index.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick(position: Int, index: Int)
    }

    fun setData(mRoomContents: List<RoomTypeStockPriceBean>?, position: Int, fromIndex: Int, endIndex: Int, isStock: Boolean) {
        if (!mRoomContents.isNullOrEmpty()) {
            var i = 0
            mRoomContents.forEach { it ->
                val holder = getItemHolder(i)
                holder.directStockTv.setText(String.format("%s/%s", it.stockNum.toString(), it.physicsStockNum.toString()))
                if (isStock) {
                    holder.directPriceTv.setText(it.channelStockNum.toString())
                } else {
                    holder.directPriceTv.setText(String.format(UserCenter.getInstance(context).hotelSymbol, CommonUtils.changeMoneyNum(it.benchmarkPrice)))
                }
                var index = i
                holder.roomTypePriceBg.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_0a000000_rb_width_1)
                // Cells are reused across binds, so every selection decoration is cleared before
                // the new selection is applied.
                holder.selectMarkIv.visibility = View.GONE
                holder.chagePriceLeft.visibility = View.GONE
                holder.chagePriceRight.visibility = View.GONE
                holder.directPriceTv.background = null

                // A negative endIndex means a single selected cell at fromIndex, marked and
                // outlined with no range markers.
                if (endIndex < 0) {
                    if (index == fromIndex) {
                        holder.selectMarkIv.visibility = View.VISIBLE
                        holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                        CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f))
                    }
                } else {
                    // For fromIndex 2 and endIndex 4, column 2 gets the start look with the right
                    // marker, column 3 the middle drawable, and column 4 the end look with the
                    // left marker; other columns stay cleared.
                    if (fromIndex <= index && index <= endIndex) {
                        // When fromIndex equals endIndex this branch wins, so that cell shows only
                        // the right marker.
                        if (index == fromIndex) {
                            holder.selectMarkIv.visibility = View.VISIBLE
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                            CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f))
                            holder.chagePriceRight.visibility = View.VISIBLE
                        } else {
                            if (index == endIndex) {
                                holder.selectMarkIv.visibility = View.VISIBLE
                                holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                                CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f))
                                holder.chagePriceLeft.visibility = View.VISIBLE
                            } else {
                                holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.iocn_adjust_middle)
                                // Middle cells keep zero horizontal margin so their backgrounds
                                // join into one band, while top and bottom keep the 2dp inset of
                                // the end cells.
                                CommonUtils.setMargins(holder.directPriceTv, 0, SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f))
                            }
                        }
                    }
                }

                holder.roomTypePriceBg.setOnClickListener {
                    // Clicks on the end column are not reported; with a negative endIndex no
                    // column index can match, so every column reports. Click tracking runs either
                    // way.
                    if (index != endIndex) {
                        if (onItemClickListener != null) {
                            onItemClickListener!!.onClick(position, index)
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                i++
            }
        } else {
            for (i in 0 until size) {
                val holder = getItemHolder(i)
                holder.roomTypePriceBg.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_0a000000_rb_width_1)
            }
        }
    }

    /**
     * Groups the views of one cell as found by getItemHolder; root is the inflated cell itself and
     * carries the date click listener.
     */
    private data class ParentItemHolder(
        val root: View,
        val roomTypePriceBg: View,
        val directStockTv: TextView,
        val directPriceTv: TextView,
        val selectMarkIv: View,
        val chagePriceLeft: View,
        val chagePriceRight: View
    )
}
