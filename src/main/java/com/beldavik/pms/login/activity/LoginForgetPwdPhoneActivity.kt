/*
 * First step of password recovery, where the user picks a country code and enters a phone number.
 * Country selection round-trips through CountryCodeActivity with request code 1 and also resets
 * the input length limit. The next button asks the presenter to check the account using
 * "code-phone" with the plus sign removed. When userEffective reports success, the screen opens
 * LoginForgetPwdCodeActivity with the plus kept. A language label opens a LanguageDialog, and a
 * LoginLanguageEvent restarts the login flow from LoginActivity.
 */
package com.beldavik.pms.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.LoginLanguageEvent
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.customview.LanguageDialog
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.StatusBarUtil
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.login.R
import com.beldavik.pms.login.iView.IUserView
import com.beldavik.pms.login.presenter.UserPresenter

import org.greenrobot.eventbus.Subscribe

class LoginForgetPwdPhoneActivity : MvpBaseActivity<IUserView, UserPresenter>(), IUserView {

    /**
     * Keys for the incoming bundle; PHONE is reused as the key for the extra handed to the code
     * screen.
     */
    companion object {
        const val PHONE = "phone"
        const val CODE = "code"
    }

    private lateinit var countryCodeRl: RelativeLayout
    private lateinit var countryCodeTv: TextView
    private lateinit var phoneEt: ClearEditText
    private lateinit var nextBtn: Button
    private var code: String? = null
    private var phone: String? = null
    private var login_lang_tv: TextView? = null;
    /**
     * Created on first use in showLanguageDialog and reused after that.
     */
    private var languageDialog: LanguageDialog? = null
    /**
     * Errors only produce a toast; showProgress and onCompleted are empty, so this screen shows no
     * HUD.
     */
    override fun onError(e: Throwable, type: Int) {
        ToastUtils.showShort(e.message)
    }

    override fun initTitleBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white))
        mCommonTitleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
        mCommonTitleBar.setLeftTextViewColor(ContextCompat.getColor(this,R.color.c000000))
        mCommonTitleBar.setLeftTextDrawable(R.drawable.ic_comm_titlebar_back_normal)
        super.initTitleBar()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_forget_pwd_phone_login
    }

    override fun initData(bundle: Bundle) {
        phone = bundle.getString(PHONE)
        code = bundle.getString(CODE)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mCommonTitleBar.setLeftTextView(resources.getString(R.string.str_back))
        initView()
        setListener()
    }

    /**
     * 获取视图
     */
    private fun initView() {
        countryCodeRl = findViewById(R.id.country_code_rl)
        countryCodeTv = findViewById(R.id.country_code_tv)
        phoneEt = findViewById(R.id.lvy_et_phone)
        nextBtn = findViewById(R.id.complete_btn)
        login_lang_tv = findViewById(R.id.login_lang_tv)
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        // Prefilled values are applied before the watcher is attached, so the watcher does not
        // fire for them. That is why the button is enabled here by hand.
        if (!TextUtils.isEmpty(code)) {
            countryCodeTv.text = code
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone)
            phoneEt.setSelection(phone!!.length)
            nextBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFFFFFFF))
            nextBtn.isEnabled = true
            nextBtn.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
        }

        countryCodeRl.setOnClickListener(this)
        nextBtn.setOnClickListener(this)


        // The next button is enabled exactly while the phone field has any text.
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(phoneEt.text)) {
                    nextBtn.isEnabled = false
                    nextBtn.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
                } else {
                    nextBtn.isEnabled = true
                    nextBtn.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
                }
            }
        })
        // The length limit follows the code. "+86" contains "86" and gets 11 characters, while
        // "+44" gets 20.
        if (!TextUtils.isEmpty(code) && code!!.contains("86")) {
            phoneEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else {
            phoneEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        }

        login_lang_tv?.setOnClickListener(this)
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter(this)
    }

    override fun doBusiness() {

    }

    override fun onWidgetClick(view: View?) {
        when (view!!.id) {
            R.id.country_code_rl -> {
                val intent = Intent(this, CountryCodeActivity::class.java)
                startActivityForResult(intent, 1)
            }
            // With "+44" and "12345", the presenter receives "44-12345".
            R.id.complete_btn -> presenter.getUserEffective(countryCodeTv.text.toString().replace("+","")+"-"+phoneEt.text)
            R.id.login_lang_tv ->
            {
                showLanguageDialog()
            }
        }
    }

    override fun onChangePswSuccess() {

    }

    /**
     * Only request code 1 is handled. The returned "country_code" replaces the prefix and the same
     * 11/20 length rule is applied again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && data!!.extras != null) {
            when (requestCode) {
                1 -> {
                    countryCodeTv.text = data!!.extras!!.getString("country_code")
                    if (!TextUtils.isEmpty(data?.extras?.getString("country_code")) && data?.extras?.getString("country_code")!!.contains("86")) {
                        phoneEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                    } else {
                        phoneEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                    }
                }
            }
        }
    }

    override fun onCheckCodeSuccess() {

    }

    override fun onLoginSuccess() {

    }

    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    /**
     * This value keeps the plus sign, for example "+44-12345", unlike the string sent to
     * getUserEffective.
     */
    override fun userEffective() {
        val intent = Intent(this, LoginForgetPwdCodeActivity::class.java)
        val bundle = Bundle()
        bundle.putString(PHONE, countryCodeTv.text.toString()+"-"+ phoneEt.text.toString())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 展示语言切换
     */
    fun showLanguageDialog() {
        if (languageDialog == null) {
            // Built against whichever activity ActivityUtils reports as topmost at first use.
            languageDialog = LanguageDialog(ActivityUtils.getTopActivity())
        }
        languageDialog?.showView()
    }

    /**
     * 根据语言环境初始化语言按钮
     */
    fun initLan() {
        // Any language type other than "zh-CN" shows the English label.
        if ("zh-CN" == MultiLanguageUtil.getInstance().getLanguageType()) {
            login_lang_tv?.setText("中文(简体)");
        } else {
            login_lang_tv?.setText("English");
        }
    }

    /**
     * 多语言切换
     */
    @Subscribe
    fun onLoginLanguageEvent(event: LoginLanguageEvent) {
        // The label is refreshed first. LoginActivity is then started with NEW_TASK, CLEAR_TOP and
        // CLEAR_TASK, so the current task's back stack is cleared and the login screen becomes the
        // new root.
        initLan()
        val intent = Intent(ActivityUtils.getTopActivity(),
            LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the label each time the screen returns to the foreground, which picks up a
        // language chosen elsewhere.
        initLan()
    }
}
