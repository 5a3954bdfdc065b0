/*
 * Mutable settings holder; errorMsgs stays null until assigned, unlike the other defaulted fields.
 */
package com.ixdarex.common.bean.direct

class RoomSettingBean {
    //   酒店经营状态
    var hotelState = 0

    //    歇业开始日期
    var closeStartDate = ""
    var closeEndDate = ""

    //    同步房量报错信息
    var errorMsgs: List<RoomCheckErrBean>? = null
}
