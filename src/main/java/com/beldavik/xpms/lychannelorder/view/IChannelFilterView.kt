package com.beldavik.xpms.lychannelorder.view

import com.ixdarex.common.mvp.MvpView
import com.beldavik.xpms.lychannelorder.bean.FilterGroupBean

/**
 * View callback that receives the filter groups to display.
 */
interface IChannelFilterView: MvpView {
    fun getChannelFilter( list:List<FilterGroupBean>)
}
