/*
 * Shows a short booking row with the guest name, the arrive-to-leave dates and the room type. The
 * views are found once from the inflated layout when the view is built. setData then fills them
 * from an OrderRoomResultsBean and two type codes.
 */
package com.beldavik.xpms.lychannelorder.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.utils.ChannelManager

class ChannelBookingItemView : FrameLayout {
    private lateinit var mPersonTv: TextView
    private lateinit var mTimeTv: TextView
    private lateinit var mBedTv: TextView

    init {
        initView()
    }
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)
    /**
     * Every constructor ends here, and then the init block inflates the layout. A null context
     * throws at this point.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.channel_booking_item_layout, this, true)
        mPersonTv = findViewById(R.id.person_tv)
        mTimeTv = findViewById(R.id.time_tv)
        mBedTv = findViewById(R.id.bed_tv)
    }

    fun setData(orderResultBean: ChannelBookingBean.OrderRoomResultsBean, payType: Int, guaranteeType: Int,payTypeName:String?="") {
        mPersonTv.text = orderResultBean.customerName
        mTimeTv.text = orderResultBean.comeDate +
                context.resources.getString(R.string.arrive) + orderResultBean.leaveDate
        // The bracketed part is always added. Its text comes from ChannelManager.getShowTvByType
        // for the pay type and guarantee type codes, so the row reads like Twin-(label).
        mBedTv.text = orderResultBean.channelRoomTypeName + "-(" +
                ChannelManager.getShowTvByType(payType, guaranteeType) + ")"
    }
}
