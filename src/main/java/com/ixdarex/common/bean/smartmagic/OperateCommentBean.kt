package com.ixdarex.common.bean.smartmagic

class OperateCommentBean {

  var commentId = ""//点评id
  var channelCode = ""//渠道编码
  /**
   * The default 0 is none of the listed codes 1 to 6, so an unset operation stays recognizable.
   */
  var opearteComment = 0//操作点评标识：1 回复/2 追评/3 申诉/4 恢复/5 编辑回复/6 删除评论
}
