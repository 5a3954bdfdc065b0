package com.beldavik.xpms.lychannelorder.bean

/**
 * A refusal reason: its text and the reason code sent as reasonType.
 */
class RefuseBean(var name: String, var type: Int)
