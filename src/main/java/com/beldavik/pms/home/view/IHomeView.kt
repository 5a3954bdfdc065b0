/*
 * Callbacks for the home screen: a single hotel and a list of hotels, staff info, hotel service
 * and advertise data that may be null, login success, night-check state, and a self-renewal URL.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.NightCheckBean
import com.ixdarex.common.bean.dbbean.AdvertiseListBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.mvp.MvpView

interface IHomeView : MvpView {
    fun onHotelData(data: ChooseHotel)
    fun onDatas(datas: List<ChooseHotel>)
    fun getStaffInfo(staffInfo: StaffInfoBean)

    fun getHotelService(data: ChooseHotel?)
    fun getAdvertiseInfo(advertiseListBean: AdvertiseListBean?)
    fun getLoginUserSuccess()
    fun getNightCheckState(bean: NightCheckBean)
    /**
     * 获取自助续住地址
     */
    fun getSelfRenewalUrl(url: String)
}
