package com.ixdarex.common.bean.smartmagic

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists. The var fields are part of
 * equals and hashCode, so changing them changes equality.
 */
data class HotelCommentInfoBean(
  val channel: String = "",
  val channelCode: String = "",
  val checkinDate: String = "", //2022-11-08：入住时间，如：2022-11-08
  val commentDate: String = "", //2022-11-14  ：点评时间，如：2022-11-14
  val commentHighlight: String = "",  //点评高亮点
  val commentId: String = "",
  val commentLevel: Int = 0,
  val commentUrl: String = "",
  val expertsComment: Int = 0, //是否专家点评，0：非专家点评，1：专家点评
  val hotelId: Long = 0,   //集团酒店id
  val layoutName: String = "",
  val pmsHotelId: Long = 0,// 1287100626：pms酒店id，如：1287100026
  val replyComment: Int = 0,// 是否点评回复，0未回复，1已回复
  val replyFailReason: String = "",  //9999：回复失败原因
  var replyStatus: Int = 0, // 回复点评审核状态
  val roomId: String = "",
  val userScore: Double = 0.0, //用户评分      9.9：携程回复用户评分，如：9.9
  var replyWordNumLimit:Int = 200,//回复点评长度限制，携程：200字 爱彼迎-：500字 谷歌：100字 此值由后台返回，0表示不限制
  var showReplyAuditStatus:Int = 0,//是否显示回显示点评审核状态翻译的「点评审核失败」、「点评审核中」等文本，0：不显示/1：显示
  var showDelReply:Int = 0,//是否显示删除回复按钮 0：不显示 1：显示
  var operations:List<Int>? = null,//点评操作集合
  var showLastReply:Int = 0,//回复点评时，是否需要带上最后一次回复的id，作用是触发更新回复，0：不需要 1：需要
 )  :Serializable
