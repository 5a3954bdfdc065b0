/*
 * Pairs aggregated negative-comment counts with hotel comment details; both lists nullable.
 */
package com.ixdarex.common.bean.smartmagic

class NegativeCommentInfoBean {

  var negativeComments: List<NegativeCommentBean> ? = null
  var hotelCommentInfos: List<HotelCommentInfoBean> ? = null

}
