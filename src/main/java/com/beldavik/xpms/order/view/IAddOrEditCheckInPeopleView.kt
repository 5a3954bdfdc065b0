/*
 * Callbacks through which the check-in guest screen receives a country list for a selection dialog
 * and a customer's hobby data.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.CountryBean
import com.ixdarex.common.bean.order.HobbyUserBean
import com.ixdarex.common.mvp.MvpView

interface IAddOrEditCheckInPeopleView : MvpView {

    fun showSelectCountryDialog(list: List<CountryBean>)
    fun setCustomerHobbyInfo(hobbyUserBean: HobbyUserBean)

}
