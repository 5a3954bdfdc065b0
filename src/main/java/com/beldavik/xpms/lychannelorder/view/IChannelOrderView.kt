package com.beldavik.xpms.lychannelorder.view

import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.mvp.MvpView

/**
 * finishOrder tells the view the order flow is done, separately from delivering either order type.
 */
interface IChannelOrderView : MvpView {
    fun getChannelOrder(channelOrderBean: ChannelOrderBean)
    fun getChannelBookingOrder(channelOrderBean: ChannelBookingBean)
    fun finishOrder()
}
