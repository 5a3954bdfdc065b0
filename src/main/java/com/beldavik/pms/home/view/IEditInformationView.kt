/*
 * A single callback, getSuccess, that carries no data.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.mvp.MvpView

interface IEditInformationView: MvpView {
    fun getSuccess()
}
