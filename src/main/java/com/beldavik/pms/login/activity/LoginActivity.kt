/*
 * Hosts the login screen: two fragments share one container, and only one is shown at a time.
 * Which fragment opens first depends on a stored language flag. Their text is refreshed on every
 * resume and whenever a language event arrives on the event bus. WeChat login only proceeds once
 * isCheckSecret is true; the SendAuth.Resp then comes back through the event bus into loginAuth,
 * and the presenter reports back through onLoginAuthFailed or onLoginSuccess. The event bus is
 * registered in initView and unregistered in onDestroy, so subscribers only receive events between
 * those two calls.
 */
package com.beldavik.pms.login.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.LoginLanguageEvent
import com.ixdarex.common.customview.LanguageDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.helper.WxHelper
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.StatusBarUtil
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.home.CRSActivityConfig
import com.ixdarex.core.protocol.home.HomeActivityConfig
import com.beldavik.pms.login.R
import com.beldavik.pms.login.fragment.LoginFragment
import com.beldavik.pms.login.fragment.VerifyCodeFragment
import com.beldavik.pms.login.iView.ILoginView
import com.beldavik.pms.login.presenter.LoginPresenter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.Subscribe

class LoginActivity : MvpBaseActivity<ILoginView, LoginPresenter>(), ILoginView {
    companion object {
        /**
         * Each constant is used twice: as the fragment's newInstance argument and as its tag in
         * the fragment manager.
         */
        const val sLoginFragment = "loginFragment"
        const val sVertifyCodeFragment = "verifyCodeFragment"
    }

    private var languageDialog: LanguageDialog? = null
    var verifyFragment: VerifyCodeFragment? = null
    var loginFragment: LoginFragment? = null
    /**
     * Read here only by weChatLogin, which refuses to start the WeChat flow while it is false; it
     * is public so other code can set it.
     */
    var isCheckSecret = false

    override fun showProgress(type: Int) = showProgressHUD(type)

    override fun onCompleted(type: Int) = dismissProgressHUD(type)

    /**
     * Falls back to a fixed message when the error or its message is null.
     */
    override fun onError(error: Throwable?, type: Int) {
        dismissProgressHUD(type)
        ToastUtils.showShort(error?.message ?: "请求失败")
    }

    override fun bindLayout(): Int = R.layout.activity_login

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        EventBusUtils.register(this)
        loginFragment = LoginFragment.newInstance(sLoginFragment)
        verifyFragment = VerifyCodeFragment.newInstance(sVertifyCodeFragment)
        // Both fragments are added hidden in one synchronous commit, so switchFragment can show
        // either one straight away without adding it first.
        supportFragmentManager.beginTransaction()
            .add(R.id.lvy_loginfragment, verifyFragment!!, sVertifyCodeFragment)
            .hide(verifyFragment!!)
            .add(R.id.lvy_loginfragment, loginFragment!!, sLoginFragment)
            .hide(loginFragment!!)
            .commitNowAllowingStateLoss()
        // A stored value of 0 opens the login fragment; any other value opens the verify-code
        // fragment.
        if (UserCenter.getInstance(this).getChangeLang() == 0) {
            switchFragment(loginFragment!!)
        } else {
            switchFragment(verifyFragment!!)
        }
        SensorsUtils.startUp("自启动", "登录页")
    }

    override fun doBusiness() {}

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so fragment text follows language changes made while this activity
        // was in the background.
        initLan()
    }

    override fun onWidgetClick(view: View?) {}

    /**
     * Hides both fragments first, then shows the target in a second transaction; if that show
     * throws, the trace is printed and both fragments stay hidden.
     */
    fun switchFragment(toFragment: Fragment) {
        hideAllPage()
        try {
            supportFragmentManager
                .beginTransaction()
                .show(toFragment)
                .commitNowAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun initTitleBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white))
        mCommonTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        super.initTitleBar()
    }

    private fun hideAllPage() {
        hideFragment(verifyFragment)
        hideFragment(loginFragment)
    }

    /*多语言切换*/
    fun showLanguageDialog() {
        // The dialog is created once, on first use, with the current top activity as its context,
        // and is reused on later calls.
        if (null == languageDialog) {
            languageDialog = LanguageDialog(ActivityUtils.getTopActivity())
        }
        languageDialog?.showView()
    }

    private fun initLan() {
        // Only fragments already added receive updateText, which keeps this safe before initView
        // has added them.
        if (null != loginFragment && loginFragment!!.isAdded) {
            loginFragment?.updateText()
        }
        if (null != verifyFragment && verifyFragment!!.isAdded) {
            verifyFragment?.updateText()
        }
    }


    @Subscribe
    fun onLoginLanguageEvent(event: LoginLanguageEvent) {
        initLan()
        // After refreshing this instance's text, LoginActivity is restarted with NEW_TASK,
        // CLEAR_TASK and CLEAR_TOP so the whole task is rebuilt in the newly chosen language.
        ActivityUtils.getTopActivity().let {
            val intent = Intent(it, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so no events reach this instance once it is
        // destroyed.
        EventBusUtils.unregister(this)
    }


    /**
     * Finds the first occurrence of each title in str and makes both clickable and coloured. For
     * example, with str "Read A and B", an agreement title "A" and a service title "B", the spans
     * cover 5..6 and 11..12.
     */
    fun getSpannableString(str: String): SpannableString {
        val agreement = resources.getString(R.string.agreement_title)
        val service = resources.getString(R.string.service_title)
        val sp = SpannableString(str)
        try {
            val startIndex = str.indexOf(agreement)
            val endIndex = startIndex + agreement.length

            val serviceStart = str.indexOf(service)
            val serviceEnd = serviceStart + service.length

            // Spans are applied only if both titles are found and neither is empty (start != end);
            // otherwise str comes back without styling.
            if (startIndex != -1 && startIndex != endIndex && serviceStart != -1 && serviceStart != serviceEnd) {

                // Tapping the agreement range opens the protocol page at BASE_AGREEMENT_URL.
                sp.setSpan(object :
                    ClickableSpan() {
                    override fun onClick(widget: View) {
                        PopProtocolActivity.startActivity(
                            mActivity,
                            LyConfig.BASE_AGREEMENT_URL, " ", "隐私政策", true
                        )
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                sp.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF3A6DC4")),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Tapping the service range opens the protocol page at BASE_SERVICE_URL.
                sp.setSpan(object :
                    ClickableSpan() {
                    override fun onClick(widget: View) {
                        PopProtocolActivity.startActivity(
                            mActivity,
                            LyConfig.BASE_SERVICE_URL, " ", "服务协议", true
                        )
                    }
                }, serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                sp.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF3A6DC4")),
                    serviceStart,
                    serviceEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            // Any exception is only logged, and sp is still returned, possibly with only some of
            // its spans set.
            LogUtils.e(e.message)
        }
        return sp
    }

    fun weChatLogin() {
        // Shows a prompt and stops before any WeChat call while isCheckSecret is false.
        if (!isCheckSecret) {
            ToastUtils.showShort(getString(R.string.pls_agree_service))
            return
        }
        WxHelper.getToken(this, wxApi)
    }

    /**
     * Created lazily, on the first weChatLogin that passes the check.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
    }

    @Subscribe
    fun loginAuth(resp: SendAuth.Resp?) {
        // A null response is ignored; otherwise only its code is passed on to the presenter.
        if (resp != null) {
            presenter?.loginAuth(resp.code)
        }
    }

    override fun onLoginAuthFailed(loginReqId: String) {
        // The request id from the failed auth is handed to FederatedLoginActivity so that flow can
        // continue.
        FederatedLoginActivity.start(this, loginReqId)
    }

    override fun onLoginAuthSuccess() {}

    override fun onLoginSuccess() {
        ToastUtils.showShort(R.string.login_success)
        // A flagResult of 2 routes to the home screen and any other value to the CRS screen, both
        // via a go-activity message.
        if (UserCenter.getInstance(mActivity).getUserFlag().flagResult == 2) {
            LeMessageManager.getInstance()
                .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, HomeActivityConfig(this)))
        } else {
            LeMessageManager.getInstance()
                .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, CRSActivityConfig(this)))
        }


        // Finishes after routing, so this activity is not left in the back stack behind the next
        // screen.
        finish()
    }


}
