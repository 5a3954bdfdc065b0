/*
 * Callbacks for locking, maintenance and photo upload; both photo outcomes carry the local path,
 * so each result names the file it concerns.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.mvp.MvpView

interface IRoomManageView : MvpView {

    fun onGetLockRoomSuccess()

    fun onGetLockRoomFail(msg: String)

    fun onAddMaintenanceSuccess()

    fun onAddMaintenanceFail(msg: String)

    fun onUploadPhotoSuccess(localPath: String, url: String)

    fun onUploadPhotoFail(localPath: String, msg: String)
}
