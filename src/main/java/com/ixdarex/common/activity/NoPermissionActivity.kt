/*
 * Shows a fixed no-access screen with a white background and a localized title; it loads no data
 * and handles no clicks. Presenter callbacks only show or hide the progress HUD for the given
 * type.
 */
package com.ixdarex.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixdarex.common.R
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.presenter.NoPermissionPresenter
import com.ixdarex.common.view.INoPermissionView

class NoPermissionActivity : MvpBaseActivity<INoPermissionView, NoPermissionPresenter>(),
    INoPermissionView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NoPermissionActivity::class.java))
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun createPresenter(): NoPermissionPresenter {
        return NoPermissionPresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_no_permission
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        setWhiteBackGround()
        // mCommonTitleBar comes from the base activity; only its center text is set here.
        mCommonTitleBar.setCenterTextView(getString(R.string.home_no_lock))
    }

    override fun doBusiness() {
    }

    override fun onWidgetClick(view: View?) {
    }

    override fun needRefresh(): Boolean {
        return false
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * Errors only dismiss the HUD; nothing is shown to the user.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
    }
}
