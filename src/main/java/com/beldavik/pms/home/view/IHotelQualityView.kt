/*
 * Callbacks for hotel quality: rank info, a plain Float score and a per-factor score list; the
 * rank and the list may be null.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.home.QualityFactoryScoreBean
import com.ixdarex.common.bean.home.RankBean
import com.ixdarex.common.mvp.MvpView

interface IHotelQualityView : MvpView {

    fun getRankInfo(rankBean: RankBean?)
    fun getHotelScore(score:Float)
    fun getScoreList(qualityFactoryScoreList: MutableList<QualityFactoryScoreBean>?)
}
