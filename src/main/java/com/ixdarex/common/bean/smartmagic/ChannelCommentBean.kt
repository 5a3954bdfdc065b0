/*
 * Pairs per-channel scores with per-channel score proportions; both lists start null.
 */
package com.ixdarex.common.bean.smartmagic

/**
 * 渠道评分信息
 */
class ChannelCommentBean {

  public var channelScores:List<ChannelScoreBean>?=null //<渠道评分> 各个渠道评分
  public var   channelCommentProportions:List<ChannelCommentProportionsBean> ?=null//<渠道评分占比>各个渠道评分占比</>

}
