/*
 * One channel's numeric score with its description text and colour string.
 */
package com.ixdarex.common.bean.smartmagic

class ChannelScoreBean{
  public var channelCode=""//<渠道Code>渠道名称code</>
  public var  score=0.0//<评分>渠道评分或点评评分</>
  public var  scoreDesc=""//<评分描述>渠道评分描述或点评评分描述</>
  public var scoreDescColor=""//<评分描述颜色>渠道评分描述或点评评分描述颜色值</>

}
