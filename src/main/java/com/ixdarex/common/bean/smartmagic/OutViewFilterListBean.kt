/*
 * Option lists for channel, reply, comment-level and reply-status filters; each may be null.
 */
package com.ixdarex.common.bean.smartmagic

class OutViewFilterListBean {

  var channels: List<OutViewFilterBean> ? = null

  var replyComments: List<OutViewFilterBean> ? = null

  var commentLevels: List<OutViewFilterBean> ? = null

  var replyStatuss: List<OutViewFilterBean> ? = null
}
