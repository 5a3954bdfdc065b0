package com.beldavik.xpms.lychannelorder.view

import com.ixdarex.common.bean.channelorder.ChannelBookingBean
import com.ixdarex.common.bean.channelorder.ChannelOrderBean
import com.ixdarex.common.mvp.MvpView

/**
 * Receives channel orders and booking-channel entries through separate callbacks.
 */
interface IChannelListView : MvpView {
    fun getChannelList(list: MutableList<ChannelOrderBean>)

    fun getBookingChannelList(bookingChannel: MutableList<ChannelBookingBean>)
}
