package com.ixdarex.common.bean.order

/**
 * 订单操作
 * */
class OrderOperateBean {
    // 操作编码
    var code = ""
    // 操作描述
    var desc = ""
    // 是否允许操作
    var operable = true
}
