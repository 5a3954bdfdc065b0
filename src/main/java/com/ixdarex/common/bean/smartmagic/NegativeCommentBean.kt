package com.ixdarex.common.bean.smartmagic

//负面点评聚合列表
class NegativeCommentBean {


  /**
   * Defaults to 0, so an entry with no count reads as zero occurrences.
   */
  public var num: Int =0//数量: 100
  public var negativeComment=""//产品质量问题


}
