/*
 * Shows a drop-down filter popup where the user picks room types in a two-column grid and floors
 * in a three-column grid, each backed by its own adapter that holds the selection state. The popup
 * is built lazily on the first showPopupWindow, and every show then calls recoverFromHistory on
 * both adapters before anything is displayed. The apply button calls saveHistory on both adapters,
 * tapping the shadow calls rollbackToHistory, and the cancel button only clears the selection. The
 * caller supplies data through setHouseTypeData and setFloorData, reads the result through
 * getSelectItem, and is told of every dismiss through OnRoomFilterPopDismissListener.
 */
package com.beldavik.xpms.roomstatus.widget

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.HouseTypeAdapter
import com.beldavik.xpms.roomstatus.adapter.RoomFloorAdapter
import com.beldavik.xpms.roomstatus.util.IClearButtonStatusListener

/**
 * 实时房务-  房型和楼层的选择popu
 *
 */
class RoomFilterPop(view: View)
    : CustomPopupWindow(view), IClearButtonStatusListener {

    /**
     * Assigned only in initPop, so onStatusCheck must not run before the first showPopupWindow or
     * this lateinit access throws.
     */
    private lateinit var tvCancel:TextView
    private val houseTypeAdapter = HouseTypeAdapter()
    private val roomFloorAdapter = RoomFloorAdapter()
    /**
     * These lists are handed to the adapters once in initPop; the setters below clear and refill
     * them in place, so the object each adapter received stays the same.
     */
    private val listHouseType: MutableList<RealTimeRoom.HouseType> = mutableListOf()
    private val listFloor: MutableList<RealTimeRoom.RoomFloor> = mutableListOf()
    private lateinit var roomTypeView: View
    private lateinit var roomFloorView: View

    /**
     * Guards initPop so the content view, click handlers and adapter bindings are created once per
     * popup instance rather than on every show.
     */
    private var init = false

    private var mDismissListener: OnRoomFilterPopDismissListener? = null

    fun setDismissListener(onCheckListener: OnRoomFilterPopDismissListener): RoomFilterPop {
        mDismissListener = onCheckListener
        return this
    }

    /**
     * The order matters: restore adapter state, restyle the cancel button from that state, hide
     * empty sections, then show, so the popup never opens with stale selections or empty headers.
     */
    fun showPopupWindow() {
        if (!init) {
            initPop()
            init = true
        }

        //防止页面跳转出去后数据不正确的问题、此处添加初始化数据
        houseTypeAdapter.recoverFromHistory()
        roomFloorAdapter.recoverFromHistory()

        onStatusCheck()

        //调整房型和楼层视图的布局
        adjustRoomView()
        showDropDownFromUpNoTouch(0, 0)
    }

    /**
     * 调整房型和楼层视图的布局
     */
    private fun adjustRoomView() {
        // A section is hidden whenever its adapter reports zero items, e.g. a hotel with no floor
        // data shows only the room-type grid; a later show with data makes it visible again.
        val houseCount = houseTypeAdapter.itemCount
        if (houseCount == 0) {
            //无房型
            roomTypeView.visibility = View.GONE
        } else {
            roomTypeView.visibility = View.VISIBLE
        }

        val floorCount = roomFloorAdapter.itemCount
        if (floorCount == 0) {
            //无楼层
            roomFloorView.visibility = View.GONE
        } else {
            roomFloorView.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化数据
     */
    private fun initPop() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_room_filter, null)
        contentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(contentView)

        //要为popWindow设置一个背景才有效
        setBackgroundDrawable(ColorDrawable(0x0000000000))

        // Fires on every dismiss, whether from apply, the shadow tap or any other cause, so the
        // listener cannot tell apply from cancel on its own.
        setOnDismissListener {
            mDismissListener?.onRoomFilterPopDismiss()
        }

        //设置点击下方的阴影部分
        val bottomShadow = contentView.findViewById<View>(R.id.view_bottom_shadow)
        // Acts as cancel: it calls rollbackToHistory before dismissing, so choices made since the
        // popup opened are not kept.
        bottomShadow.setOnClickListener {
            //恢复到打开时的数据
            rollbackToHistory()
            dismiss()
        }

        //初始化房间类型视图
        initRoomType(contentView)

        //初始化楼层
        initRoomFloor(contentView)

        //设置取消按钮
        tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        // Clears the selection in both adapters and restyles this button, but does not dismiss or
        // save; the cleared state is kept only if the user then taps apply.
        tvCancel.setOnClickListener {
            clearAllSelected()
            onStatusCheck()
        }

        //设置应用按钮
        val btnSubmit = contentView.findViewById<TextView>(R.id.tv_bottom_right)
        // saveHistory runs before dismiss, so the dismiss listener fires after the adapters have
        // recorded the applied selection.
        btnSubmit.setOnClickListener {
            //记录当前数据到历史列表
            houseTypeAdapter.saveHistory()
            roomFloorAdapter.saveHistory()
            dismiss()
        }

        houseTypeAdapter.setOnClearButtonListener(this)
        roomFloorAdapter.setOnClearButtonListener(this)
    }

    /**
     * Chooses the grey icon and colour when neither adapter returns any check info and the active
     * style otherwise; this is the IClearButtonStatusListener callback registered on both adapters
     * in initPop.
     */
    override fun onStatusCheck() {
        val houseTypeString = houseTypeAdapter.getCheckInfo()
        val roomFloorString = roomFloorAdapter.getCheckInfo()
        if (TextUtils.isEmpty(houseTypeString) && TextUtils.isEmpty(roomFloorString)) {
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_clear_all_gray), null, null, null)
            tvCancel.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
        }else {
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_clear_all), null, null, null)
            tvCancel.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
        }
    }

    /**
     * 清除所有的选择
     */
    fun clearAllSelected() {
        houseTypeAdapter.clearAllSelected()
        roomFloorAdapter.clearAllSelected()
    }

    /**
     * 恢复到刷新时候的值
     */
    fun rollbackToHistory() {
        // For each adapter rollbackToHistory is called before recoverFromHistory, the same recover
        // call that showPopupWindow makes before every display.
        houseTypeAdapter.rollbackToHistory()
        houseTypeAdapter.recoverFromHistory()
        roomFloorAdapter.rollbackToHistory()
        roomFloorAdapter.recoverFromHistory()
    }

    private fun initRoomType(contentView: View) {
        roomTypeView = contentView.findViewById<View>(R.id.ll_all_room_type_view)
        //设置房型列表
        val rvHouseType = contentView.findViewById<RecyclerView>(R.id.rv_house_type)
        rvHouseType.layoutManager = GridLayoutManager(context, 2)
        rvHouseType.adapter = houseTypeAdapter

        houseTypeAdapter.setDataList(listHouseType)

        //房型收起展开
        val ivArrow = contentView.findViewById<ImageView>(R.id.iv_arrow_up)
        // Collapsing hides only the grid and swaps the arrow icon; the section header stays, and
        // the collapsed state lasts across shows because initPop runs once.
        ivArrow.setOnClickListener {
            if (rvHouseType.visibility == View.VISIBLE) {
                //收起
                rvHouseType.visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.iv_arrow_up).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_house_type_arrow_down))
            }else {
                //展开
                rvHouseType.visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.iv_arrow_up).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_house_type_arrow_up))
            }
        }
    }

    private fun initRoomFloor(contentView: View) {
        roomFloorView =contentView.findViewById<View>(R.id.ll_all_room_floor_view)
        //设置楼层列表
        val rvHouseType = contentView.findViewById<RecyclerView>(R.id.recyclerview)
        rvHouseType.layoutManager = GridLayoutManager(context, 3)
        rvHouseType.adapter = roomFloorAdapter

        roomFloorAdapter.setDataList(listFloor)

        //楼层收起展开
        val ivArrow = contentView.findViewById<ImageView>(R.id.iv_floor_arrow_up)
        ivArrow.setOnClickListener {
            if (rvHouseType.visibility == View.VISIBLE) {
                //收起
                rvHouseType.visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.iv_floor_arrow_up).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_house_type_arrow_down))
            }else {
                //展开
                rvHouseType.visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.iv_floor_arrow_up).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_house_type_arrow_up))
            }
        }
    }

    fun setFloorData(data: List<RealTimeRoom.RoomFloor>) {
        listFloor.clear()
        listFloor.addAll(data)
    }

    fun setHouseTypeData(data: List<RealTimeRoom.HouseType>) {
        listHouseType.clear()
        listHouseType.addAll(data)
    }

    /**
     * Builds one string from both adapters' check info, skipping any part that is empty.
     */
    fun getSelectItem():String {
        val sb = StringBuilder()
        //添加房型
        val houseTypeString = houseTypeAdapter.getCheckInfo()
        //添加楼层信息
        val floorString = roomFloorAdapter.getCheckInfo()
        if (!StringUtils.isEmpty(houseTypeString)) {
            // In a Kotlin template the first dollar sign is not followed by a name, so it stays
            // literal: house types "A" and floors "3" give "$A&3", floors only give "&3", and no
            // selection gives an empty string.
            sb.append("$$houseTypeString")
        }

        if (!StringUtils.isEmpty(floorString)) {
            sb.append("&$floorString")
        }

        return sb.toString()
    }

    /**
     * 设置用户取消和确定的监听接口.
     */
    interface OnRoomFilterPopDismissListener {
        fun onRoomFilterPopDismiss()
    }
}
