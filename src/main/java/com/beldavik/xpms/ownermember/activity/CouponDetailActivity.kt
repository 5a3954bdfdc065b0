/*
 * Shows the details of one coupon batch. The batch number arrives as the "COUPON_CODE" extra and
 * initData stores it. doBusiness asks the presenter for the detail, and the presenter answers
 * through showDetail, which fills the header views and a list of label/value rows that does not
 * scroll. The freeze button asks for confirmation before telling the presenter to freeze the
 * batch, and freezeSuccess then reloads the same batch. mCouponDetailBean and mReceiveNum keep the
 * last loaded detail for the click handlers and the title bar's record link.
 */
package com.beldavik.xpms.ownermember.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.ownwemember.AddCouponSuccessBean
import com.ixdarex.common.bean.ownwemember.CouponDetailBean
import com.ixdarex.common.bean.ownwemember.CouponTimeBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.adapter.CouponUserDetailAdapter
import com.beldavik.xpms.ownermember.model.CouponUserBean
import com.beldavik.xpms.ownermember.presenter.CouponOperationPresenter
import com.beldavik.xpms.ownermember.view.ICouponOprationView
import com.umeng.share.ShareCouponDialog
import com.umeng.share.lib.IShareListener

/**
 * 描述：优惠券详情
 */
class CouponDetailActivity : MvpBaseActivity<ICouponOprationView, CouponOperationPresenter>(), ICouponOprationView {
    /**
     * Replaced on every showDetail call, null included; both click handlers read it.
     */
    private var mCouponDetailBean: CouponDetailBean?= null
    /**
     * Copied from the detail's receiveNum and passed to ReceivingRecordActivity; it stays 0 until
     * a detail has loaded.
     */
    private var mReceiveNum = 0
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: CouponUserDetailAdapter? = null
    /**
     * Batch number used for every detail request and for the receiving record screen.
     */
    private var mBatchNo = ""
    private lateinit var mCouponStateTv: TextView
    private lateinit var mFreezeTv: TextView
    private lateinit var mAgainReleaseTv: TextView
    private lateinit var mHowUseTv: TextView
    private lateinit var mMountTv: TextView
    private lateinit var mRuleTv: TextView
    private lateinit var mCouponUsedIv: ImageView
    private lateinit var mRmbTv: TextView
    private lateinit var mBottomLayout: LinearLayout

    override fun initData(bundle: Bundle) {
        // Calling toString on the nullable getString result turns a missing extra into the text
        // "null", not null.
        mBatchNo = bundle.getString("COUPON_CODE").toString()
    }

    /**
     * reqType 1 uses the page-level loading state; any other type shows a progress HUD keyed by
     * that type.
     */
    override fun showProgress(reqType: Int) {
        if (1 == reqType) {
            loading()
        } else {
            showProgressHUD(reqType)
        }
    }

    /**
     * Mirrors showProgress, so each reqType ends the same indicator it started.
     */
    override fun onCompleted(reqType: Int) {
        if (1 == reqType) {
            loadComplete()
        } else {
            dismissProgressHUD(reqType)
        }
    }

    /**
     * Only reqType 1 puts the page into its error state; every error of any type also shows a
     * toast with the message, which is null when e is null.
     */
    override fun onError(e: Throwable?, reqType: Int) {
        if (1 == reqType) {
            loadError(e)
        }
        ToastUtils.showShort(e?.message)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_detail
    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            // In this dialog the "no" button carries the confirm text and runs the freeze, while
            // the "yes" button carries the cancel text and only dismisses.
            R.id.tv_feeze -> {
                val confirmDialog = ConfirmDialog(mActivity)
                val nullify = resources.getString(R.string.coupon_detail_confirm_feeze)
                // discountAmount is formatted by CommonUtils.dealNum and falls back to 0 when no
                // detail has loaded.
                val faceValue = String.format(getString(R.string.coupon_detail_mianzhi), CommonUtils.dealNum(mCouponDetailBean?.discountAmount
                        ?: 0L))
                confirmDialog.setMessage(nullify + "\n" +
                        faceValue)
                confirmDialog.setNoColor(R.color.cFF000000)
                confirmDialog.setNoOnclickListener(resources.getString(R.string.sure)) {
                    // On success the view's freezeSuccess reloads the detail, so the screen shows
                    // whatever state the server reports afterwards.
                    presenter.freezeCoupon(mCouponDetailBean!!.batchNo)
                }
                confirmDialog.setYesOnclickListener(resources.getString(R.string.cancel)){
                    confirmDialog.dismiss()
                }
                confirmDialog.show()
            }
            R.id.again_release -> {
                // Needs a loaded detail in state 1, the same state that makes the bottom layout
                // visible. It also needs a logged-in hotel, whose name goes into the share info.
                if(mCouponDetailBean != null && mCouponDetailBean?.state == 1 && UserCenter.getInstance(this).loginHotelBean != null){
                    // The share callbacks are empty, so share outcomes never change this screen.
                    val shareDialog = ShareCouponDialog(this, object : IShareListener {
                        override fun onSaveImageSuccess() {

                        }

                        override fun onShareSuccess() {

                        }

                        override fun onShareCancel() {

                        }
                    })
                    // Passes the coupon code, reachAmount and discountAmount (each 0 when
                    // missing), the hotel name, a fixed title and the QR code URL.
                    shareDialog.setShareInfo(this, mCouponDetailBean?.couponCode, mCouponDetailBean?.reachAmount ?: 0L, mCouponDetailBean?.discountAmount ?: 0L,UserCenter.getInstance(this).loginHotelBean.name,"优惠券",mCouponDetailBean?.couponQrCodeUrl)
                    shareDialog.show()
                }
            }
        }
    }

    override fun createPresenter() = CouponOperationPresenter(this)

    override fun initView(savedInstanceState: Bundle?, rootview: View?) {
        mRecyclerView = findViewById(R.id.detail_recyclerview)
        // Vertical scrolling, nested scrolling and focus are all turned off, so the rows never
        // scroll on their own.
        mRecyclerView?.layoutManager = object : LinearLayoutManager(this@CouponDetailActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRecyclerView?.isNestedScrollingEnabled = false
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.isFocusable = false
        mAdapter = CouponUserDetailAdapter(this)
        mRecyclerView?.adapter = mAdapter

        // showDetail writes to these lateinit views, so they must be bound before any detail
        // callback arrives.
        mCouponStateTv = findView(R.id.tv_coupon_state)
        mFreezeTv = findView(R.id.tv_feeze)
        mAgainReleaseTv = findView(R.id.again_release)
        mHowUseTv = findView(R.id.tv_how_use)
        mMountTv = findView(R.id.tv_mount)
        mRuleTv = findView(R.id.rule_tv)
        mCouponUsedIv = findView(R.id.iv_coupon_usered)
        mRmbTv = findView(R.id.tv_rmb)
        mBottomLayout = findView(R.id.bottom_ll)

        // The activity itself is the listener, so both clicks go to onWidgetClick.
        mFreezeTv.setOnClickListener(this)
        mAgainReleaseTv.setOnClickListener(this)

    }

    override fun doBusiness() {
        // Sends the first request; freezeSuccess repeats the same call.
        presenter.getCouponDetail(mBatchNo)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.add_coupon_detail_title))
        mCommonTitleBar.setRightTextView(getString(R.string.record_get_coupon))
        // The left text or button closes the screen. The right text tags the view for tracking,
        // then opens the receiving records with the batch number and the mReceiveNum value at the
        // time of the click.
        mCommonTitleBar.setListener { _, action, _ ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_LEFT_BUTTON -> {
                    finish()
                }
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    SensorsUtils.setViewNameProperties(mCommonTitleBar.rightTextView, "领取记录")
                    ReceivingRecordActivity.startActivity(mActivity, mBatchNo, mReceiveNum)
                }
            }
        }
    }

    /**
     * data is stored even when it is null, but then no view changes, so the screen keeps its
     * earlier contents.
     */
    override fun showDetail(data: CouponDetailBean?) {
        mCouponDetailBean = data
        if (data != null) {
            // reachAmount is formatted without a currency symbol and inserted into the usage
            // template.
            val mHowUseTvStr: String = String.format(getString(R.string.coupon_state_man_user),
                    CommonUtils.changeMoneyNoSymbol(data.reachAmount))
            mHowUseTv.text = mHowUseTvStr
            mReceiveNum = data.receiveNum
            mMountTv.text = CommonUtils.changeMoneyNoSymbol(data.discountAmount)
            // The freeze and re-release actions are visible only in state 1.
            mBottomLayout.setVisible(data.state == 1)
            mRuleTv.text = data.rules
            // State 1 shows an orange "waiting" label. State 2 shows a grey frozen label. State 3
            // hides the label, shows the expired image and greys the amounts. Any other state
            // leaves these views as they were.
            when(data.state) {
                1 -> {
                    mCouponStateTv.visibility = View.VISIBLE
                    mCouponStateTv.background = ContextCompat.getDrawable(this, R.drawable.shape_ffb51f_0_10)
                    mCouponStateTv.setTextColor(ContextCompat.getColor(this, R.color.white))
                    mCouponStateTv.text = getString(R.string.coupon_state_wait_ling)
                    mCouponUsedIv.visibility = View.GONE
                    mRmbTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cffb51f))
                    mMountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cffb51f))
                    mHowUseTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cffb51f))
                }
                2 -> {
                    mCouponStateTv.visibility = View.VISIBLE
                    mCouponStateTv.background = ContextCompat.getDrawable(this, R.drawable.shape_aaaaaa_0_10)
                    mCouponStateTv.setTextColor(ContextCompat.getColor(this, R.color.white))
                    mCouponStateTv.text = getString(R.string.had_dongjie)
                    mRmbTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    mMountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    mHowUseTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    mCouponUsedIv.visibility = View.GONE
                }
                3 -> {
                    mCouponStateTv.visibility = View.GONE
                    mCouponUsedIv.visibility = View.VISIBLE
                    mCouponUsedIv.background = ContextCompat.getDrawable(this, R.drawable.ic_guoqi)
                    mRmbTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    mMountTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    mHowUseTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                }
            }

            // Seven rows in a fixed order, each a label string and a value; setDatas hands the
            // whole list to the adapter.
            val userBeanList = mutableListOf<CouponUserBean>()
            userBeanList.add(CouponUserBean(getString(R.string.create_time), TimeUtils.millis2StringYMR(data.createTime)))
            userBeanList.add(CouponUserBean(getString(R.string.create_operator), data.creatorName))
            // Shows received over applied, e.g. receiveNum 3 and applyNum 10 give "3/10".
            userBeanList.add(CouponUserBean(getString(R.string.create_num), "${data.receiveNum}/${data.applyNum}"))
            // createTime, startDate and endDate are millisecond timestamps formatted by TimeUtils,
            // while the usableDate fields on the next line are already strings and are joined as
            // they are.
            userBeanList.add(CouponUserBean(getString(R.string.operate_time), TimeUtils.millis2StringYMR(data.startDate) + " 至 " + TimeUtils.millis2StringYMR(data.endDate)))
            userBeanList.add(CouponUserBean(getString(R.string.can_use_time), data.usableDate.startDate + " 至 " + data.usableDate.endDate))
            userBeanList.add(CouponUserBean(getString(R.string.can_not_use_time), getCanNotDay(data.availableWeek, data.disableDate)))
            userBeanList.add(CouponUserBean(getString(R.string.coupon_detail_ps), data.remark))
            mAdapter?.setDatas(userBeanList)
        }
    }

    // Weekdays (1-7) missing from availableWeek, followed by the disabled date ranges
    private fun getCanNotDay(availableWeek: String?, unavailableDate: List<CouponTimeBean>?): String {
        var mResultStr =""
        var dayStr = ""
        // A null or empty availableWeek skips the weekday part entirely. Otherwise each digit is
        // tested as a substring, e.g. "135" lists Tuesday, Thursday, Saturday and Sunday.
        if (!availableWeek.isNullOrEmpty()) {
            if (!availableWeek.contains("1")) mResultStr += getString(R.string.monday) + "、"
            if (!availableWeek.contains("2")) mResultStr += getString(R.string.tuesday) + "、"
            if (!availableWeek.contains("3")) mResultStr += getString(R.string.wednesday) + "、"
            if (!availableWeek.contains("4")) mResultStr += getString(R.string.thursday) + "、"
            if (!availableWeek.contains("5")) mResultStr += getString(R.string.friday) + "、"
            if (!availableWeek.contains("6")) mResultStr += getString(R.string.saturday) + "、"
            if (!availableWeek.contains("7")) mResultStr += getString(R.string.sunday) + "、"
            // Removes the trailing "、" separator left by the last weekday added.
            if (mResultStr.isNotEmpty()) {
                mResultStr = mResultStr.substring(0, mResultStr.length - 1)
            }
        }
        if (unavailableDate != null && unavailableDate.size > 0) {
            // A newline goes before each range except the first one when no weekday text comes
            // before it. Weekday text plus two ranges gives the weekdays, a newline, range one, a
            // newline, range two; one range alone gives just "start 至 end".
            unavailableDate.forEachIndexed { index, couponTimeBean ->
                dayStr += if (index == 0 && mResultStr.isEmpty()) "" else "\n"
                dayStr += String.format("%s 至 %s", couponTimeBean.startDate, couponTimeBean.endDate)
            }
        }
        // With no weekdays and no ranges the result is an empty string.
        dayStr = mResultStr + dayStr
        return dayStr
    }

    /**
     * Reloads from the server instead of patching the local state, so the header and rows reflect
     * the frozen batch.
     */
    override fun freezeSuccess() {
        presenter.getCouponDetail(mBatchNo)
    }

    /**
     * Required by the view interface; it does nothing on this screen.
     */
    override fun addCouponSuccess(success: AddCouponSuccessBean) {

    }
    companion object {
        /**
         * The extra key must match the one initData reads.
         */
        fun startActivity(context: Context, batchNo: String) {
            val intent = Intent(context, CouponDetailActivity::class.java)
            intent.putExtra("COUPON_CODE", batchNo)
            context.startActivity(intent)
        }
    }
}
