/*
 * Hosts the tools grid fragment tagged "workBench" and switches it between browsing and editing
 * from the title bar. `isEditor` is the single mode flag. The right title text enters editing, or
 * saves and leaves it. The left text cancels editing, or closes the screen when not editing. The
 * fragment is created lazily with `appResCode`, so `initData` must have set that code before the
 * fragment is first touched. Progress callbacks drive the HUD, and the other presenter callbacks
 * are empty.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.beldavik.pms.home.R
import com.beldavik.pms.home.fragment.WorkBenchFragment
import com.beldavik.pms.home.presenter.WorkBenchPresenter
import com.beldavik.pms.home.view.IWorkBenchView

class WorkBenchActivity : MvpBaseActivity<IWorkBenchView, WorkBenchPresenter>(), IWorkBenchView {

    private var appResCode: String = "q6AfEGmd"
    /**
     * If the fragment manager has restored a fragment with this tag, that instance is reused.
     * Otherwise a new fragment is built with the current `appResCode`.
     */
    private val workBenchFragment by lazy {
        supportFragmentManager.findFragmentByTag("workBench") as? WorkBenchFragment
            ?: WorkBenchFragment.newInstance(false, appResCode)
    }

    private var isEditor: Boolean = false

    override fun bindLayout() = R.layout.activity_work_bench

    override fun initData(bundle: Bundle?) {
        // The default covers a missing key, and the elvis operator covers a null bundle. Either
        // way, the same code as the field's initial value is used.
        appResCode = bundle?.getString("APP_RES_CODE", "q6AfEGmd") ?: "q6AfEGmd"
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setWhiteBackGround()
        // The title bar starts in browsing labels before any click can arrive.
        resetTitleBar()
        mCommonTitleBar.apply {
            setListener { _, action, _ ->
                // 1: left text clicked
                if (action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    // Cancelling from edit mode returns to browsing without calling
                    // `saveAppBeanMenu`.
                    if (isEditor) {
                        isEditor = false
                        resetTitleBar()
                        workBenchFragment.reset()
                    } else {
                        onBackPressed()
                    }
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    // 3: right text clicked
                    if (!isEditor && !workBenchFragment.hasData()) {
                        //当前没有任何数据
                        return@setListener
                    }

                    // Saving is refused until `hasEnoughNum` passes, and the toast quotes
                    // `mMaxCount`.
                    if (isEditor && !workBenchFragment.hasEnoughNum()) {
                        ToastUtils.showLong(getString(R.string.please_select_tools, workBenchFragment.mMaxCount))
                        return@setListener
                    }

                    // Flipping the flag means that going into edit mode only relabels the bar,
                    // while coming out of it also saves the menu.
                    isEditor = !isEditor
                    if (isEditor) {
                        changeTitleBar()
                    } else {
                        resetTitleBar()
                        workBenchFragment.saveAppBeanMenu()
                    }
                    // The fragment hears the new mode after either change.
                    workBenchFragment.setIsEditor(isEditor)
                }
            }
        }

        try {
            // After recreation the manager already holds the tagged fragment, so adding it again
            // would show a second copy.
            if (supportFragmentManager.findFragmentByTag("workBench") == null) {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fl_container, workBenchFragment, "workBench").commitAllowingStateLoss()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * These are the edit-mode labels: cancel on the left and save on the right.
     */
    private fun changeTitleBar() {
        mCommonTitleBar.apply {
            setCenterTextView(getString(R.string.modify_tools))
            setLeftTextView(getString(R.string.cancel))
            setLeftTextViewColor(getColor(R.color.c_FF366CD9))
            setLeftTextDrawable(R.drawable.back_colorwhite)
            setRightTextView(getString(R.string.save))
            setRightTextViewColor(getColor(R.color.c_FF366CD9))
        }
    }

    /**
     * These are the browsing labels: back on the left and modify on the right. They are used at
     * start, after a cancel and after a save.
     */
    private fun resetTitleBar() {
        mCommonTitleBar.apply {
            setCenterTextView(getString(R.string.all_tools))
            setLeftTextView(getString(R.string.back))
            setLeftTextViewColor(getColor(com.ixdarex.common.R.color.selector_comm_titlebar_text))
            setLeftTextDrawable(R.drawable.ic_back_black)
            setRightTextView(getString(R.string.modify))
            setRightTextViewColor(getColor(R.color.c_FF366CD9))
        }
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun doBusiness() {

    }

    override fun createPresenter(): WorkBenchPresenter {
        return WorkBenchPresenter(mActivity)
    }

    override fun getRedPoint(data: ArrayList<RedPointBean>?) {

    }

    override fun getUserAppMenu(dataList: List<AppMenuBean>, attachment: FrequentlyUsedResourceAttachment) {

    }

    override fun getResult(code: Int, msg: String) {

    }

    override fun userAppMenuSort(e: Throwable?, type: Int) {

    }

    override fun getRedPointError(e: Throwable?, type: Int) {

    }

    override fun showProgress(type: Int) {
        // The request type goes to the HUD so the matching dismiss can close the same indicator.
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable?, type: Int) {
        // An error closes the HUD the same way a completed request does.
        dismissProgressHUD(type)
    }

    companion object {
        fun start(context: Context, appResCode: String) {
            val intent = Intent(context, WorkBenchActivity::class.java)
            intent.putExtra("APP_RES_CODE", appResCode)
            context.startActivity(intent)
        }
    }

}
