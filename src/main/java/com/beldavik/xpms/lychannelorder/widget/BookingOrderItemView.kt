/*
 * Shows one booked room of a channel order as rows of text. The views are looked up once from the
 * inflated layout when the view is built. setData then fills them from an OrderRoomResultsBean, a
 * pay type name, a flash flag and a currency prefix. Call setData after construction, because
 * until then the views show only what the layout holds.
 */
package com.beldavik.xpms.lychannelorder.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.utils.CommonUtils
import com.beldavik.xpms.lychannelorder.R

class BookingOrderItemView : FrameLayout {
    private lateinit var mPersonTv: TextView//客人信息
    private lateinit var mTimeTv: TextView//到离时间
    private lateinit var mBedTv: CollapsibleTextView//房型
    private lateinit var mMoneyTv: TextView//房费
    private lateinit var mNightNumTv: TextView//间夜数

    /**
     * Runs after the FrameLayout super constructor, so context is already set when the layout is
     * inflated. All three constructors reach this block through the third one.
     */
    init {
        initView()
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)
    /**
     * A null context throws a NullPointerException here. The shorter constructors pass null attrs
     * and -1 as the style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.booking_order_item_layout, this, true)

        mPersonTv = findViewById(R.id.order_people_tv)
        mTimeTv = findViewById(R.id.order_start_leave_tv)
        mBedTv = findViewById(R.id.order_project_tv)
        mMoneyTv = findViewById(R.id.order_room_money_tv)
        mNightNumTv = findViewById(R.id.order_night_num_tv)
    }

    fun setData(orderResultBean: ChannelBookingBean.OrderRoomResultsBean, payTypeName: String,flashFlag:Int,currency:String) {
        mPersonTv.text = orderResultBean.customerName//客人姓名
        // Joins the arrival date, the arrive label, the departure date, a space, the total label,
        // the duration and the night label. The labels come from string resources.
        mTimeTv.text = ((orderResultBean.comeDate
                + context.resources.getString(R.string.arrive) + orderResultBean.leaveDate
                + " " + context.resources.getString(R.string.channel_all) + orderResultBean.duration
                + context.resources.getString(R.string.channelorder_night)))//到离信息

        // The room type text is built in steps. For name Twin, pay type Prepaid and flashFlag 1,
        // it becomes Twin-(Prepaid)- followed by the fast-entry string. An empty pay type name
        // leaves out the bracket part, and any flag other than 1 leaves out the suffix.
        var str = orderResultBean.channelRoomTypeName
        if(payTypeName.isNotEmpty()){
            str = str + "-(" + payTypeName + ")"
        }
        if(flashFlag==1){
            str = str + "-" + context.resources.getString(R.string.booking_fast_enter)
        }
        mBedTv.text = str//房型名称

        // The currency string is put unchanged in front of the amount returned by
        // CommonUtils.changeMoneyNum.
        mMoneyTv.text = currency + CommonUtils.changeMoneyNum(orderResultBean.roomPrice)//房费

        mNightNumTv.text = context.resources.getString(R.string.channel_all) + orderResultBean.roomNum + context.resources.getString(R.string.channelorder_room)//间夜数
    }
}
