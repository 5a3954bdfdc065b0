/*
 * Runs a phone-and-password login screen with a picture captcha, on an MVP base fragment whose
 * UserPresenter does the loading and logging in and answers through the IUserView callbacks.
 * initView looks up the views, registers the presenter's captcha-image callback, fills the phone
 * and country code from the arguments and then from the stored last phone, and sends every click
 * to onWidgetClick. Typing in the phone, password or captcha field runs updateLogin, which makes
 * the login button clickable only while all three hold text. loginClick also needs the host
 * LoginActivity's agreement flag before it calls presenter.onLogin. That flag lives on the
 * activity, so the check icon is reset from it in doBusiness, onResume and onHiddenChanged.
 */
package com.beldavik.pms.login.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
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
import com.beldavik.pms.login.activity.LoginForgetPwdPhoneActivity
import com.beldavik.pms.login.iView.IUserView
import com.beldavik.pms.login.presenter.UserPresenter
import java.util.HashMap

/**
 * Must be hosted by LoginActivity: several paths cast mActivity or activity to it without a check,
 * so any other host throws ClassCastException there.
 */
class LoginFragment : MvpBaseFragment<IUserView, UserPresenter>(), IUserView {


    private var lvyBtnLogin: Button? = null
    private var lvyEtPwd: ClearEditText? = null
    private var lvyIvShowPassword: ImageView? = null
    private var lvyEtPhone: ClearEditText? = null
    private var countryCodeRl: RelativeLayout? = null
    private var countryCodeTv: TextView? = null
    private var picValicodeIv: ImageView? = null
    private var ivCheck: ImageView? = null
    private var tvSecret: TextView? = null

    private var valicodeEt: ClearEditText? = null

    private var forgetPwdTv: TextView? = null
    /**
     * True means the next tap on the eye icon reveals the password; each tap flips it, and the
     * icon starts as the closed one.
     */
    private var showPassword: Boolean? = true
    /**
     * Filled by initData and used only once in initView as a prefill; a stored last phone, applied
     * later in initView, overrides it.
     */
    private var mobilePhone: String? = null
    private var countryCode: String? = null
    private var llSecret: LinearLayout? = null
    private var freeTrialTv: TextView? = null
    private var ivLoginWechat: ImageView? = null
    private var spaceBottom: Space? = null
    private var loginLangTv: TextView? = null


    /**
     * Reads the keys "mobilePhone" and "countryCode"; either may be absent, which leaves its field
     * null and its prefill skipped.
     */
    override fun initData(bundle: Bundle) {
        mobilePhone = bundle.getString("mobilePhone")
        countryCode = bundle.getString("countryCode")
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_login
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        isFastClick = true
        lvyBtnLogin = findView(R.id.lvy_btn_login)
        lvyEtPwd = findView(R.id.lvy_et_pwd)
        lvyIvShowPassword = findView(R.id.lvy_iv_showPassword)
        lvyEtPhone = findView(R.id.lvy_et_phone)
        countryCodeRl = findView(R.id.country_code_ll)
        countryCodeTv = findView(R.id.country_code_tv)
        picValicodeIv = findView(R.id.pic_valicode_iv)
        ivCheck = findView(R.id.iv_check)
        tvSecret = findView(R.id.tv_secret)
        llSecret = findView(R.id.ll_secret)
        freeTrialTv = findView(R.id.free_trial_tv)
        ivLoginWechat = findView(R.id.iv_login_wechat)
        spaceBottom = findView(R.id.space_bottom)
        loginLangTv = findView(R.id.login_lang_tv)
        // Receives the captcha image as raw bytes and decodes them into the image view; null bytes
        // show the reset icon instead, and tapping the view loads a new captcha.
        presenter.setCallback(
                object : UserPresenter.LoginCallback {
                    override fun codeResource(datas: ByteArray?) {
                        if (datas != null) {
                            picValicodeIv?.setImageBitmap(
                                    BitmapFactory.decodeByteArray(
                                            datas,
                                            0,
                                            datas.size
                                    )
                            )
                        } else {
                            picValicodeIv?.setImageResource(R.drawable.icon_code_reset)
                        }
                    }
                }
        )
        valicodeEt = findView(R.id.valicode_et)
        val verifyTv = findView<TextView>(R.id.verify_tv)
        verifyTv.text = getString(R.string.vertify_land)
        forgetPwdTv = findView(R.id.forget_pwd_tv)

        countryCodeRl?.setOnClickListener(this)
        lvyIvShowPassword?.setImageDrawable(
                ContextCompat.getDrawable(
                        mActivity,
                        R.drawable.ic_pwd_close
                )
        )
        lvyIvShowPassword?.setOnClickListener(this)
        lvyBtnLogin?.setOnClickListener(this)
        // The button starts unclickable and stays so until updateLogin sees all three fields
        // filled.
        lvyBtnLogin?.isClickable = false
        verifyTv.setOnClickListener(this)
        forgetPwdTv?.setOnClickListener(this)
        picValicodeIv?.setOnClickListener(this)

        if (!TextUtils.isEmpty(mobilePhone)) {
            lvyEtPhone?.setText(mobilePhone)
        }

        if (!TextUtils.isEmpty(countryCode)) {
            countryCodeTv?.text = countryCode
        }
        lvyEtPhone?.setOnTextChangedListener(onTextChangedListener)
        lvyEtPwd?.setOnTextChangedListener(onTextChangedListener)
        valicodeEt?.setOnTextChangedListener(onTextChangedListener)
        // The 11-character limit is the default; it is widened to 20 below when the stored code
        // lacks "86", and reset in onActivityResult.
        lvyEtPhone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))

        // The last phone is stored as "<country code>-<number>"
        if (!TextUtils.isEmpty(UserCenter.getInstance(context).lastTimePhone)) {
            val lastTimePhone = UserCenter.getInstance(context).lastTimePhone
            if (null != countryCodeTv) {
                val cc = lastTimePhone.substring(0, lastTimePhone.indexOf("-"))
                countryCodeTv?.text = "+$cc"
            }
            if (null != lvyEtPhone) {
                val phone = lastTimePhone.substring(lastTimePhone.indexOf("-") + 1)
                if (!lastTimePhone.substring(0, lastTimePhone.indexOf("-")).contains("86")) {
                    lvyEtPhone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                }
                lvyEtPhone?.setText(phone)
            }
            if (null != lvyEtPhone) {
                val phone = lastTimePhone.substring(lastTimePhone.indexOf("-") + 1)
                // Puts the cursor after the last digit of the filled phone.
                lvyEtPhone?.setSelection(phone.length)
            }
        }

        if (tvSecret != null) {
            // The spannable text comes from LoginActivity; LinkMovementMethod, set below, makes
            // its spans respond to taps, and the transparent highlight hides the tap highlight.
            tvSecret?.text =
                    (mActivity as LoginActivity).getSpannableString(getString(R.string.login_secret))
        }
        llSecret?.setOnClickListener(this)
        tvSecret?.setHighlightColor(
                ContextCompat.getColor(
                        mActivity,
                        android.R.color.transparent
                )
        )
        tvSecret?.movementMethod = LinkMovementMethod.getInstance()
        freeTrialTv?.setOnClickListener(this)
        ivLoginWechat?.setOnClickListener(this)

        val screenHeight = ScreenUtils.getScreenHeight()
        // The bottom spacer is shown only when ScreenUtils reports a height above 2100, and hidden
        // otherwise.
        spaceBottom?.setVisible(screenHeight > 2100)
        loginLangTv?.setOnClickListener(this)

    }


    override fun doBusiness() {
        // Sets the check icon from the activity's flag, the same sync done in onResume,
        // onHiddenChanged and the ll_secret click.
        if ((mActivity as LoginActivity).isCheckSecret) {
            ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
        } else {
            ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
        }
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }


    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * The message "pwd_flag_login_failed" gets a localized toast and opens the forgot-password
     * screen with the current code and phone; any other message, or null, is shown as a toast as
     * is.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        when (e?.message) {
            "pwd_flag_login_failed" -> {
                ToastUtils.showShort(activity?.getString(R.string.password_too_simple) ?: "")
                gotoLoginForgetPwdPhoneActivity()
            }
            else -> {
                ToastUtils.showShort(e?.message)
            }
        }

    }

    override fun createPresenter(): UserPresenter {
        // context!! throws if the presenter is created while the fragment has no context.
        return UserPresenter(context!!)
    }

    /**
     * A userFlag.flagResult of 2 sends the home screen config over the message bus, and every
     * other value sends the CRS config; the host activity is finished either way.
     */
    override fun onLoginSuccess() {
        ToastUtils.showShort(R.string.login_success)
        if (UserCenter.getInstance(mActivity).userFlag.flagResult == 2) {
            LeMessageManager.getInstance()
                    .dispatchMessage(
                            LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, HomeActivityConfig(activity))
                    )
        } else {
            LeMessageManager.getInstance()
                    .dispatchMessage(
                            LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, CRSActivityConfig(activity))
                    )
        }
        activity?.finish()
    }

    /**
     * One listener serves the phone, password and captcha fields, so an edit in any of them
     * recomputes the button state; focus changes are ignored.
     */
    internal var onTextChangedListener: ClearEditText.OnTextChangedListener =
            object : ClearEditText.OnTextChangedListener {
                override fun onTextChanged(s: String) {
                    updateLogin()
                }

                override fun onFocusChange(hasFocus: Boolean) {

                }
            }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {

            R.id.lvy_btn_login -> {
                loginClick()
            }

            R.id.verify_tv -> {
                switchFragment()
            }

            // Flips the flag on the activity rather than here, so it survives switching to the
            // verify fragment and back; updateLogin then runs again, though the button state
            // depends only on the three fields.
            R.id.ll_secret -> {
                (mActivity as LoginActivity).apply {
                    this.isCheckSecret = !this.isCheckSecret
                }
                if ((mActivity as LoginActivity).isCheckSecret) {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
                } else {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
                }
                updateLogin()
            }
            R.id.lvy_iv_showPassword -> {
                // Shows plain text and the open icon when showPassword is true, masks the text and
                // shows the closed icon otherwise, and keeps the cursor at the end in both cases.
                if (showPassword!!) {
                    lvyIvShowPassword?.setImageDrawable(
                            ContextCompat.getDrawable(
                                    mActivity,
                                    R.drawable.ic_pwd_open
                            )
                    )
                    lvyEtPwd?.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    lvyEtPwd?.setSelection(lvyEtPwd?.text.toString().length)
                    showPassword = !showPassword!!
                } else {
                    lvyIvShowPassword?.setImageDrawable(
                            ContextCompat.getDrawable(
                                    mActivity,
                                    R.drawable.ic_pwd_close
                            )
                    )
                    lvyEtPwd?.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    lvyEtPwd?.setSelection(lvyEtPwd?.text.toString().length)
                    showPassword = !showPassword!!
                }
            }

            R.id.country_code_ll -> {
                val intent = Intent(activity, CountryCodeActivity::class.java)
                // Request code 1 is the only one handled in onActivityResult.
                startActivityForResult(intent, 1)
            }

            R.id.forget_pwd_tv -> {
                gotoLoginForgetPwdPhoneActivity()
            }

            R.id.pic_valicode_iv -> {
                getPicCode()
            }

            R.id.free_trial_tv -> {
                // Opens the trial page with source=3 and the current language type appended to
                // LyConfig.REQUEST_TRIAL.
                PopProtocolActivity.startActivity(
                        mActivity,
                        LyConfig.REQUEST_TRIAL + "?source=3&language=" + MultiLanguageUtil.getInstance().languageType,
                        resources.getString(R.string.free_trial),
                        "申请免费试用"
                )
            }
            R.id.iv_login_wechat -> {
                (mActivity as? LoginActivity)?.weChatLogin()
            }
            R.id.login_lang_tv -> {
                (mActivity as? LoginActivity)?.showLanguageDialog()
            }
            else -> {
            }
        }
    }

    /**
     * Only the exact type "zh-CN" gets the Chinese label; every other language type shows
     * "English".
     */
    fun updateText() {
        if ("zh-CN" == MultiLanguageUtil.getInstance().languageType) {
            loginLangTv?.setText("中文(简体)")
        } else {
            loginLangTv?.setText("English")
        }
    }

    /**
     * Passes the country code label, "+" included, under "code" and the phone text under "phone".
     */
    private fun gotoLoginForgetPwdPhoneActivity() {
        val intent = Intent(activity, LoginForgetPwdPhoneActivity::class.java)
        val bundle = Bundle()
        bundle.putString("code", countryCodeTv?.text.toString())
        bundle.putString("phone", lvyEtPhone?.text.toString())

        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onChangePswSuccess() {

    }

    override fun onCheckCodeSuccess() {

    }

    override fun userEffective() {

    }

    /**
     * Requests a new captcha image on every resume, so each return to this screen shows a fresh
     * one, then resyncs the check icon.
     */
    override fun onResume() {
        super.onResume()
        getPicCode()
        if (mActivity != null) {
            if ((mActivity as LoginActivity).isCheckSecret) {
                ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
            } else {
                ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (mActivity != null && ivCheck != null) {
                if ((mActivity as LoginActivity).isCheckSecret) {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_selected)
                } else {
                    ivCheck?.setImageResource(R.drawable.ic_login_check_unselect)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only request code 1 with non-null extras is handled, and the result code is not checked. A
     * "country_code" that contains "86" sets an 11-character phone limit; any other code, empty or
     * missing, sets 20.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && data.extras != null) {
            when (requestCode) {
                1 -> {
                    if (null != countryCodeTv) {
                        countryCodeTv?.text = data.extras?.getString("country_code")
                    }
                    if (!TextUtils.isEmpty(data.extras?.getString("country_code"))
                            && data.extras?.getString("country_code")!!.contains("86")
                    ) {
                        lvyEtPhone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                    } else {
                        lvyEtPhone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                    }
                }
            }
        }
    }

    private fun getPicCode() {
        presenter.loadPicValicode()
    }

    /**
     * Checks in order: the agreement flag, then a captcha that is not blank after trimming, then a
     * phone and password. Example: a label "+12" and phone "3456" give the login name "12-3456",
     * the same format read back from lastTimePhone in initView; captchaType is always 1.
     */
    fun loginClick() {
        if (null != mActivity && (mActivity as LoginActivity).isCheckSecret) {
            if (TextUtils.isEmpty(valicodeEt?.text.toString().trim())) {
                ToastUtils.showShort(resources.getString(R.string.login_pic_valicode_hint))
                // Clears a captcha field that held only whitespace.
                valicodeEt?.setText("")
                return
            }
            val phoneNumber = lvyEtPhone?.text.toString()
            val pwd = lvyEtPwd?.text.toString()
            var code = ""
            if (!TextUtils.isEmpty(countryCodeTv?.text.toString())) {
                // Drops the first character, taken to be the leading "+" of the label.
                code = countryCodeTv?.text.toString().substring(1)
            }
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(resources.getString(R.string.login_no_phone_pwd_tips))
            } else {
                val stringBuffer = StringBuffer()
                stringBuffer.append(code)
                stringBuffer.append("-")
                stringBuffer.append(phoneNumber)
                val loginMap = HashMap<String, Any>()
                loginMap["name"] = stringBuffer.toString()
                loginMap["password"] = pwd
                loginMap["captchaType"] = 1
                loginMap["captcha"] = valicodeEt?.text.toString()
                presenter.onLogin(loginMap, stringBuffer.toString())
            }
        } else {
            ToastUtils.showShort(getString(R.string.pls_agree_service))
        }
    }

    companion object {

        private const val ARG_PARAM1 = "param1"

        /**
         * Stores param1 in the arguments under ARG_PARAM1 and returns a new fragment.
         */
        fun newInstance(param1: String): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sets changeLang to 1 in UserCenter, hands the typed phone and the code label to the
     * activity's verify fragment, then asks the activity to show that fragment; nothing happens
     * while detached.
     */
    private fun switchFragment() {
        if (activity != null) {
            UserCenter.getInstance(activity as Context).changeLang = 1
            val verifyFragment = (activity as LoginActivity).verifyFragment
            val phone = lvyEtPhone?.text.toString()
            // Passes the phone and the code text with its "+"; verifyFragment must not return
            // null here.
            verifyFragment!!.setMobile(phone, countryCodeTv?.text.toString())

            (activity as LoginActivity).switchFragment((activity as LoginActivity).verifyFragment!!)
        }
    }


    /**
     * Enables the login button and gives it the active background only when phone, password and
     * captcha are all non-empty; any empty field makes it unclickable with the inactive
     * background.
     */
    private fun updateLogin(): Boolean {
        if (!TextUtils.isEmpty(lvyEtPhone?.text) && !TextUtils.isEmpty(
                        lvyEtPwd?.text
                ) && !TextUtils.isEmpty(
                        valicodeEt?.text
                )
        ) {
            lvyBtnLogin?.isClickable = true
            lvyBtnLogin?.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
            return false
        }
        lvyBtnLogin?.isClickable = false
        lvyBtnLogin?.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
        return true
    }

    /**
     * Empty arguments leave the current phone or code label as it is, so only non-empty values
     * overwrite the fields.
     */
    fun setMobile(phone: String, code: String) {
        if (!TextUtils.isEmpty(phone)) {
            lvyEtPhone?.setText(phone)
        }
        if (!TextUtils.isEmpty(code)) {
            countryCodeTv?.text = code
        }
    }
}
