/*
 * MVP view contract that receives the loaded hotel comment results and the filter options. Either
 * argument may be null.
 */
package com.beldavik.xpms.smartmagic.view

import com.ixdarex.common.bean.smartmagic.HotelCommentInfoBean
import com.ixdarex.common.bean.smartmagic.OutViewFilterListBean
import com.ixdarex.common.mvp.MvpView

interface IOuterView:MvpView{

    fun getCommentInfoResults(hotelCommentInfoResults: MutableList<HotelCommentInfoBean>?)

    fun getFilter(filter: OutViewFilterListBean?)
}
