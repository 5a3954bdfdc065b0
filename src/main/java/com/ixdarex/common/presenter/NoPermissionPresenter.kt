/*
 * Presenter for the no-permission view, adding nothing to MvpBasePresenter.
 */
package com.ixdarex.common.presenter

import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.view.INoPermissionView

class NoPermissionPresenter : MvpBasePresenter<INoPermissionView>()
