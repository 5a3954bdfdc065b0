/*
 * Shows a full-screen popup listing the rooms of an order, one OrderItemView per room, with rows
 * copied from the item views of a QuickBookRoomView, BookRoomView or CheckInRoomView. Call setData
 * first to fill the list, then showPop, which caps the list height, shows the window and writes
 * the price and room-count texts. The close icon, detail link, shadow area and back key all just
 * dismiss the popup. The submit button calls the listener set through setSubmitListener, if any,
 * and then dismisses. Each click is also reported through SensorsDataAutoTrackHelper.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ixdarex.common.bean.realroom.OrderLayout
import com.ixdarex.common.bean.realroom.OrderRoom
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RoomOrderDetailPopup(private val mContext: Context) : PopupWindow() {
    /**
     * Despite its name, only the submit button calls this listener; while it is null, submit only
     * dismisses.
     */
    private var mDismissListener: OnSubmitClickListener? = null
    private lateinit var mRootContainer: RelativeLayout
    private lateinit var mOrderContainer:LinearLayout
    private lateinit var roomPirce: TextView
    private lateinit var roomCount: TextView
    private lateinit var scrollView: ScrollView
    init {
        val popupView =
            LayoutInflater.from(mContext).inflate(R.layout.popop_order_detail, null)
        // contentView must be assigned before setWindow runs, because setWindow calls methods on
        // contentView directly and would hit a null view otherwise.
        contentView = popupView
        setWindow()
        popupView.findViewById<View>(R.id.iv_close_more).setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        popupView.findViewById<View>(R.id.tv_submit).setOnClickListener { v ->
            if (mDismissListener != null) {
                // The listener runs before dismiss, so it still sees the popup as showing.
                mDismissListener!!.onSubmitClick()
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        popupView.findViewById<View>(R.id.tv_detail).setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        popupView.findViewById<TextView>(R.id.tv_unit).text = SymbolUtils.getPriceSymbol(mContext)
        scrollView = popupView.findViewById<ScrollView>(R.id.sv_order_container)
        roomPirce = popupView.findViewById<TextView>(R.id.tv_room_price)
        roomCount = popupView.findViewById<TextView>(R.id.tv_room_total_count)
        mRootContainer = popupView.findViewById<RelativeLayout>(R.id.rl_root_container)
        mOrderContainer = popupView.findViewById<LinearLayout>(R.id.ll_order_container)
        popupView.findViewById<View>(R.id.view_popup_shadow).setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The root container takes the full screen height, which matches the window height set in
        // setWindow.
        val height: Int = UIsUtils.getScreenHeight()
        val params =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        mRootContainer.layoutParams = params
    }

    fun setSubmitListener(onCheckListener: OnSubmitClickListener) {
        mDismissListener = onCheckListener
    }

    interface OnSubmitClickListener {
        fun onSubmitClick()
    }

    /**
     * Adds one row for a quick-book item. Unlike addOneItem2, it passes a room count and takes
     * OrderLayout prices.
     */
    private fun addOneItem(
        showSplitLine: Boolean,
        hotelLayoutName: String,
        count: Int,
        startDate: String,
        endDate: String,
        prices: ArrayList<OrderLayout.OrderRoomPrice>
    ) {
        val orderItemView = OrderItemView(mContext)
        orderItemView.setItemData(hotelLayoutName, count, startDate, endDate, prices)
        orderItemView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        orderItemView.setSplitLine(showSplitLine)
        mOrderContainer.addView(orderItemView)
    }

    /**
     * Some properties are set twice here; only the later value counts. The popup ends up
     * focusable, not outside-touchable and with no background, so the key listener below can
     * receive the back key.
     */
    private fun setWindow() {
        isTouchable = true
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        height = UIsUtils.getScreenHeight()
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // With clipping disabled, the window may extend past the screen edges instead of being
        // pushed inside them.
        isClippingEnabled = false
        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(null)
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        // The listener handles the back key whatever the key action is, and it returns true to
        // consume it. Other keys are passed on.
        contentView.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //退出操作
                dismiss()
                return@OnKeyListener true
            }
            false
        })
    }

    /**
     * Rebuilds the list from scratch. Every child of the source layout must be a
     * QuickBookRoomItemView, or the cast throws. All rows share the parent view's start and end
     * dates.
     */
    fun setData(quickBookRoomView: QuickBookRoomView) {
        mOrderContainer.removeAllViews()
        val layout: ViewGroup = quickBookRoomView.getItemsParentLayout()
        val totalCount: Int = layout.childCount
        for (i in 0 until totalCount) {
            val child: View = layout.getChildAt(i)
            val quickBookRoomItemView: QuickBookRoomItemView =
                child as QuickBookRoomItemView
            // Only the last row has no split line; with 3 children, rows 0 and 1 show one and row
            // 2 does not.
            addOneItem(
                i != totalCount - 1,
                quickBookRoomItemView.getHotelLayoutName(),
                quickBookRoomItemView.getRoomCount(),
                quickBookRoomView.getStartDate(),
                quickBookRoomView.getEndDate(),
                quickBookRoomItemView.getOrderRoomPrices()
            )

        }
    }

    /**
     * Each row's title is the room number followed by the layout name, and its dates come from
     * that item rather than from the parent view.
     */
    fun setData(bookRoomView: BookRoomView) {
        mOrderContainer.removeAllViews()
        val layout: ViewGroup = bookRoomView.itemsParentLayout
        val totalCount: Int = layout.childCount
        // Holds the same value as totalCount, so the loop bound and the last-row check agree.
        val count: Int = layout.childCount
        for (i in 0 until count) {
            val child: View = layout.getChildAt(i)
            val quickBookRoomItemView: BookRoomItemView =
                child as BookRoomItemView
            addOneItem2(
                i != totalCount - 1,
                quickBookRoomItemView.getRoomNumberWithoutRoomStatus()
                    .toString() + quickBookRoomItemView.getHotelLayoutName(),
                quickBookRoomItemView.getStartDate(),
                quickBookRoomItemView.getEndDate(),
                quickBookRoomItemView.getOrderRoomPrices()
            )

        }
    }

    /**
     * Follows the same rules as the BookRoomView overload, but each child must be a
     * CheckInRoomItemView.
     */
    fun setData(bookRoomView: CheckInRoomView) {
        mOrderContainer.removeAllViews()
        val layout: ViewGroup = bookRoomView.getItemsParentLayout()
        val totalCount: Int = layout.childCount
        val count: Int = layout.getChildCount()
        for (i in 0 until count) {
            val child: View = layout.getChildAt(i)
            val quickBookRoomItemView: CheckInRoomItemView =
                child as CheckInRoomItemView
            addOneItem2(
                i != totalCount - 1,
                quickBookRoomItemView.getRoomNumberWithoutRoomStatus()
                    .toString() + quickBookRoomItemView.getHotelLayoutName(),
                quickBookRoomItemView.getStartDate(),
                quickBookRoomItemView.getEndDate(),
                quickBookRoomItemView.getOrderRoomPrices()
            )

        }
    }

    private fun addOneItem2(
        showSplitLine: Boolean,
        hotelLayoutName: String,
        startDate: String,
        endDate: String,
        prices: ArrayList<OrderRoom.OrderRoomPrices>
    ) {
        val orderItemView = OrderItemView(mContext)
        orderItemView.setItemData2(hotelLayoutName, startDate, endDate, prices)
        orderItemView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        orderItemView.setSplitLine(showSplitLine)
        mOrderContainer.addView(orderItemView)
    }

    /**
     * The height cap is 330/640 of the screen height; on a 1920 px screen that is 990 px. Content
     * taller than the cap is limited to it, and the cap is never removed on later calls.
     */
    fun showPop(mAnchor: View, money: String, room: String) {
        val location = IntArray(2)
        mAnchor.getLocationOnScreen(location)
        val maxHeight: Float = UIsUtils.getScreenHeight() * 1f * 330 / 640
        if (SizeUtils.getMeasuredHeight(scrollView) > maxHeight) {
            val params =
                scrollView.layoutParams as RelativeLayout.LayoutParams
            params.height = maxHeight.toInt()
            scrollView.layoutParams = params
        }
        // The popup is placed at the bottom, lifted by the navigation bar height, with x taken
        // from the anchor's on-screen position. The texts are set after showing.
        showAtLocation(
            mAnchor,
            Gravity.BOTTOM,
            location[0],
            CommonUtils.getNavigationBarHeight(mContext)
        )
        roomPirce.text = money
        roomCount.text = room
    }
}
