/*
 * Callbacks to close the screen, to report a local path with an optional url, and to report a
 * completion position.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.mvp.MvpView

interface IRankScoreView : MvpView {
    fun finishActivity()
    fun getPathUrl(localPath: String, url: String?)
    fun getComplete(pos:Int)
}
