/*
 * Element type of RoomSettingBean.errorMsgs; its mutable fields default to empty strings or zero.
 */
package com.ixdarex.common.bean.direct

class RoomCheckErrBean {
    var channelCodeName: String = ""
    var channelCode: String = ""
    var status = 0
    var pmsStock = 0
}
