package com.beldavik.pms.home.event

/**
 * Unread counts for the message tab dot: [count] messages and [channelCount] channel chats.
 */
class MsgMarkUnreadEvent(val count: Int, val channelCount: Int)
