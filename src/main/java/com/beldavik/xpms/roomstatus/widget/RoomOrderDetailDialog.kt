/*
 * Shows a bottom sheet dialog that summarises a booking before it is submitted, built from the
 * item views of a booking screen. One of the setData overloads clears the order list and adds one
 * OrderItemView for each child of the source layout, with a divider on every item except the last.
 * showPop must come after setData so the measured scroll area includes those items: it caps the
 * scroll height, fills in the total price and room count, and shows the dialog. The submit button
 * notifies OnSubmitClickListener and then dismisses, while the close and detail buttons only
 * dismiss.
 */
package com.beldavik.xpms.roomstatus.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ixdarex.common.bean.realroom.OrderLayout
import com.ixdarex.common.bean.realroom.OrderRoom
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.roomstatus.R

class RoomOrderDetailDialog(private val mContext: Context) : Dialog(mContext, R.style.TransDialogStyle) {
    private lateinit var mContentSv: ScrollView
    private var mDismissListener: OnSubmitClickListener? = null
    private lateinit var mRoomPriceTv: TextView
    private lateinit var mRoomCountTv: TextView
    private lateinit var mOrderContainer: LinearLayout

    init {
        setContentView(R.layout.dialog_order_detail)
        setCanceledOnTouchOutside(true)
        // The dialog's window is pinned to the bottom of the screen at full width with
        // wrap-content height, and it slides using the shared bottom popup animation.
        val window: Window = this.window!!
        window.setGravity(Gravity.BOTTOM)
        val attr: WindowManager.LayoutParams = window.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = RelativeLayout.LayoutParams.WRAP_CONTENT

        window.attributes = attr
        window.setWindowAnimations(com.ixdarex.common.R.style.pop_bottom_anim)
        // 根据id在布局中找到控件对象
        findViewById<View>(R.id.iv_close_more).setOnClickListener { dismiss() }
        // The view gets its name set through SensorsUtils before the listener is called, and
        // dismiss runs after the callback whether or not a listener was set.
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            SensorsUtils.setViewNameProperties(it, "提交订单")
            mDismissListener?.onSubmitClick()
            dismiss()
        }
        findViewById<View>(R.id.tv_detail).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_unit).text = SymbolUtils.getPriceSymbol(mContext)

        mContentSv = findViewById<ScrollView>(R.id.sv_order_container)
        mRoomPriceTv = findViewById<TextView>(R.id.tv_room_price)
        mRoomCountTv = findViewById<TextView>(R.id.tv_room_total_count)
        mOrderContainer = findViewById<LinearLayout>(R.id.ll_order_container)
    }

    fun setSubmitListener(onCheckListener: OnSubmitClickListener) {
        mDismissListener = onCheckListener
    }

    /**
     * 快速预定数据
     */
    fun setData(quickBookRoomView: QuickBookRoomView) {
        // Each child is cast to QuickBookRoomItemView, so any other child type throws
        // ClassCastException; an empty source layout leaves the container empty.
        mOrderContainer.removeAllViews()
        val itemLayout = quickBookRoomView.getItemsParentLayout()
        val size = itemLayout.childCount
        for (i in 0 until size) {
            val child = itemLayout.getChildAt(i)
            val currentRoom: QuickBookRoomItemView = child as QuickBookRoomItemView
            // The divider is skipped only for the last index: with three children, items 0 and 1
            // get a divider and item 2 does not.
            addOneItem(i != size - 1, currentRoom.getHotelLayoutName(), currentRoom.getRoomCount(),
                    quickBookRoomView.getStartDate(), quickBookRoomView.getEndDate(), currentRoom.getOrderRoomPrices())
        }
    }

    /**
     * 添加一条数据
     */
    private fun addOneItem(showSplitLine: Boolean, hotelLayoutName: String, count: Int, startDate: String,
                           endDate: String, prices: ArrayList<OrderLayout.OrderRoomPrice>) {
        val itemView = OrderItemView(mContext)
        itemView.setItemData(hotelLayoutName, count, startDate, endDate, prices)
        itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        itemView.setSplitLine(showSplitLine)
        mOrderContainer.addView(itemView)
    }

    /**
     * 预订中的订单-再订
     */
    fun setData(bookRoomView: BookRoomView) {
        mOrderContainer.removeAllViews()
        // size and childCount hold the same value, so the divider rule matches the quick-booking
        // overload.
        val itemLayout = bookRoomView.itemsParentLayout
        val size = itemLayout.childCount
        val childCount = itemLayout.childCount
        for (i in 0 until childCount) {
            val child = itemLayout.getChildAt(i)
            val currentRoom: BookRoomItemView = child as BookRoomItemView
            // The label is the room number joined directly to the layout name with no separator,
            // and addOneItem2 passes no room count.
            var hotelLayoutName = currentRoom.getRoomNumberWithoutRoomStatus() + currentRoom.getHotelLayoutName()
            addOneItem2(i != size - 1, hotelLayoutName, currentRoom.getStartDate(), currentRoom.getEndDate(), currentRoom.getOrderRoomPrices())
        }
    }

    /**
     * 空房型的订单-再订
     */
    fun setData(bookRoomView: CheckInRoomView) {
        mOrderContainer.removeAllViews()
        val itemLayout = bookRoomView.getItemsParentLayout()
        val size = itemLayout.childCount
        val childCount = itemLayout.childCount
        for (i in 0 until childCount) {
            val child = itemLayout.getChildAt(i)
            val currentRoom: CheckInRoomItemView = child as CheckInRoomItemView
            var hotelLayoutName = currentRoom.getRoomNumberWithoutRoomStatus() + currentRoom.getHotelLayoutName()
            addOneItem2(i != size - 1, hotelLayoutName, currentRoom.getStartDate(), currentRoom.getEndDate(), currentRoom.getOrderRoomPrices())
        }
    }

    private fun addOneItem2(showSplitLine: Boolean, hotelLayoutName: String, startDate: String,
                            endDate: String, prices: ArrayList<OrderRoom.OrderRoomPrices>) {
        val itemView = OrderItemView(mContext)
        itemView.setItemData2(hotelLayoutName, startDate, endDate, prices)
        itemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        itemView.setSplitLine(showSplitLine)
        mOrderContainer.addView(itemView)
    }

    fun showPop(mAnchor: View, money: String, room: String) {
        val location = IntArray(2)
        mAnchor.getLocationOnScreen(location)

        // The cap is 330/640 of the screen height, e.g. 1280 px gives 660 px.
        val maxHeight = UIsUtils.getScreenHeight() * 330f / 640
        // The height is only ever set here and never reset to wrap content, so once a long order
        // has capped it, the height stays fixed when the dialog is reused.
        if (SizeUtils.getMeasuredHeight(mContentSv) > maxHeight) {
            val layoutParams = mContentSv.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = maxHeight.toInt()
            mContentSv.layoutParams = layoutParams
        }

        mRoomPriceTv.text = money
        mRoomCountTv.text = room
        show()
    }

    /**
     * 设置用户取消和确定的监听接口.
     */
    interface OnSubmitClickListener {
        fun onSubmitClick()
    }
}
