/*
 * Callbacks that deliver grouped preference options for display and then signal that a preference
 * update has finished.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.UserPreferGroupBean
import com.ixdarex.common.mvp.MvpView

interface IAddOrEditUserPreferView : MvpView {

    fun getUserPreferOptions(options : List<UserPreferGroupBean> )

    fun updateUserPreferComplete()
}
