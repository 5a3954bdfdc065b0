/*
 * Renders each live room as a tile whose height is a third of the screen width less margins. Each
 * bind sets room number, layout name and guest label, picks the background and text colors from
 * the lock, maintenance and room state, then rebuilds a row of status icons. The tile click
 * toggles the room's isClickMe flag, notifies the listener, then rebinds every item so the overlay
 * and select icon match the flags. Within a bind, dealBackground must run before processImageData
 * because it sets isLight, which decides whether icons are tinted white.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.ScreenUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RoomLiveAdapter : BaseRecyclerAdapter<RealTimeRoom.RealRoom>() {
    /**
     * Screen width minus three 12dp gaps, split three ways. For example, a 1080px screen at
     * density 3 gives 36dp = 108px, so (1080 - 108) / 3 = 324px. findViews uses it as the tile
     * height.
     */
    private var width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12f + 12f + 12f)) / 3
    /**
     * Stays null until setOnItemListener is called; clicks then only toggle selection and redraw.
     */
    private var mOnIRoomClickListener: IRoomClickListener? = null

    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<RealTimeRoom.RealRoom> {
        return RoomTypeHolder(parent.context, parent)
    }



    /**
     * Clears only this room's flag, so after a deselect no room is selected.
     */
    fun setUnChooseStatus(roomTypeBean: RealTimeRoom.RealRoom) {
        roomTypeBean.isClickMe = false
    }

    /**
     * Keeps at most one room selected among dataList by clearing every entry before flagging the
     * given one.
     */
    fun setChooseStatus(roomTypeBean: RealTimeRoom.RealRoom) {
        for (bean in dataList) {
            bean.isClickMe = false
        }
        roomTypeBean.isClickMe = true
    }


    /**
     * Replaces any previously set listener.
     */
    fun setOnItemListener(onCheckListener: IRoomClickListener) {
        mOnIRoomClickListener = onCheckListener
    }

    /**
     * Views are looked up once per holder in findViews and reused across binds. isLight is holder
     * state written by dealBackground and read by isTextLight and processImageData.
     */
    inner class RoomTypeHolder(context: Context, root: ViewGroup) : CommonHolder<RealTimeRoom.RealRoom>(context, root, R.layout.item_room_live) {

        private var relativeLayout: RelativeLayout? = null
        private var roomNumTv: TextView? = null
        private var roomBed: TextView? = null
        private var roomName: TextView? = null
        private var select: ImageView? = null
        private var foreGround: ImageView? = null
        private var unionIv: ImageView? = null
        private var lockIv : ImageView? = null
        private var differentFlagIv : ImageView? = null
        private var linearLayout : LinearLayout? = null
        /**
         * True for the light backgrounds (dirty room and default), meaning dark text and untinted
         * icons.
         */
        private var isLight: Boolean = false

        override fun findViews(itemView: View) {
            relativeLayout = itemView.findViewById(R.id.rl_room)
            foreGround = itemView.findViewById(R.id.rl_fore_ground)
            unionIv = itemView.findViewById(R.id.iv_union)
            roomNumTv = itemView.findViewById(R.id.tv_room_num)
            roomBed = itemView.findViewById(R.id.tv_room_bed_type)
            roomName = itemView.findViewById(R.id.tv_room_name)
            select = itemView.findViewById(R.id.iv_select)
            lockIv = itemView.findViewById(R.id.lock_iv)
            differentFlagIv = itemView.findViewById(R.id.different_flag_iv)
            linearLayout = itemView.findViewById(R.id.ll_images)

            // Applied once when the holder's views are found, not on each bind.
            relativeLayout?.layoutParams?.height = width

        }

        override fun bindData(roomTypeBean: RealTimeRoom.RealRoom) {
            //房间号
            roomNumTv?.text = roomTypeBean.room

            //房间类型
            roomBed?.text = roomTypeBean.layoutName
            //客人姓名
            var custName = ""
            // Only the first order entry feeds the guest label, guest count and link icons.
            var customerNum = 0
            if (roomTypeBean.orderRoomResults != null && roomTypeBean.orderRoomResults.isNotEmpty()) {
                val orderRoom = roomTypeBean.orderRoomResults[0]
                customerNum = orderRoom.customerNum
                custName = orderRoom.customerName
                // A blank customerName falls back to contactorName.
                if (custName.isEmpty()) {
                    custName = orderRoom.contactorName
                }
                // linkRoomFlag 1 shows the union icon and picks one of two link drawables by
                // linkRoomRelation (1 or any other value); otherwise the default select image is
                // used.
                unionIv?.setVisible(orderRoom.linkRoomFlag == 1)
                if (orderRoom.linkRoomFlag == 1) {
                    if (orderRoom.linkRoomRelation == 1) {
                        //联住
                        select?.setImageResource(R.drawable.ic_lian_zhu)
                    } else {
                        select?.setImageResource(R.drawable.ic_lian_zi)
                    }
                } else {
                    select?.setImageResource(R.drawable.ic_select_content)
                }
            } else {
                // Resets the icons so a reused holder does not keep the previous room's link
                // state.
                unionIv?.visibility = View.GONE
                select?.setImageResource(R.drawable.ic_select_content)
            }
            var peopleNum = ""
            // The count is appended only for more than one guest: name A with 3 guests shows
            // "A(3)", with 1 guest just "A".
            if (customerNum > 1) {
                peopleNum = "($customerNum)"
            }
            custName += peopleNum
            roomName?.text = custName

            // Re-registered on every bind so the click acts on the room currently bound. The full
            // notifyDataSetChanged is needed because setChooseStatus may have cleared the flag on
            // other tiles.
            relativeLayout?.setOnClickListener {
                if (roomTypeBean.isClickMe) {
                    setUnChooseStatus(roomTypeBean)
                } else {
                    setChooseStatus(roomTypeBean)
                }
                mOnIRoomClickListener?.onOnRoomClick(roomTypeBean)
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //设置 房间的背景
            dealBackground(roomTypeBean)
            // The overlay and select icon show only on the selected room.
            foreGround?.setVisible(roomTypeBean.isClickMe)
            select?.setVisible(roomTypeBean.isClickMe)
            // Runs after dealBackground so the icon tint follows the isLight value just set.
            processImageData(roomTypeBean)
        }

        /**
         * Light backgrounds get gray text; dark backgrounds get white and translucent-white text.
         */
        private fun isTextLight(){
            if (isLight) {
                roomNumTv?.setTextColor(ContextCompat.getColor(context, R.color.c333333))
                roomBed?.setTextColor(ContextCompat.getColor(context, R.color.c999999))
                roomName?.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
            } else {
                roomNumTv?.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                roomBed?.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF))
                roomName?.setTextColor(ContextCompat.getColor(context, R.color.cB3FFFFFF))
            }

        }

        /**
         * Checks run in priority order: lock, then maintenance, then roomState 11–14. A locked
         * room under maintenance therefore gets the lock background. A locked room and roomState
         * 12 share the same drawable. Any other state falls to the bordered white default, which
         * is light.
         */
        private fun dealBackground(roomTypeBean: RealTimeRoom.RealRoom) {
            //锁房为灰色背景
            if (roomTypeBean.lock == 1) {
                relativeLayout?.background = ContextCompat.getDrawable(context, R.drawable.shape_ff666666_radius_6)
                isLight = false
            } else if (roomTypeBean.maintenanceState == 1) {
                //维修中 色号：#D3595B 圆角6
                relativeLayout?.background = ContextCompat.getDrawable(context, R.drawable.shape_d3595b_radius_6)
                isLight = false
            } else if (roomTypeBean.roomState == 11) {
                //脏房 色号：#F5F7FA 圆角6 虚线
                relativeLayout?.background = ContextCompat.getDrawable(context, R.drawable.shape_dash_fff5f7fa_radius_6)
                isLight = true
            } else if (roomTypeBean.roomState == 12) {
                //请勿打扰  色号：#666666 圆角6
                relativeLayout?.background = ContextCompat.getDrawable(context, R.drawable.shape_ff666666_radius_6)
                isLight = false
            } else if (roomTypeBean.roomState == 13) {
                //净房  色号：#319B7F 圆角6
                relativeLayout?.background = ContextCompat.getDrawable(context, R.drawable.shape_319b7f_radius_6)
                isLight = false
            } else if (roomTypeBean.roomState == 14) {
                //确认 未净房  色号：#3A6DC4 圆角6
                relativeLayout?.background = ContextCompat.getDrawable(context, R.drawable.shape_3a6dc4_radius_6)
                isLight = false
            } else {
                relativeLayout?.background = ContextCompat.getDrawable(context, R.drawable.shape_ffffff_corner_4_border_1)
                isLight = true
            }
            // Text colors must follow the background chosen above.
            isTextLight()
        }


        /**
         * 锁房标识及房态图标：
         * 夜房、今日预离、今日预抵、
         * 团单房、钟点房、免、智能锁
         */
        fun processImageData(roomTypeBean: RealTimeRoom.RealRoom) {
            // Holders are reused, so icons from the previous bind are removed first.
            linearLayout?.removeAllViews()
            val isLock = roomTypeBean.lock
            //锁房
            if (isLock == 1 && roomTypeBean.lockedRoomResults != null && roomTypeBean.lockedRoomResults.isNotEmpty()) {
                // The lock icon starts hidden and appears only if an entry's lockDateStr exactly
                // equals the system business date string.
                lockIv?.visibility = View.GONE
                val systemBusinessDate = UserCenter.getInstance(context).systemBusinessDate
                // The first lock entry whose lockDateStr equals the business date picks the icon,
                // and return@lit skips the rest. If no entry matches, the icon stays hidden.
                run lit@{
                    roomTypeBean.lockedRoomResults.forEach {
                        if (systemBusinessDate == it.lockDateStr) {
                            lockIv?.visibility = View.VISIBLE
                            if (it.lockType == 1) {
                                //long锁
                                lockIv?.setImageResource(R.drawable.ic_lock_room)
                            } else {
                                lockIv?.setImageResource(R.drawable.ic_temp_lock)
                            }
                            return@lit
                        }
                    }
                }
            }else{
                lockIv?.visibility = View.GONE
            }
            // Shown only when restFlag is exactly 2.
            differentFlagIv?.setVisible(roomTypeBean.restFlag == 2)

            val imgList = mutableListOf<Int>()
            if (roomTypeBean.orderRoomResults != null && roomTypeBean.orderRoomResults.isNotEmpty()) {
                val showRoom = roomTypeBean.orderRoomResults[0]
                // Side effect: writes roomStatus onto the bean, taken from the first order's
                // state, or 1 when there are no orders. The night icon needs both state 4 and
                // stayOvernightFlag 1.
                roomTypeBean.roomStatus = showRoom.state
                if (showRoom.state == 4) {
                    //入住态 才处理
                    //夜房
                    if (roomTypeBean.stayOvernightFlag == 1){
                        imgList.add(R.drawable.ic_night_room)
                    }

                }

            }else{
                roomTypeBean.roomStatus = 1
            }

            //今日预离
            if (roomTypeBean.todayPreLeaveFlag != 0) {
                imgList.add(R.drawable.ic_today_leave)
            }
            //今日预抵
            if (roomTypeBean.todayPreComeFlag != 0) {
                imgList.add(R.drawable.ic_today_arrive)
            }

            //团单
            if (roomTypeBean.teamOrderRoomFlag == 1) {
                imgList.add(R.drawable.ic_group_room)
            }
            //钟点
            if (roomTypeBean.orderRoomResults != null && roomTypeBean.orderRoomResults.isNotEmpty()) {
                if (roomTypeBean.orderRoomResults[0].hourRoomFlag == 1) {
                    imgList.add(R.drawable.ic_hour_room)
                }
            }
            //免
            if (roomTypeBean.freeCommissionFlag == 1) {
                imgList.add(R.drawable.ic_fill_mian)
            }
            //智能锁，
            if (roomTypeBean.smartLock == 1) {
                // With smartLock 1, lockStatus 1 adds the normal icon and any other value adds the
                // fault icon.
                if (roomTypeBean.lockStatus == 1) {
                    //正常可用
                    imgList.add(R.drawable.ic_smart_lock)
                } else {
                    //故障
                    imgList.add(R.drawable.ic_break_down)
                }
            }

            // Each icon becomes a 16dp square view with a 2dp left margin, added in list order.
            imgList.forEach { i ->
                val imageView = ImageView(context)
                val drawable = ContextCompat.getDrawable(context, i)

                if (isLight) {
                    imageView.setImageDrawable(drawable)
                } else {
                    // mutate gives this drawable its own state, so tinting it white does not
                    // change other drawables loaded from the same resource.
                    val warpDrawable = DrawableCompat.wrap(drawable!!.mutate());
                    DrawableCompat.setTint(warpDrawable, ContextCompat.getColor(context, R.color.colorWhite));
                    imageView.setImageDrawable(warpDrawable)

                }
                val lp = LinearLayout.LayoutParams(SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))
                lp.leftMargin = SizeUtils.dp2px(2f)
                linearLayout?.addView(imageView, lp)
            }

        }

    }

    /**
     * Called after the selection flag has been toggled and before the list is redrawn.
     */
    interface IRoomClickListener {
        fun onOnRoomClick(roomStatusTypeBean: RealTimeRoom.RealRoom)
    }
}
