package com.ixdarex.common.bean.home

/**
 * 用户消息
 */
class RedPointBean(var redPoint: Int     = 0, //	不显示 ：0 , 显示 ：1
                   var redPointNum: Int  = 0,
                   var resCode: String   = "",
                   var msgType: Int      = 0, //0 资讯消息 1 意见反馈 2 审批消息
                   var msgContents: List<String>
) {
}
