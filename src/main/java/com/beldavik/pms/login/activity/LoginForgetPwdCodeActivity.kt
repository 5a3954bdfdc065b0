/*
 * Runs the SMS-code step of a password reset: the user types a four-digit code sent to the number
 * passed in under PHONE, and the code is checked through UserPresenter. On setup the code is sent
 * at once if the device is online, and a Timer counts down on a background thread, posting each
 * update back to the UI thread. The isCodeSending flag decides whether the resend link responds to
 * taps. Each keystroke is mirrored into four single-digit TextViews, and the confirm button is
 * enabled only at exactly four characters. Presenter callbacks end the countdown and either open
 * the confirm screen or show the error.
 */
package com.beldavik.pms.login.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.NetworkUtils
import com.ixdarex.common.utils.StatusBarUtil
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.login.R
import com.beldavik.pms.login.iView.IUserView
import com.beldavik.pms.login.presenter.UserPresenter
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class LoginForgetPwdCodeActivity : MvpBaseActivity<IUserView, UserPresenter>(), IUserView {

    /**
     * Non-null only while a countdown runs, because cancelTimer cancels it and sets it back to
     * null.
     */
    private var timer: Timer? = null
    /**
     * Seconds left in the countdown, decremented by the TimerTask on the Timer's thread.
     */
    private var current_time: Int = 0
    private val SUM_TIMES = 60
    private var phone: String? = null
    /**
     * True while a send or countdown is in progress, and taps on valicode_tv are ignored while it
     * is true. It starts true so the link stays inert until setListener either sends a code or,
     * when offline, clears it.
     */
    private var isCodeSending = true

    private lateinit var phoneTv: TextView
    private lateinit var contentOneTv: TextView
    private lateinit var contentTwoTv: TextView
    private lateinit var contentThreeTv: TextView
    private lateinit var contentFourTv: TextView
    private lateinit var contentEt: EditText
    private lateinit var nextBtn: Button
    private lateinit var valicodeTv: TextView

    companion object {
        /**
         * Bundle key for the phone string, which the parsing below expects as "+country-mobile".
         */
        const val PHONE = "phone"
    }

    override fun onChangePswSuccess() {

    }

    /**
     * The guard matters because cancelTimer dereferences timer with !! and would throw once the
     * countdown has already ended. The number is forwarded without its leading "+" but keeps the
     * hyphen, so "+86-138…" becomes "86-138…". finish() removes this screen from the back stack.
     */
    override fun onCheckCodeSuccess() {
        if (isCodeSending) {
            cancelTimer()
        }
        val intent = Intent(this, LoginForgetPwdConfirmActivity::class.java)
        val bundle = Bundle()
        bundle.putString("valicode", contentEt.text.toString())
        bundle.putString("mobile", phone!!.substring(1))
        intent.putExtras(bundle)
        startActivity(intent)

        finish()

    }

    override fun onLoginSuccess() {

    }

    override fun userEffective() {

    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * Any presenter error, whether from sending or from checking, ends a running countdown so the
     * user can resend at once, and only a non-empty message is shown.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)

        if (isCodeSending) {
            cancelTimer()
        }
        if (!TextUtils.isEmpty(e!!.message)) {
            ToastUtils.showShort(e.message)
        }
    }

    override fun initData(bundle: Bundle) {
        phone = bundle.getString(PHONE)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_forget_pwd_code_login
    }

    /**
     * Codes are sent on request only when no countdown is active, while checking is always
     * forwarded. The button itself stays disabled until four characters are typed.
     */
    override fun onWidgetClick(view: View?) {
        when (view!!.id) {
            R.id.valicode_tv -> {
                if (!isCodeSending) { // 验证码时机到了 才能点击发送
                    sendValicode()
                }
            }

            R.id.complete_btn -> {
                checkValicode()
            }
            else -> {
            }
        }
    }

    override fun createPresenter(): UserPresenter {
        return UserPresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        initView()
        setListener()
    }

    override fun initTitleBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white))
        mCommonTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        mCommonTitleBar.setLeftTextViewColor(ContextCompat.getColor(this, R.color.c000000))
        mCommonTitleBar.setLeftTextDrawable(R.drawable.ic_comm_titlebar_back_normal)
        super.initTitleBar()
    }

    override fun doBusiness() {

    }

    /**
     * Stops further ticks from posting UI updates to a destroyed activity. The safe call is used
     * because no countdown may be running.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    private fun initView() {
        isFastClick = true
        mCommonTitleBar.setLeftTextView(resources.getString(R.string.str_back))
        phoneTv = findViewById(R.id.send_phone_tv)
        contentOneTv = findViewById(R.id.login_forget_one_tv)
        contentTwoTv = findViewById(R.id.login_forget_two_tv)
        contentThreeTv = findViewById(R.id.login_forget_three_tv)
        contentFourTv = findViewById(R.id.login_forget_four_tv)
        contentEt = findViewById(R.id.content_et)
        nextBtn = findViewById(R.id.complete_btn)
        valicodeTv = findViewById(R.id.valicode_tv)
    }

    private fun setListener() {
        nextBtn.setOnClickListener(this)
        valicodeTv.setOnClickListener(this)
        contentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                setInputContent(contentEt.text.toString())
                // The length test alone decides the state: three digits give a disabled grey
                // button, and four give an enabled blue one.
                if (!TextUtils.isEmpty(contentEt.text.toString()) && contentEt.text.toString().length == 4) {
                    nextBtn.isEnabled = true
                    nextBtn.setBackgroundResource((R.drawable.shape_3a6dc4_corner_4))
                } else {
                    nextBtn.isEnabled = false
                    nextBtn.setBackgroundResource((R.drawable.shape_d9dee8_corner_4))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // Hyphens become spaces for display only, so "+86-138…" is shown as "+86 138…".
        phoneTv.text = resources.getString(R.string.user_forget_pwd_find_sended_tips, phone?.replace("-", " "))
        if (NetworkUtils.isConnected()) {
            sendValicode()
        } else {
            // nothing was sent, so allow a manual resend
            isCodeSending = false
            phoneTv.visibility = View.INVISIBLE
            valicodeTv.text = resources.getString(R.string.login_forget_repeat_send_valicode_tips)
        }
    }

    private fun sendValicode() {
        isCodeSending = true
        phoneTv.visibility = View.VISIBLE
        // Each send restarts the count from SUM_TIMES.
        current_time = SUM_TIMES//开始时间
        // "+86-13800000000" splits into country "86" and mobile "13800000000" around the first
        // hyphen.
        val mobile = phone!!.substring(1) // 去掉+
        val param = HashMap<String, String>()
        param.put("country", mobile.substring(0, mobile.indexOf("-")))
        param.put("mobile", mobile.substring(mobile.indexOf("-") + 1))
        param.put("smsSign", "ixdarex")
        getPresenter().sendValicode(param)

        // With a delay of 0, the first tick runs immediately and shows 59. After 59 more ticks,
        // one per second, current_time reaches 0 and the countdown ends.
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                current_time--
                if (current_time <= 0) {
                    // cancelTimer touches views, so it has to run on the UI thread rather than on
                    // the Timer's thread.
                    runOnUiThread { cancelTimer() }
                } else {
                    runOnUiThread {
                        valicodeTv.text = resources.getString(R.string.login_forget_send_valicode_times_tips, current_time)
                        valicodeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF969FA3))
                    }
                }
            }
        }
        timer?.schedule(task, 0, 1000) //每隔1000ms执行一次任务
    }

    /**
     * Puts the screen back into the resend-ready state: clears the flag and restores the blue
     * "resend" text. The caller must ensure timer is still non-null.
     */
    private fun cancelTimer() {
        isCodeSending = false
        current_time = 0
        valicodeTv.text = resources.getString(R.string.login_forget_repeat_send_valicode_tips)
        valicodeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF3A6DC4))
        timer!!.cancel()    //清除预约
        timer = null
    }

    /**
     * Uses the same country and mobile split as sendValicode and adds the typed code.
     */
    private fun checkValicode() {
        val mobile = phone!!.substring(1)
        val param = HashMap<String, String>()
        param.put("captcha", contentEt.text.toString())
        param.put("country", mobile.substring(0, mobile.indexOf("-")))
        param.put("mobile", mobile.substring(mobile.indexOf("-") + 1))
        getPresenter().checkCode(param)
    }


    /**
     * Clears all four cells, then fills them left to right, one character each. For example, "52"
     * puts "5" in the first cell and "2" in the second, leaving the last two blank. Any length
     * above four leaves every cell empty.
     */
    private fun setInputContent(content: String) {
        if (TextUtils.isEmpty(content))
            resetInput()
        else {
            resetInput()
            val length = content.length
            when (length) {
                4 -> {
                    setInputUnitContent(contentFourTv, content.substring(3, 4))
                    setInputUnitContent(contentThreeTv, content.substring(2, 3))
                    setInputUnitContent(contentTwoTv, content.substring(1, 2))
                    setInputUnitContent(contentOneTv, content.substring(0, 1))
                }
                3 -> {
                    setInputUnitContent(contentThreeTv, content.substring(2, 3))
                    setInputUnitContent(contentTwoTv, content.substring(1, 2))
                    setInputUnitContent(contentOneTv, content.substring(0, 1))
                }
                2 -> {
                    setInputUnitContent(contentTwoTv, content.substring(1, 2))
                    setInputUnitContent(contentOneTv, content.substring(0, 1))
                }
                1 -> {
                    setInputUnitContent(contentOneTv, content.substring(0, 1))
                }
                else -> {
                }
            }
        }
    }

    private fun resetInput() {
        setInputUnitContent(contentOneTv, "")
        setInputUnitContent(contentTwoTv, "")
        setInputUnitContent(contentThreeTv, "")
        setInputUnitContent(contentFourTv, "")
    }

    private fun setInputUnitContent(contentTv: TextView, content: String) {
        if (TextUtils.isEmpty(content)) {
            contentTv.text = ""
        } else
            contentTv.text = content
    }
}
