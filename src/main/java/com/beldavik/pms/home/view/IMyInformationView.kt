/*
 * A single callback that passes a non-null StaffInfoBean to the view.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.mvp.MvpView

interface IMyInformationView: MvpView {
    fun getStaffInfo(staffInfo: StaffInfoBean)
}
