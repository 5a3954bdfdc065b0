/*
 * Shows the recharge record list with a two-tab filter bar above it. start passes a resource code
 * string under "RES_CODE", and initData reads it back into mResCodes. initView builds the title
 * bar, the two filter popups anchored on the filter view, and the list fragment. Tapping a filter
 * tab opens one popup and closes the other. When a popup is dismissed, the tab highlight is
 * updated and the fragment reloads with isFilter set. The title-bar back action and the hardware
 * back key first close any open popup, undoing unconfirmed choices, before they leave the screen.
 */
package com.beldavik.xpms.lyfullhouse.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.ixdarex.common.bean.fullhouse.RechargePayBean
import com.ixdarex.common.bean.fullhouse.RechargeStatusAttachment
import com.ixdarex.common.customview.CommonFilterView
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.fragment.RechargeRecordFragment
import com.beldavik.xpms.lyfullhouse.presenter.RechargeRecordPresenter
import com.beldavik.xpms.lyfullhouse.view.IRechargeRecordView
import com.beldavik.xpms.lyfullhouse.widget.RechargeRecordLeftPop
import com.beldavik.xpms.lyfullhouse.widget.RechargeRecordRightPop

/**
 * 充值记录界面
 */
class RechargeRecordActivity: MvpBaseActivity<IRechargeRecordView, RechargeRecordPresenter>(), IRechargeRecordView, CommonFilterView.IFilterListener, RechargeRecordLeftPop.OnRechargeRecordLeftListener,
    RechargeRecordRightPop.OnRechargeRecordRightListener {

    /**
     * The "RES_CODE" key written here is the key initData reads, so both must change together.
     */
    companion object {
        fun start(context: Context, resCodes: String) {
            val intent = Intent(context, RechargeRecordActivity::class.java)
            val bundle = Bundle()
            bundle.putString("RES_CODE", resCodes)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Created in initView. Each popup dismissal sets its isFilter flag and calls its doBusiness to
     * reload the list.
     */
    lateinit var mFragment: RechargeRecordFragment

    /**
     * Filled from the launch extras and passed unchanged to the history screen when the right
     * title text is tapped.
     */
    var mResCodes: String = ""

    /**
     * Both popups are built on mFilterView. updateFilter gives the left one business types and the
     * right one pay and recharge status lists.
     */
    lateinit var mLeftPop: RechargeRecordLeftPop
    lateinit var mRightPop: RechargeRecordRightPop

    private lateinit var mFilterView: CommonFilterView

    /**
     * These presenter callbacks and the view-data callbacks below do nothing, so presenter results
     * cause no UI change on this screen.
     */
    override fun showProgress(type: Int) {
    }

    override fun onCompleted(type: Int) {
    }

    override fun onError(e: Throwable?, type: Int) {
    }

    override fun bindLayout(): Int {
        return R.layout.recharge_record_layout
    }

    override fun initView(savedInstanceState: Bundle?, viewRoot: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.full_house_record))
        mCommonTitleBar.setRightTextView(getString(R.string.full_house_history))

        // 1、2：返回；3：右侧文字（历史账单）
        mCommonTitleBar.setListener { _, action, _ ->
            when (action) {
                // Back in the title bar closes any open popup and stays on the screen. The
                // activity finishes only when no popup was showing.
                CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_LEFT_BUTTON -> {
                    if (!dismissPopupWindow()) {
                        finish()
                    }
                }
                // Popups are closed without the back-press check, the click is recorded through
                // SensorsUtils with the view name set first, and then the history screen opens
                // with the same resource codes.
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    dismissPopupWindow()
                    SensorsUtils.setViewNameProperties(
                        mCommonTitleBar.rightTextView,
                        "历史账单"
                    )
                    SensorsUtils.setViewAppClick(
                        mCommonTitleBar.rightTextView
                    )
                    RechargeHistoryActivity.start(mActivity, mResCodes)
                }
            }
        }

        // This must be found before the popups are built, because both take it as their anchor.
        mFilterView = findView(R.id.filter_fl)

        mLeftPop = RechargeRecordLeftPop(mFilterView)
        mLeftPop.setRechargeRecordLeftListener(this)

        mRightPop = RechargeRecordRightPop(mFilterView)
        // The right popup registers this activity through setDismissListener, while the left one
        // uses setRechargeRecordLeftListener.
        mRightPop.setDismissListener(this)

        mFilterView.setLeftTv(getString(R.string.manager_project))
        mFilterView.setRightTv(getString(R.string.state))
        mFilterView.setFilterListener(this)

        // The fragment is placed in the record_fragment container under the tag "record_fragment".
        mFragment = RechargeRecordFragment.getInstance()
        showFragment(R.id.record_fragment, mFragment, "record_fragment")

    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        mResCodes = bundle?.getString("RES_CODE").toString()
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun createPresenter(): RechargeRecordPresenter {
        return RechargeRecordPresenter(mActivity)
    }

    override fun getRecordList(dataList: MutableList<RechargePayBean>?) {

    }

    override fun getPayStr(data: String?) {

    }

    /**
     * A null argument leaves both popups' option lists unchanged.
     */
    fun updateFilter(data: RechargeStatusAttachment?) {
        data?.apply {
            mLeftPop.setFilterList(businessTypeList)
            mRightPop.setPayList(payStatusList)
            mRightPop.setRechargeList(rechargeStatusList)
        }
    }

    override fun getFilterData(data: RechargeStatusAttachment?) {
    }

    /**
     * Position 0 is the left tab and any other position is the right tab. The other popup is
     * closed first, so at most one stays open. Tapping the tab of the open popup closes it.
     * Example: with the left popup open, tapping position 1 dismisses the left popup and shows the
     * right one.
     */
    override fun onFilterClick(position: Int) {
        if (position == 0) {
            if (mRightPop.isShowing) {
                mRightPop.dismiss()
            }
            if (mLeftPop.isShowing) {
                mLeftPop.dismiss()
            } else {
                mLeftPop.showPopupWindow()
            }
        }
        else {
            if (mLeftPop.isShowing) {
                mLeftPop.dismiss()
            }
            if (mRightPop.isShowing) {
                mRightPop.dismiss()
            } else {
                mRightPop.showPopupWindow()
            }
        }
    }

    /**
     * The left tab is highlighted when selectItem is non-empty. The fragment reloads with isFilter
     * true after every dismissal, even if the choice did not change.
     */
    override fun onLeftDismiss() {
        val selectStr = mLeftPop.selectItem

        if (selectStr.isNotEmpty()) {
            mFilterView.setLeftSelect()
        } else {
            mFilterView.setLeftUnSelect()
        }

        mFragment.isFilter = true
        mFragment.doBusiness()
    }

    override fun onRightDismiss() {
        val paySelect = mRightPop.paySelect
        val rechargeSelect = mRightPop.rechargeSelect

        // The right tab is highlighted when either the pay selection or the recharge selection is
        // non-empty.
        if (paySelect.isNotEmpty() || rechargeSelect.isNotEmpty()) {
            mFilterView.setRightSelect()
        } else {
            mFilterView.setRightUnSelect()
        }

        mFragment.isFilter = true
        mFragment.doBusiness()
    }

    override fun doBusiness() {
    }

    /**
     * Each showing popup is rolled back to its history before dismiss, so closing it this way
     * discards picks that were not confirmed. Returns true if either popup was showing, which
     * tells callers that back was used up.
     */
    private fun dismissPopupWindow(): Boolean {
        var isShowing = false
        if (mLeftPop.isShowing)    run {
            mLeftPop.rollbackToHistory()
            mLeftPop.dismiss()
            isShowing = true
        }
        if (mRightPop.isShowing)    run {
            mRightPop.rollbackToHistory()
            mRightPop.dismiss()
            isShowing = true
        }
        return isShowing
    }

    /**
     * Hardware back is consumed when it closed a popup. Otherwise the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && dismissPopupWindow()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
