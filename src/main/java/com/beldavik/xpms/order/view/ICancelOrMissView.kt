/*
 * A marker view interface that declares no callbacks beyond MvpView.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.mvp.MvpView

interface ICancelOrMissView : MvpView {

}
