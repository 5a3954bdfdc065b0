/*
 * Two callbacks: a Boolean show flag, and a string passed to onGetCheckPemiss.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.mvp.MvpView

interface IMeView: MvpView {
    fun showInfo(isShow:Boolean)
    fun onGetCheckPemiss(data: String)
}
