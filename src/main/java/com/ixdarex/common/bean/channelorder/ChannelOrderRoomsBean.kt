package com.ixdarex.common.bean.channelorder

/**
 * A room of a channel order. No caller reads its fields yet.
 */
class ChannelOrderRoomsBean
