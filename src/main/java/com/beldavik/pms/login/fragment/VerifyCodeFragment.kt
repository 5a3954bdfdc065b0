/*
 * Shows the SMS verification-code login form inside LoginActivity, reusing the shared login layout
 * by hiding its password, picture-code and forget-password views. Text changes in the phone and
 * code fields, and taps on the privacy row, go through updateLogin, which sets the login button's
 * clickability and background. Requesting a code calls presenter.sendValicode and starts a
 * one-second Timer countdown from SUM_TIMES; cancelTimer ends it, and login success or any error
 * also call cancelTimer when a countdown is running. The privacy-agreement flag lives on
 * LoginActivity, so this fragment reads it again in doBusiness, onResume and onHiddenChanged. On
 * success it dispatches a message to open the next screen and finishes the host.
 */
package com.beldavik.pms.login.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.ScreenUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.home.CRSActivityConfig
import com.ixdarex.core.protocol.home.HomeActivityConfig
import com.beldavik.pms.login.R
import com.beldavik.pms.login.activity.CountryCodeActivity
import com.beldavik.pms.login.activity.LoginActivity
import com.beldavik.pms.login.iView.IUserView
import com.beldavik.pms.login.presenter.UserPresenter
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Desc :验证码登录
 */
class VerifyCodeFragment : MvpBaseFragment<IUserView, UserPresenter>(), IUserView {

    private var lvy_et_phone: ClearEditText? = null

    /**
     * Prefill values read in initData; initView copies each into its view only when it is
     * non-empty.
     */
    private var mobilePhone: String? = null
    private var countryCode: String? = null

    /**
     * Countdown length in timer ticks; with the 1000 ms period scheduled in sendValicode this
     * gives about 60 seconds.
     */
    private val SUM_TIMES = 60
    /**
     * True from sendValicode until cancelTimer runs; while true, getMsgClick ignores taps on the
     * get-code text.
     */
    private var isCodeSending = false
    /**
     * Written by the Timer thread in sendValicode and reset by cancelTimer; the UI-thread label
     * shows its value.
     */
    private var current_time: Int = 0
    private var timer: Timer? = null
    private var mVertifyMsgTv: ClearEditText? = null
    private var getMsgTv: TextView? = null
    private var lvy_btn_login: Button? = null
    private var countryCodeRl: RelativeLayout? = null
    private var countryCodeTv: TextView? = null
    private var ivCheck: ImageView? = null
    private var tvSecret: TextView? = null
    private var llSecret: LinearLayout? = null
    private var freeTrialTv: TextView? = null
    private var ivLoginWechat: ImageView? = null
    private var spaceBottom: Space? = null

    private var loginLangTv: TextView? = null

    companion object {

        private const val ARG_PARAM1 = "param1"

        /**
         * Stores param1 in the arguments bundle under ARG_PARAM1.
         */
        fun newInstance(param1: String): VerifyCodeFragment {
            val fragment = VerifyCodeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Missing keys give null, which the isEmpty checks in initView skip.
     */
    override fun initData(bundle: Bundle) {
        mobilePhone = bundle.getString("mobilePhone")
        countryCode = bundle.getString("countryCode")
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_login
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
        isFastClick = true
        lvy_btn_login = findView(R.id.lvy_btn_login)
        // The layout is shared with password login, so the password row is hidden and the
        // verification-code row and line are shown instead.
        findView<View>(R.id.lvy_pwd_rl).visibility = View.GONE
        //验证码布局
        val vertifyLayout = findView<RelativeLayout>(R.id.vertify_layout)
        //验证码引导线
        findView<View>(R.id.vertify_line).visibility = View.VISIBLE
        findView<View>(R.id.line2).visibility = View.GONE
        findView<View>(R.id.line3).visibility = View.GONE
        vertifyLayout.visibility = View.VISIBLE

        mVertifyMsgTv = findView(R.id.verify_clearedittext)
        lvy_et_phone = findView(R.id.lvy_et_phone)

        getMsgTv = findView(R.id.getmsg_tv)
        //区号选择布局
        countryCodeRl = findView(R.id.country_code_ll)
        //区号
        countryCodeTv = findView(R.id.country_code_tv)
        ivCheck = findView(R.id.iv_check)
        tvSecret = findView(R.id.tv_secret)
        llSecret = findView(R.id.ll_secret)
        freeTrialTv = findView(R.id.free_trial_tv)
        ivLoginWechat = findView(R.id.iv_login_wechat)
        spaceBottom = findView(R.id.space_bottom)
        loginLangTv = findView(R.id.login_lang_tv)
        //隐藏图片验证码布局
        findView<View>(R.id.pic_valicode_iv).visibility = View.GONE
        findView<View>(R.id.vertify_pic_layout).visibility = View.GONE
        //隐藏忘记密码文本
        findView<View>(R.id.forget_pwd_tv).visibility = View.GONE

        val switchLoginTv = findView<TextView>(R.id.verify_tv)

        getMsgTv!!.setOnClickListener(this)
        countryCodeRl!!.setOnClickListener(this)
        lvy_btn_login!!.setOnClickListener(this)
        // The button stays unclickable until updateLogin finds both the phone and code fields
        // non-empty.
        lvy_btn_login!!.isClickable = false
        switchLoginTv.setOnClickListener(this)
        if (!TextUtils.isEmpty(mobilePhone)) {
            lvy_et_phone!!.setText(mobilePhone)
        }
        if (!TextUtils.isEmpty(countryCode)) {
            countryCodeTv!!.setText(countryCode)
        }
        mVertifyMsgTv!!.setOnTextChangedListener(onTextChangedListener)
        lvy_et_phone!!.setOnTextChangedListener(onTextChangedListener)
        // The default 11-character limit matches the branch onActivityResult uses when the code
        // contains "86"; other codes get 20.
        lvy_et_phone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        // The cast assumes the host is LoginActivity; the spannable text comes from the host, and
        // LinkMovementMethod below makes its spans tappable.
        tvSecret?.text = (mActivity as LoginActivity).getSpannableString(getString(R.string.login_secret))
        llSecret?.setOnClickListener(this)
        //去掉背景色
        tvSecret?.highlightColor = ContextCompat.getColor(mActivity, android.R.color.transparent)
        //设置文字可以点击
        tvSecret?.movementMethod = LinkMovementMethod.getInstance()
        freeTrialTv?.setOnClickListener(this)
        ivLoginWechat?.setOnClickListener(this)
        // The bottom spacer is shown only when ScreenUtils reports a height above 2000.
        if (ScreenUtils.getScreenHeight() > 2000) {
            spaceBottom?.setVisible(true)
        } else {
            spaceBottom?.setVisible(false)
        }
        loginLangTv?.setOnClickListener(this)

    }

    /**
     * Shared by the phone and code fields, so any edit in either one re-evaluates the login
     * button; focus changes are ignored.
     */
    internal var onTextChangedListener: ClearEditText.OnTextChangedListener = object : ClearEditText.OnTextChangedListener {
        override fun onFocusChange(hasFocus: Boolean) {}

        override fun onTextChanged(text: String) {
            updateLogin()
        }
    }

    override fun doBusiness() {
        // Syncs the checkbox image with the host's privacy flag, which the password fragment can
        // also change.
        if ((mActivity as LoginActivity?)!!.isCheckSecret) {
            ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
        } else {
            ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
        }
    }


    override fun createPresenter(): UserPresenter {
        return UserPresenter(context!!)
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onCheckCodeSuccess() {

    }

    override fun onChangePswSuccess() {

    }

    /**
     * Cancelling the countdown resets the get-code label; then flagResult 2 opens the home screen
     * config, any other value opens the CRS config, and the host is finished.
     */
    override fun onLoginSuccess() {
        if (isCodeSending) {
            cancelTimer()
        }
        ToastUtils.showShort(R.string.login_success)
        if (UserCenter.getInstance(mActivity).userFlag.flagResult == 2) {
            LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, HomeActivityConfig(this.activity)))
        } else {
            LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, CRSActivityConfig(this.activity)))
        }
        this.activity?.finish()
    }

    override fun userEffective() {

    }

    /**
     * Any failed request ends a running countdown, so the user can ask for a new code at once, and
     * the message of the error is shown.
     */
    override fun onError(e: Throwable, type: Int) {
        if (isCodeSending) {
            cancelTimer()
        }
        dismissProgressHUD(type)
        ToastUtils.showShort(e.message)
    }

    /**
     * Dispatches on view id; the ids handled here match the views given this fragment as click
     * listener in initView.
     */
    override fun onWidgetClick(view: View?) {
        when (view!!.id) {
            R.id.lvy_btn_login ->
                //登录
                loginClick()
            R.id.getmsg_tv ->
                //获取验证码
                getMsgClick()
            R.id.verify_tv ->
                //切换密码登录
                switchFragment()
            R.id.country_code_ll ->
                //区号选择
                startActivityForResult(Intent(activity, CountryCodeActivity::class.java), 1)
            R.id.ll_secret -> {
                //隐私协议
                (mActivity as LoginActivity?)!!.isCheckSecret = !(mActivity as LoginActivity?)!!.isCheckSecret
                if ((mActivity as LoginActivity?)!!.isCheckSecret) {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
                } else {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
                }
                updateLogin()
            }
            R.id.free_trial_tv -> {
                //申请免费试用
                PopProtocolActivity.startActivity(mActivity, LyConfig.REQUEST_TRIAL + "?source=3" + "&language=" + MultiLanguageUtil.getInstance().languageType, resources.getString(R.string.free_trial), "申请免费试用")
            }
            R.id.iv_login_wechat -> {
                (mActivity as? LoginActivity)?.weChatLogin()
            }
            R.id.login_lang_tv -> {
                (mActivity as? LoginActivity)?.showLanguageDialog()
            }
        }
    }

    /**
     * "zh-CN" shows the Simplified Chinese label; any other language type shows "English".
     */
    fun updateText(){
        if ("zh-CN" == MultiLanguageUtil.getInstance().languageType) {
            loginLangTv?.setText("中文(简体)")
        } else {
            loginLangTv?.setText("English")
        }
    }

    /**
     * When the fragment is shown again after being hidden, the checkbox image is refreshed from
     * the host flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (mActivity != null) {
                if ((mActivity as LoginActivity?)!!.isCheckSecret) {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
                } else {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mActivity != null) {
            if ((mActivity as LoginActivity?)!!.isCheckSecret) {
                ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
            } else {
                ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Cancels the timer so its task stops running once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        isCodeSending = false
        timer?.cancel()
        timer = null
    }

    /**
     * 验证登录 按钮逻辑
     *
     * @return false 可以点击 true 不能点击
     */
    private fun updateLogin(): Boolean {
        // Login is enabled only when both fields hold text: phone "12345" with an empty code gives
        // true (grey background), and both filled gives false (blue background).
        val isNotEnablesLogin = if (TextUtils.isEmpty(lvy_et_phone?.text)
                || TextUtils.isEmpty(mVertifyMsgTv?.text)
        ) {
            true
        } else {
            false
        }
        if (isNotEnablesLogin) {
            lvy_btn_login?.isClickable = false
            //设置按钮背景
            lvy_btn_login?.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
        } else {
            lvy_btn_login?.isClickable = true
            //设置按钮背景
            lvy_btn_login?.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
        }

        return isNotEnablesLogin
    }

    /**
     * 切换到密码登录
     */
    private fun switchFragment() {
        // Copies the current phone and country-code text into the password fragment before
        // switching to it; loginFragment must already exist on the host.
        if (activity != null) {
            UserCenter.getInstance(activity).changeLang = 0
            (activity as LoginActivity).loginFragment!!.setMobile(lvy_et_phone?.text.toString(), countryCodeTv?.text.toString())
            (activity as LoginActivity).switchFragment((activity as LoginActivity).loginFragment!!)
        }
    }

    /**
     * 获取验证码按钮点击事件
     */
    private fun getMsgClick() {
        // 只有在发送验证码中不能点击
        if (!isCodeSending) {
            // With an empty phone only a tip is shown and no request is sent.
            if (TextUtils.isEmpty(lvy_et_phone?.text)) {
                ToastUtils.showShort(R.string.login_forget_phone_tips)
                return
            } else {
                sendValicode()
            }
        }
    }

    /**
     * 发送验证码请求
     */
    private fun sendValicode() {
        // The flag is set before the request goes out, so repeat taps during the countdown are
        // ignored.
        isCodeSending = true
        current_time = SUM_TIMES
        val mobile = lvy_et_phone?.text.toString()

        val map = HashMap<String, String>()
        // 区号
        val country = countryCodeTv?.text.toString().substring(1)
        map["country"] = country
        map["mobile"] = mobile
        map["smsSign"] = "ixdarex"
        presenter.sendValicode(map)

        //开始倒计时
        timer = Timer()
        // The task runs on the Timer's background thread, so view updates are posted with
        // runOnUiThread, and ticks do nothing while the fragment has no activity.
        val task = object : TimerTask() {
            override fun run() {
                current_time--
                if (activity != null) {
                    // When the count reaches 0, cancelTimer runs on the UI thread and the label
                    // changes back to the resend text.
                    if (current_time <= 0) {
                        activity?.runOnUiThread { cancelTimer() }
                    } else {
                        activity?.runOnUiThread {
                            getMsgTv?.text = resources.getString(R.string.user_forget_send_valicode_times_tips, current_time)
                            getMsgTv?.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                        }
                    }
                }
            }
        }
        // A zero delay makes the first tick run at once, so 60 becomes 59 right away and 0 is
        // reached about 59 seconds later.
        timer?.schedule(task, 0, 1000)

    }

    /**
     * 取消验证码
     */
    private fun cancelTimer() {
        // Clears the sending flag and count, restores the resend label and its colour, and stops
        // the Timer so no further ticks run.
        isCodeSending = false
        current_time = 0
        getMsgTv?.text = resources.getString(R.string.user_forget_send_valicode_tips_repeat)
        getMsgTv?.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF0098FF))
        timer?.cancel()
        timer = null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with extras is handled; the returned code is shown, and the phone
        // length limit is 11 when it contains "86" and 20 otherwise, including when it is empty.
        if (data != null && data.extras != null && requestCode == 1) {
            countryCodeTv?.text = data.extras?.getString("country_code")
            if (!TextUtils.isEmpty(data.extras?.getString("country_code"))) {
                if (data.extras?.getString("country_code")!!.contains("86")) {
                    lvy_et_phone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                } else {
                    lvy_et_phone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                }
            } else {
                lvy_et_phone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            }
        }
    }


    /**
     * 登录按钮点击事件
     */
    internal fun loginClick() {
        // Login proceeds only when the host's privacy flag is set; otherwise a toast asks the user
        // to agree.
        if (mActivity != null && (mActivity as LoginActivity?)!!.isCheckSecret) {
            val mobilePhone = lvy_et_phone?.text.toString()
            var countryCode = ""
            // An empty code text leaves countryCode as "", so the name starts with "-".
            if (!TextUtils.isEmpty(countryCodeTv?.text.toString())) {
                countryCode = countryCodeTv?.text.toString().substring(1)//去掉首位字符
            }
            if (!TextUtils.isEmpty(mobilePhone)) {
                // For "+86" and phone "12345" the name is "86-12345"; it goes in the map and is
                // also passed to onLogin on its own.
                val name = StringBuffer()
                name.append(countryCode)
                name.append("-")
                name.append(mobilePhone)
                val loginMap = HashMap<String, Any>()
                loginMap["name"] = name.toString()
                // captchaType 2 is sent together with the typed code as captcha.
                loginMap["captchaType"] = 2
                loginMap["captcha"] = mVertifyMsgTv?.text.toString()
                presenter.onLogin(loginMap, name.toString())
            } else {
                ToastUtils.showShort(resources.getString(R.string.login_no_phone_pwd_tips))
            }
        } else {
            ToastUtils.showShort(getString(R.string.pls_agree_service))
        }
    }

    /**
     * 传入手机号和区号
     *
     * @param phone 手机号
     * @param code 区号
     */
    fun setMobile(phone: String, code: String) {
        // Empty arguments leave the current text unchanged; before initView the views are null and
        // nothing is set.
        if (!TextUtils.isEmpty(phone)) {
            lvy_et_phone?.setText(phone)
        }
        if (!TextUtils.isEmpty(code)) {
            countryCodeTv?.text = code
        }
    }
}
