/*
 * One callback that delivers a list of hotels, which may be null.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.mvp.MvpView

interface IHotelChooseView: MvpView{
    fun onHotelData(dataList: List<ChooseHotel>?)
}
