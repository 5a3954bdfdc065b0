/*
 * MVP view contract through which channel scores, hotel comment results, per-channel comment
 * proportions and negative comments are delivered. Each list arrives nullable and mutable, so
 * implementations must handle a null list.
 */
package com.beldavik.xpms.smartmagic.view

import com.ixdarex.common.bean.smartmagic.ChannelCommentProportionsBean
import com.ixdarex.common.bean.smartmagic.ChannelScoreBean
import com.ixdarex.common.bean.smartmagic.HotelCommentInfoBean
import com.ixdarex.common.bean.smartmagic.NegativeCommentBean
import com.ixdarex.common.mvp.MvpView

interface ISmartMagicView:MvpView{

    fun getChannelScores(channelScores: MutableList<ChannelScoreBean>?)

    fun getCommentInfoResults(commentInfoResults: MutableList<HotelCommentInfoBean>?)

    fun getCommentProportions(proportions: MutableList<ChannelCommentProportionsBean>?)

    fun getNegativeComments(negativeComments: MutableList<NegativeCommentBean>?)

}
