package com.beldavik.pms.home.event

/**
 * A new message arrived (push or message connection); the home reloads the unread counts.
 */
class MessageNotifyEvent(val msg: String)
