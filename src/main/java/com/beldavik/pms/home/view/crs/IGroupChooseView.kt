/*
 * View callback that receives the group list, which may be null.
 */
package com.beldavik.pms.home.view.crs

import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.mvp.MvpView

interface IGroupChooseView : MvpView {

    fun onGroupData(dataList: List<ChooseGroup>?)

}
