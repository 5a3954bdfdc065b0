package com.beldavik.xpms.lychannelorder.bean

/**
 * An action offered on a channel order: shown name, Chinese name (for tracking), action type
 * (1 refuse, 2 accept, 3 local PMS order, 4 refuse cancel, 5 accept cancel) and whether it is the
 * highlighted one.
 */
class ChannelOperationBean {
    var name: String = ""
    var nameZh: String = ""
    var type: Int = 0
    var high: Boolean = false
}
