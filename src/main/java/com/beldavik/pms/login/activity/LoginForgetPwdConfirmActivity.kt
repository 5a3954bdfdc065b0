/*
 * Final step of password recovery, which sets a new password using the mobile number and
 * verification code received in the launch bundle. initData reads those two extras. The two
 * password fields keep the complete button enabled only while both are non-empty. A tap on the
 * button checks that the fields match, then passes a name/newPassword/captcha map to the
 * presenter's changePsw. The presenter reports back through the IUserView callbacks, and only the
 * progress, error and password-change callbacks do anything here.
 */
package com.beldavik.pms.login.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.StatusBarUtil
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.login.R
import com.beldavik.pms.login.iView.IUserView
import com.beldavik.pms.login.presenter.UserPresenter

class LoginForgetPwdConfirmActivity :
    MvpBaseActivity<IUserView, UserPresenter>(), IUserView {

    /**
     * Extra keys read in initData; the launching screen must store the code and mobile number
     * under exactly these names.
     */
    companion object {
        const val VALICODE = "valicode"
        const val MOBILE = "mobile"
    }
    /**
     * Stays null if the bundle lacks the extra, and is then sent as a null captcha value.
     */
    private var valicode: String? = null
    private var mobile: String? = null
    private lateinit var pwdEt: ClearEditText
    private lateinit var pwdTwoEt: ClearEditText
    private lateinit var completeBtn: Button
    private lateinit var showIv: ImageView

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * The HUD for the same request type is dismissed first so it never outlives a failed call; the
     * toast is skipped when the message is empty.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        if (!TextUtils.isEmpty(e!!.message)) {
            ToastUtils.showShort(e.message)
        }
    }

    override fun userEffective() {

    }

    /**
     * After a successful change the user sees the toast and is sent out through
     * CommonUtils.exitLogin.
     */
    override fun onChangePswSuccess() {
        ToastUtils.showShort(R.string.login_out_change_password_success)
        CommonUtils.exitLogin(this)
    }

    override fun onCheckCodeSuccess() {

    }

    override fun onLoginSuccess() {

    }

    override fun initData(bundle: Bundle) {
        valicode = bundle.getString(VALICODE)
        mobile = bundle.getString(MOBILE)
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
        return R.layout.activity_forget_pwd_confirm_login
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
        isFastClick = true
        pwdEt = findViewById(R.id.confirm_pwd_et)
        pwdTwoEt = findViewById(R.id.confirm_two_pwd_et)
        showIv = findViewById(R.id.confirm_pwd_show_iv)
        completeBtn = findViewById(R.id.complete_btn)
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        completeBtn.setOnClickListener(this)
        showIv.setOnClickListener(this)

        // Both fields get the same rule, so editing either one re-evaluates the button. For
        // example, "abc" in the first field with the second empty leaves the button grey and
        // disabled.
        pwdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(pwdEt.text.toString()) && !TextUtils.isEmpty(pwdTwoEt.text.toString())) {
                    completeBtn.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
                    completeBtn.isEnabled = true
                } else {
                    completeBtn.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
                    completeBtn.isEnabled = false
                }
            }
        })

        // Identical watcher on the second field, so the button reacts to whichever field changes
        // last.
        if (pwdTwoEt != null) {
            pwdTwoEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    if (!TextUtils.isEmpty(pwdEt.text.toString()) && !TextUtils.isEmpty(pwdTwoEt.text.toString())) {
                        completeBtn.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
                        completeBtn.isEnabled = true
                    } else {
                        completeBtn.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
                        completeBtn.isEnabled = false
                    }
                }
            })
        }

    }

    /**
     * 密码框显示隐藏切换
     */
    private fun pwdShow2Hide(showIv: ImageView, editText: ClearEditText) {
        // The image tag records the visibility state. A null or "2" tag counts as hidden, so the
        // first tap shows the text and sets "1", and the next tap hides it again and sets "2".
        if (showIv.tag != null && "1" == showIv.tag) {
            showIv.setImageResource(R.drawable.ic_pwd_close)
            //隐藏
            editText.transformationMethod = PasswordTransformationMethod.getInstance()//密码不可见
            // Moves the cursor back to the end of the text after the display mode changes.
            editText.setSelection(editText.text.toString().length)
            showIv.tag = "2"
        } else {
            showIv.setImageResource(R.drawable.ic_pwd_open)
            //显示
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance();//密码可见
            editText.setSelection(editText.text.toString().length);
            showIv.tag = "1"
        }
    }

    /**
     * 忘记密码，完成按钮
     */
    private fun optForgetPwdComplete() {
        // Emptiness needs no check here, because the watchers keep the button disabled while
        // either field is empty.
        if (pwdEt.text.toString() != pwdTwoEt.text.toString()) {
            ToastUtils.showShort(R.string.user_pwd_formate_two_error_equel)
            return
        }
        // The values go out exactly as received, so missing extras become null entries in the
        // request map.
        val map: MutableMap<String, String?> = HashMap()
        map["name"] = mobile
        map["newPassword"] = pwdEt.text.toString()
        map["captcha"] = valicode
        presenter.changePsw(map)
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter(this)
    }

    override fun doBusiness() {

    }

    override fun onWidgetClick(view: View?) {
        when (view!!.id) {
            R.id.complete_btn -> optForgetPwdComplete()
            // The eye icon toggles only the first password field; the second field keeps its own
            // display mode.
            R.id.confirm_pwd_show_iv -> pwdShow2Hide(showIv, pwdEt)
        }
    }
}
