/*
 * Marker view type that adds no members beyond those of MvpView.
 */
package com.ixdarex.common.view

import com.ixdarex.common.mvp.MvpView

interface INoPermissionView : MvpView
