/*
 * Shows the account-security screen, with one row to reset the password and one row to bind or
 * unbind a WeChat account. doBusiness asks the presenter for the bound accounts. getBindAccount
 * then stores the type-200 entry in mWXBindAccountInfoBean, and updateWechatUI redraws the row
 * from that field. Tapping the WeChat row either confirms and unbinds that entry, or starts WeChat
 * authorization, whose SendAuth.Resp arrives over EventBus in wxCallBack and goes to the presenter
 * to bind. bindSuccess and unBindSuccess set or clear the field and redraw; the EventBus
 * registration made in initView is released in onDestroy.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.me.BindAccountInfoBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.helper.WxHelper
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.AccountManagePresenter
import com.beldavik.pms.home.view.IAccountManageView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * getBindAccount, bindSuccess, unBindSuccess, onError and the progress overrides are this
 * activity's implementation of IAccountManageView.
 */
class AccountManageActivity : MvpBaseActivity<IAccountManageView, AccountManagePresenter>(), IAccountManageView {

    companion object {
        /**
         * Starts the screen with a plain intent and no extras, since its data comes from
         * UserCenter and the presenter.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, AccountManageActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var pwdRl: RelativeLayout
    private lateinit var wechatRl: RelativeLayout
    private lateinit var mobileTv: TextView
    private lateinit var wechatIv: ImageView
    private lateinit var leftTopTv: TextView
    private lateinit var leftBottomTv: TextView

    /**
     * Holds the bound account of type 200, or null when none is bound; it decides what
     * updateWechatUI shows and whether a tap on the WeChat row unbinds or binds.
     */
    var mWXBindAccountInfoBean: BindAccountInfoBean?=null

    /**
     * wx api
     */
    private val wxApi: IWXAPI by lazy {
        // Lazy, so the API object is created only on first use, and the only use shown is in
        // weChatLogin.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_account_manage
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Must stay paired with the unregister in onDestroy, otherwise the bus keeps a reference
        // to the finished activity.
        EventBusUtils.register(this)
        pwdRl = findViewById(R.id.pwd_rl)
        wechatRl = findViewById(R.id.wechat_rl)
        mobileTv = findViewById(R.id.mobile_tv)
        wechatIv = findViewById(R.id.wechat_iv)
        leftTopTv = findViewById(R.id.left_top_tv)
        leftBottomTv = findViewById(R.id.left_bottom_tv)
        setWhiteBackGround()
        mCommonTitleBar.setCenterTextView(getString(R.string.home_account_safe))
        // Both rows use this activity as listener; onWidgetClick tells them apart by view id.
        pwdRl.setOnClickListener(this)
        wechatRl.setOnClickListener(this)

        val userInfoBean = UserCenter.getInstance(mActivity).userInfoBean
        // The mobile field shows the stored user's name, read once here and not refreshed later.
        mobileTv.text = userInfoBean.name
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }


    /**
     * 微信登录回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxCallBack(resp: SendAuth.Resp?) {
        // Only non-null responses whose state equals the expected string are handled. The code is
        // sent with type 200, the same type that getBindAccount and bindSuccess look for.
        if (resp != null && "wechat_sdk_xpms" == resp.state) {
            //微信绑定
            presenter.bindCount(resp.code, 200)
        }
    }


    override fun doBusiness() {
        // Runs after the views exist, so getBindAccount can fill the WeChat row.
        presenter.getLoginBindCount()
    }

    override fun onWidgetClick(view: View?) {
        if (view != null && view.id == R.id.pwd_rl) {
            SensorsUtils.setViewNameProperties(view, "重置密码")
            ResetPwdActivity.start(mActivity)

        } else if (view != null && view.id == R.id.wechat_rl) {
            // A bound account turns the tap into an unbind confirmation; with none bound, it
            // starts authorization for a new bind.
            if (mWXBindAccountInfoBean != null) {
                val confirmDialog = ConfirmDialog(mActivity)
                confirmDialog.setNoColor(R.color.cFF3A6DC4)
                confirmDialog.setYesCollor(R.color.cFF3A6DC4)
                confirmDialog.setYesBold(true)
                confirmDialog.setNoBold(false)
                confirmDialog.setTitle(getString(R.string.home_is_sure_unbind))
                confirmDialog.setMessage(getString(R.string.home_sure_unbind, mWXBindAccountInfoBean?.nickName))
                // The "no" button carries the unbind label and performs the unbind, while the
                // "yes" button only cancels; the !! relies on the field still being set when the
                // button is pressed.
                confirmDialog.setNoOnclickListener(getString(R.string.home_unbind)) {
                    presenter.unBindCount(mWXBindAccountInfoBean!!)
                }

                confirmDialog.setYesOnclickListener(getString(R.string.cancel)) {
                }
                confirmDialog.show()
            } else {
                weChatLogin()
            }
        }
    }

    /**
     * Each branch sets the icon, both texts, both colors and both sizes, so repeated calls leave
     * the row matching mWXBindAccountInfoBean.
     */
    private fun updateWechatUI() {
        if (mWXBindAccountInfoBean != null) {
            wechatIv.setBackgroundResource(R.drawable.ic_bind_wechat)
            leftTopTv.text = getString(R.string.home_click_unbind)
            leftBottomTv.text = "已绑定:" + mWXBindAccountInfoBean?.nickName

            leftTopTv.setTextColor(ContextCompat.getColor(mActivity, R.color.c73000000))
            // When bound, the small hint (12f) sits above the nickname (16f); the unbound branch
            // swaps these sizes.
            leftTopTv.setTextSize(12f)
            leftBottomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cD9000000))
            leftBottomTv.setTextSize(16f)
        } else {
            wechatIv.setBackgroundResource(R.drawable.ic_unbind_wechat)
            leftTopTv.text = getString(R.string.home_wechat_login)
            leftTopTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cD9000000))
            leftTopTv.setTextSize(16f)
            leftBottomTv.text = getString(R.string.home_click_bind)
            leftBottomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.c40000000))
            leftBottomTv.setTextSize(12f)
        }

    }

    /**
     * 微信登陆
     */
    private fun weChatLogin() {
        // Nothing is returned here; the bind continues when wxCallBack receives a matching
        // SendAuth.Resp.
        WxHelper.getToken(this, wxApi)
    }

    override fun createPresenter(): AccountManagePresenter {
        return AccountManagePresenter(mActivity)
    }

    override fun getBindAccount(data: List<BindAccountInfoBean>?) {
        // Clearing first makes a list without any type-200 entry show the unbound state. Example:
        // entries of types 100 and 200 leave the field on the 200 entry, and if several entries
        // have type 200, the last one wins.
        mWXBindAccountInfoBean=null
        if (data.isNullOrEmpty()) {
            updateWechatUI()
        } else {
            for (bindAccountInfoBean in data) {
                if (bindAccountInfoBean.type == 200) {
                    mWXBindAccountInfoBean = bindAccountInfoBean
                    updateWechatUI()
                }
            }
            updateWechatUI()

        }

    }

    override fun unBindSuccess() {
        // Clears the local state without refetching, so the row switches to the bind prompt at
        // once.
        mWXBindAccountInfoBean=null
        updateWechatUI()
    }

    override fun bindSuccess(data: BindAccountInfoBean?) {
        // A null response or any other type is ignored, and the current state is kept.
        if (data != null && data.type == 200) {
            mWXBindAccountInfoBean=data
            updateWechatUI()
        }
    }

    override fun onError(e: Throwable?, type: Int) {

    }

    override fun showProgress(type: Int) {
        // Type 3 uses the loading() and loadComplete() pair, and all other types use the progress
        // HUD; onCompleted mirrors this split so each start gets its matching end.
        if (type == 3) {
            loading()
        } else {
            showProgressHUD(type)
        }
    }

    override fun onCompleted(type: Int) {
        if (type == 3) {
            loadComplete()
        } else {
            dismissProgressHUD(type)
        }
    }
}
