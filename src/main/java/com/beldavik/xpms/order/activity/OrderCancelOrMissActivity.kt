/*
 * Shows a screen titled with text from the caller. startActivity puts the title under the "TITLE"
 * extra, initData reads it into mTitle, and initView shows it on both the common title bar and the
 * window title. The presenter is created, but no loading, clicks or errors are handled here.
 */
package com.beldavik.xpms.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixdarex.common.mvp.MvpBaseActivity
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.presenter.CancelOrMissPresenter
import com.beldavik.xpms.order.view.ICancelOrMissView

class OrderCancelOrMissActivity : MvpBaseActivity<ICancelOrMissView, CancelOrMissPresenter>(), ICancelOrMissView {

    private var mTitle = ""

    override fun bindLayout(): Int {
        return R.layout.activity_order_cancel_or_miss
    }

    override fun createPresenter(): CancelOrMissPresenter {
        return CancelOrMissPresenter(mActivity)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // initView reads mTitle, so it relies on this having run first to show the text passed to
        // startActivity.
        mTitle = bundle?.getString("TITLE").toString()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(mTitle)
        title = mTitle
    }

    override fun doBusiness() {

    }

    override fun onWidgetClick(view: View?) {

    }

    override fun showProgress(type: Int) {
    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    companion object {
        fun startActivity(context: Context, title: String) {
            val intent = Intent(context, OrderCancelOrMissActivity::class.java)
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
