/*
 * Screen that binds a mobile number to a pending login request identified by loginReqId. The phone
 * and verification-code fields enable the login button only when both are filled. The get-code
 * action asks the presenter to send an SMS code and starts a 60-second Timer countdown. The Timer
 * thread posts label updates to the UI thread and shares isCodeSending, timer and currentTime with
 * cancelTimer, which resets all three. Choosing a country code from CountryCodeActivity changes
 * the phone length limit. Login sends "country-phone" and the code to presenter.bindMobile, which
 * reports back through onLoginSuccess, onAuthFailed or onError.
 */
package com.beldavik.pms.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.home.CRSActivityConfig
import com.ixdarex.core.protocol.home.HomeActivityConfig
import com.beldavik.pms.login.R
import com.beldavik.pms.login.iView.IFederatedLoginView
import com.beldavik.pms.login.presenter.FederatedLoginPresenter

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * desc   : 联合登录页面，目前只处理了绑定手机号
 */
class FederatedLoginActivity : MvpBaseActivity<IFederatedLoginView, FederatedLoginPresenter>(),
    IFederatedLoginView {
    private lateinit var mGetMsgTv: TextView
    private lateinit var mCountryCodeLayout: RelativeLayout
    private lateinit var mPhoneEt: ClearEditText
    private lateinit var mCountryCodeTv: TextView
    private lateinit var mVerifyEt: ClearEditText
    private lateinit var mLoginBtn: Button

    private lateinit var mFreeTrialTv: TextView
    /**
     * Never reassigned in this class, so the prefill checks in initView only act on values set
     * here.
     */
    private var mobilePhone: String? = ""
    private var countryCode: String? = ""

    /**
     * True from sendValicode until cancelTimer runs. It blocks repeat sends, and tells onError and
     * finish whether a countdown needs stopping.
     */
    private var isCodeSending = false
    private var timer: Timer? = null
    /**
     * Seconds left in the countdown. It is decremented on the Timer thread and read inside
     * runOnUiThread blocks.
     */
    private var currentTime = 0

    /**
     * Sent unchanged as the loginReqId field of the bind request.
     */
    private var loginReqId: String? = null

    companion object {

        /**
         * Length of the resend countdown in seconds, with one tick per 1000 ms schedule period.
         */
        private const val SUM_TIMES = 60

        /**
         * ctx must be an Activity, because it is cast to one to apply the enter animation after
         * starting the screen.
         */
        fun start(ctx: Context, loginReqId: String) {
            val intent = Intent(ctx, FederatedLoginActivity::class.java)
            intent.putExtra("loginReqId", loginReqId)
            ctx.startActivity(intent)
            (ctx as Activity).overridePendingTransition(
                R.anim.pop_enter_anim_350,
                0
            )
        }
    }

    override fun initData(bundle: Bundle?) {
        // A null bundle or a missing key leaves an empty string rather than null.
        loginReqId = bundle?.getString("loginReqId") ?: ""
    }

    override fun createPresenter(): FederatedLoginPresenter {
        return FederatedLoginPresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setWhiteBackGround()
        mCommonTitleBar.setCenterTextView("")
        mCommonTitleBar.setLeftTextDrawable(R.drawable.icon_close)
        mCommonTitleBar.setLeftTextView("")
        mGetMsgTv = findView<TextView>(R.id.getmsg_tv)
        mCountryCodeLayout = findView(R.id.country_code_ll)
        mLoginBtn = findView(R.id.lvy_btn_login)
        mPhoneEt = findView(R.id.lvy_et_phone)
        mCountryCodeTv = findView(R.id.country_code_tv)
        mVerifyEt = findView(R.id.verify_clearedittext)
        mFreeTrialTv = findView(R.id.free_trial_tv)

        mGetMsgTv.setOnClickListener(this)
        mCountryCodeLayout.setOnClickListener(this)
        mLoginBtn.setOnClickListener(this)
        // Must come after setOnClickListener, which makes a view clickable again. Clicks stay
        // disabled until updateLogin sees both fields filled.
        mLoginBtn.isClickable = false
        if (!TextUtils.isEmpty(mobilePhone)) {
            mPhoneEt.setText(mobilePhone)
        }
        if (!TextUtils.isEmpty(countryCode)) {

            mCountryCodeTv.text = countryCode

        }

        mVerifyEt.setOnTextChangedListener(onTextChangedListener)
        mPhoneEt.setOnTextChangedListener(onTextChangedListener)
        // The default limit is 11 characters, the same limit onActivityResult applies to codes
        // containing "86".
        mPhoneEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        mFreeTrialTv.setOnClickListener(this)
        SensorsUtils.startUp("deeplink", "联合登录页")
    }


    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable, type: Int) {
        // Any failed request stops a running countdown so the user can ask for a code again. This
        // also happens when the failure came from bindMobile.
        if (isCodeSending) {
            cancelTimer()
        }
        dismissProgressHUD(type)
        ToastUtils.showShort(e.message)
    }

    override fun bindLayout(): Int {
        return R.layout.acitivty_federated_login
    }

    override fun onWidgetClick(view: View?) {
        val id = view?.id

        when {
            id == R.id.lvy_btn_login -> {
                loginClick()
            } // 登录
            id == R.id.getmsg_tv -> {
                getMsgClick()
            } // 获取验证码
            id == R.id.country_code_ll -> {
                val intent = Intent(this, CountryCodeActivity::class.java)
                // Request code 1 is the one onActivityResult matches to read "country_code".
                startActivityForResult(intent, 1)
            }
            id == R.id.free_trial_tv -> {
                // 免费试用
                PopProtocolActivity.startActivity(
                    mActivity,
                    LyConfig.REQUEST_TRIAL + "?source=3&language="
                            + MultiLanguageUtil.getInstance().languageType,
                    resources.getString(R.string.free_trial), "申请免费试用"
                )
            }
        }
    }

    private val onTextChangedListener =
        object : ClearEditText.OnTextChangedListener {
            override fun onTextChanged(text: String) {
                updateLogin()
            }

            override fun onFocusChange(hasFocus: Boolean) {
            }

        }

    /**
     * Runs on every text change in either field and toggles both clickability and background. It
     * returns true when either field is empty. The listener ignores the return value.
     */
    private fun updateLogin(): Boolean {
        val hasPhone = !TextUtils.isEmpty(mPhoneEt.text)
        val hasCode = !TextUtils.isEmpty(mVerifyEt.text)
        if (hasPhone && hasCode) {
            mLoginBtn.isClickable = true
            mLoginBtn.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
        } else {
            mLoginBtn.isClickable = false
            mLoginBtn.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
            return true
        }
        return false
    }


    /**
     * 获取验证码 按钮点击后相关
     */
    private fun getMsgClick() {
        // 验证码正在获取中
        if (isCodeSending) {
            return
        }
        // 点击倒计时时手机号为空，弹出提示
        if (TextUtils.isEmpty(mPhoneEt.text)) {
            ToastUtils.showShort(R.string.login_forget_phone_tips)
            return
        }

        sendValicode()
    }

    /**
     * 发送验证码
     */
    private fun sendValicode() {
        // The flag is set before the request goes out, so a second tap during the request returns
        // early in getMsgClick.
        isCodeSending = true
        currentTime = SUM_TIMES
        val phone = mPhoneEt.text.toString()
        val params: HashMap<String, String> = hashMapOf()
        // Drops the first character of the label, so "+86" gives "86". The label must be non-empty
        // here.
        val countryCode = mCountryCodeTv.text.toString().substring(1)
        params.put("country", countryCode)
        params.put("mobile", phone)
        params.put("smsSign", "ixdarex")

        // The countdown starts whether or not the send succeeds. A failure reaches onError, which
        // cancels it.
        presenter?.sendValicode(params)

        timer = Timer()
        val task: TimerTask = object : TimerTask() {
            // Runs on the Timer's background thread, so all view changes are posted with
            // runOnUiThread.
            override fun run() {
                // With delay 0 the first tick turns 60 into 59 at once. The label then shows 59
                // down to 1, and the tick after 1 reaches 0 and posts cancelTimer.
                currentTime--
                if (currentTime <= 0) {
                    runOnUiThread { cancelTimer() }
                } else {
                    // 更新时间
                    runOnUiThread {
                        mGetMsgTv.text = resources.getString(
                            R.string.user_forget_send_valicode_times_tips,
                            currentTime
                        )
                        mGetMsgTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    }
                }
            }
        }
        // Delay 0 and a period of 1000 ms give one tick per second, starting immediately.
        timer?.schedule(task, 0, 1000)
    }

    /**
     * Touches views, so it must run on the UI thread. It resets the label to the resend prompt and
     * drops the Timer, so the next sendValicode creates a new one.
     */
    private fun cancelTimer() {
        isCodeSending = false
        currentTime = 0
        mGetMsgTv.text = resources.getString(R.string.user_forget_send_valicode_tips_repeat)
        mGetMsgTv.setTextColor(ContextCompat.getColor(this, R.color.cFF0098FF))
        timer?.cancel()
        timer = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns when the picker closes without extras, keeping the current code and length
        // limit.
        if (data == null || data.extras == null) {
            return
        }

        when (requestCode) {
            1 -> {
                mCountryCodeTv.text = data.extras?.getString("country_code")
                // The check is a substring match, so "+86" and also "+886" get the 11-character
                // limit.
                if (!TextUtils.isEmpty(data.extras?.getString("country_code")) && data.extras?.getString(
                        "country_code"
                    )?.contains("86") == true
                ) {
                    mPhoneEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                } else {
                    // Every other code, including an empty one, allows up to 20 characters.
                    mPhoneEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                }
            }
        }
    }

    /**
     * 登录事件
     */
    private fun loginClick() {
        val phone = mPhoneEt.text.toString()
        // Stays empty when no code label is shown, giving a name such as "-13800000000".
        var countryCode = ""
        if (!TextUtils.isEmpty(mCountryCodeTv.text.toString())) {
            countryCode = mCountryCodeTv.text.toString().substring(1)
        }
        // 没有手机号，弹出提示
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(
                resources.getString(R.string.login_no_phone_pwd_tips),
            )
            return
        }
        // For example, country "86" and phone "13800000000" give "86-13800000000".
        val name = StringBuffer().append(countryCode).append("-").append(phone).toString()

        val requestParams = mutableMapOf<String, Any>()
        requestParams["appId"] = 200
        requestParams["loginReqId"] = loginReqId ?: ""
        requestParams["name"] = name
        // The captcha is non-empty when this runs, because the button is only clickable after
        // updateLogin sees both fields filled.
        requestParams["captcha"] = mVerifyEt.text.toString()

        presenter?.bindMobile(requestParams)
    }

    /**
     * 登录失败
     */
    override fun onAuthFailed(msg: String?) {
        // An empty message shows no toast. The screen closes either way.
        if (!TextUtils.isEmpty(msg)) ToastUtils.showShort(msg)
        finish()
    }

    override fun onLoginSuccess() {
        ToastUtils.showShort(R.string.login_success)
        // A flagResult of 2 opens HomeActivityConfig. Any other value opens CRSActivityConfig.
        // Both go out as MSG_ACTION_GO_ACTIVITY before this screen closes.
        if (UserCenter.getInstance(mActivity).userFlag.flagResult == 2) {
            LeMessageManager.getInstance()
                .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                    HomeActivityConfig(this@FederatedLoginActivity)))
        } else {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                    CRSActivityConfig(this@FederatedLoginActivity)))
        }
        finish()
    }

    override fun doBusiness() {
    }

    override fun onDestroy() {
        // Stops the Timer without touching views, unlike cancelTimer, so no further ticks post UI
        // updates after destruction.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    override fun finish() {
        // Stops a running countdown before closing. The exit animation is set after super.finish
        // so that it applies to this close.
        if (isCodeSending) cancelTimer()
        super.finish()
        overridePendingTransition(0, R.anim.pop_exit_anim_350)
    }
}
