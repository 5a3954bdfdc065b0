/*
 * View contract with three callbacks: two signal success with no payload, and one delivers the
 * current group list with its attachment, either of which may be null.
 */
package com.beldavik.pms.home.view.crs

import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.bean.home.ChooseGroupAttachment
import com.ixdarex.common.mvp.MvpView

interface ICRSView : MvpView {

    fun queryGroupStaffSuccess()

    fun onCurrentGroupData(chooseGroups: List<ChooseGroup>?, chooseGroupAttachment: ChooseGroupAttachment?)

    fun getLoginUserSuccess()
}
