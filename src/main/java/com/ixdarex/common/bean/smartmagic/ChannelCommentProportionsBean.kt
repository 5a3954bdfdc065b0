package com.ixdarex.common.bean.smartmagic

class ChannelCommentProportionsBean{
  public var channel=""//<渠道>渠道名称</>
  public var  channelCode=""//<渠道code>渠道名称code</>
  /**
   * Counts are Float and default to 0F, so a channel without a value reads as zero rather than
   * absent.
   */
  public var fullScoreCount=0F//<满分>点评数量</> 满分——数量，小数
  public var  highScoreCount=0F//<高分>点评数量</>
  public var  lowScoreCount=0F//<低分>点评数量</>
  public var  middleScoreCount=0F//<中分>点评数量    渠道评分占比
 }
