/*
 * A password-change screen where the user enters the current password, a new one and a repeat of
 * the new one. Every text change re-evaluates whether the complete button is enabled. Clicking it
 * compares the two new entries and, if they match, hands the current and new password to
 * ResetPresenter. The presenter reports back through getResult and the progress callbacks. Each
 * field's eye icon is visible only while that field has focus. Clicking the icon toggles the field
 * between masked and plain text, and losing focus masks the field again and resets its flag.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.ResetPresenter
import com.beldavik.pms.home.view.IResetPwdView

class ResetPwdActivity : MvpBaseActivity<IResetPwdView, ResetPresenter>(), IResetPwdView{

    // true while the matching field is masked; the next click on its eye icon reveals it
    private var showOldPassword: Boolean = true
    private var showNewPassword: Boolean = true
    private var showAgainPassword: Boolean = true
    private lateinit var resetPhoneTv: TextView
    private lateinit var startEtPwd: ClearEditText
    private lateinit var startIvShowPassword: ImageView
    private lateinit var newEtPwd: ClearEditText
    private lateinit var newIvShowPassword: ImageView
    private lateinit var newAgainEtPwd: ClearEditText
    private lateinit var newAgainIvShowPassword: ImageView
    private lateinit var completeTv: TextView

    /**
     * Code 0 counts as success: it shows the success toast and then calls CommonUtils.exitLogin
     * with this activity. Any other code shows the presenter's msg text as a toast instead.
     */
    override fun getResult(code: Int, msg: String) {
        if (code == 0) {
            ToastUtils.showShort(R.string.reset_succ)
            CommonUtils.exitLogin(mActivity)
        } else {
            ToastUtils.showShort(msg)
        }
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * An error only hides the HUD for the same type. No message is shown from this callback.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
    }

    companion object {
        /**
         * Starts the screen with no extras, because initView reads the phone number from
         * UserCenter itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, ResetPwdActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_reset_layout
    }

    override fun createPresenter(): ResetPresenter {
        return ResetPresenter()
    }

    override fun doBusiness() {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        resetPhoneTv = findViewById(R.id.reset_phone_tv)
        startEtPwd = findViewById(R.id.start_et_pwd)
        startIvShowPassword = findViewById(R.id.start_iv_showPassword)

        newEtPwd = findViewById(R.id.new_et_pwd)
        newIvShowPassword = findViewById(R.id.new_iv_showPassword)

        newAgainEtPwd = findViewById(R.id.new_again_et_pwd)
        newAgainIvShowPassword = findViewById(R.id.new_again_iv_showPassword)

        completeTv = findViewById(R.id.complete_tv)

        // Blanks the title bar's centre text.
        mCommonTitleBar.setCenterTextView("")

        // When there is no stored user info, the phone label keeps whatever text the layout gives
        // it. Otherwise it becomes the reseting string, the mobile value and the phone_pwd string
        // joined with no separator.
        val userInfoBean = UserCenter.getInstance(mActivity).userInfoBean
        if (userInfoBean != null) {
            resetPhoneTv.text = resources.getString(R.string.reseting) + userInfoBean.mobile + resources.getString(R.string.phone_pwd)
        }

        // The three fields share one pattern: each text change re-evaluates the button, and focus
        // loss hides the icon and forces the field back to masked.
        startEtPwd.setOnTextChangedListener(object : ClearEditText.OnTextChangedListener {
            override fun onTextChanged(s: String?) {
                updateCompleteView()
            }

            override fun onFocusChange(hasFocus: Boolean) {
                if (hasFocus) {
                    startIvShowPassword.visibility = View.VISIBLE
                } else {
                    startIvShowPassword.visibility = View.GONE
                    // Resetting the flag to true keeps it in step with the masked text and closed
                    // icon set just below. Without it, the next reveal click after refocusing
                    // would mask the field instead of showing it.
                    showOldPassword = true
                    startIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_close))
                    startEtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        })

        newEtPwd.setOnTextChangedListener(object : ClearEditText.OnTextChangedListener {
            override fun onTextChanged(s: String?) {
                updateCompleteView()
            }

            override fun onFocusChange(hasFocus: Boolean) {
                if (hasFocus) {
                    newIvShowPassword.visibility = View.VISIBLE
                } else {
                    newIvShowPassword.visibility = View.GONE
                    showNewPassword = true
                    newIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_close))
                    newEtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        })

        newAgainEtPwd.setOnTextChangedListener(object : ClearEditText.OnTextChangedListener {
            override fun onTextChanged(s: String?) {
                updateCompleteView()
            }

            override fun onFocusChange(hasFocus: Boolean) {
                if (hasFocus) {
                    newAgainIvShowPassword.visibility = View.VISIBLE
                } else {
                    showAgainPassword = true
                    newAgainIvShowPassword.visibility = View.GONE
                    newAgainIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_close))
                    newAgainEtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        })

        // All four views use this activity as their click listener and are told apart by id in
        // onWidgetClick.
        startIvShowPassword.setOnClickListener(this)
        newIvShowPassword.setOnClickListener(this)
        newAgainIvShowPassword.setOnClickListener(this)
        completeTv.setOnClickListener(this)
    }

    /**
     * Enables the button only when all three fields are non-empty, and whitespace counts as
     * content. For example, "a", "b" and "" leave the button disabled with the grey background.
     * "a", "b" and "c" enable it with the blue background.
     */
    private fun updateCompleteView() {
        if (startEtPwd.text.toString().isNotEmpty()) {
            if (newEtPwd.text.toString().isNotEmpty()) {
                if (newAgainEtPwd.text.toString().isNotEmpty()) {
                    completeTv.isEnabled = true
                    completeTv.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_3a6dc4_14000000_corner_4)
                    return
                }
            }
        }
        completeTv.isEnabled = false
        completeTv.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_ffd9dee8_radius_4)
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onWidgetClick(v: View?) {
        when (v?.id) {
            R.id.start_iv_showPassword -> {
                // A true flag means the field is masked, so this click switches to plain text with
                // the open icon. A false flag switches back to dots with the closed icon.
                if (showOldPassword) {
                    startIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_open))
                    startEtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    startIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_close))
                    startEtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the text after the transformation is swapped.
                startEtPwd.setSelection(startEtPwd.text.toString().length)

                // The flip comes after the swap, so the flag again describes what the field now
                // shows.
                showOldPassword = !showOldPassword

            }
            // Same toggle as the current-password icon, applied to the new-password field and its
            // flag.
            R.id.new_iv_showPassword -> {
                if (showNewPassword) {
                    newIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_open))
                    newEtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    newIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_close))
                    newEtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                newEtPwd.setSelection(newEtPwd.text.toString().length)

                showNewPassword = !showNewPassword
            }
            // Same toggle again, for the repeat field.
            R.id.new_again_iv_showPassword -> {
                if (showAgainPassword) {
                    newAgainIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_open))
                    newAgainEtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    newAgainIvShowPassword.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_pwd_close))
                    newAgainEtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                newAgainEtPwd.setSelection(newAgainEtPwd.text.toString().length)

                showAgainPassword = !showAgainPassword
            }
            R.id.complete_tv -> {
                val newPwd = newEtPwd.text.toString()
                val againPwd = newAgainEtPwd.text.toString()
                // Exact comparison with no trimming, so "abc" and "abc " count as different and no
                // request is sent. Only the two new entries are compared; nothing here checks the
                // new password against the current one.
                if (newPwd != againPwd) {
                    ToastUtils.showShort(R.string.pwd_not_same)
                    return
                }
                // Tags the clicked view through SensorsUtils with a fixed label before the request
                // goes out.
                SensorsUtils.setViewNameProperties(v, "完成设置")
                // Reads the fields again at click time and passes the current password first, then
                // the new one.
                getPresenter().onReset(startEtPwd.text.toString(), newEtPwd.text.toString())
            }
        }
    }
}
