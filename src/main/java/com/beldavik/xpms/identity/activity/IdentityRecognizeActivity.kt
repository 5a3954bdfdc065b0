/*
 * Shows the ID-card recognition welcome screen and sends the user on to a capture page. initData
 * stores the caller's result flag, and initView fills two condition descriptions with their
 * trailing part highlighted. The title bar's right text opens the photo page and the take-picture
 * button opens the camera page, and both receive that flag.
 */
package com.beldavik.xpms.identity.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.mvp.MvpBaseActivity
import com.beldavik.xpms.identity.R
import com.beldavik.xpms.identity.presenter.IdentityRecognizePresenter
import com.beldavik.xpms.identity.view.IIdentityView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *  @Description 身份识别欢迎界面
 */
class IdentityRecognizeActivity : MvpBaseActivity<IIdentityView, IdentityRecognizePresenter>() {

    /**
     * True only when the start bundle exists and its "Need_Result" entry is true; it is passed
     * unchanged to PhotoActivity and CameraActivity.
     */
    private var isNeedResult: Boolean = false

    private lateinit var mDescTwoTv: TextView
    private lateinit var mDescThreeTv: TextView
    private lateinit var mTakePictureTv: TextView

    override fun bindLayout(): Int {
        return R.layout.activity_identity_recognize
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        isNeedResult = bundle != null && bundle.getBoolean("Need_Result")
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView(
            resources.getString(R.string.identity_recognize_title))
        mCommonTitleBar.setLeftTextView(resources.getString(R.string.str_back))
        mCommonTitleBar.setRightTextView(resources.getString(R.string.identity_photots))
        mCommonTitleBar.hideBottomLine()
        // 1、2: left side actions close the page, 3: right text opens the photo page
        mCommonTitleBar.setListener { view, action, extra ->
            when(action) {
                CommonTitleBar.ACTION_LEFT_TEXT, CommonTitleBar.ACTION_LEFT_BUTTON -> finish()
                CommonTitleBar.ACTION_RIGHT_TEXT -> startPhotoPage()
            }
        }
    }

    private fun startPhotoPage() {
        PhotoActivity.startActivity(this, isNeedResult)
    }

    override fun createPresenter(): IdentityRecognizePresenter {
        return IdentityRecognizePresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mDescTwoTv = findViewById(R.id.tv_desc_two)
        mDescThreeTv = findViewById(R.id.tv_desc_three)
        mTakePictureTv = findViewById(R.id.tv_take_pickture)
        // Each description string is expected to end with its tail string, and only that tail is
        // coloured and made bold.
        setDescStyle(R.string.identity_condition_two, R.string.identity_condition_two_tail, mDescTwoTv)
        setDescStyle(R.string.identity_condition_three, R.string.identity_condition_three_tail, mDescThreeTv)
        // Opens the camera page with the current result flag, then reports the click to the
        // analytics auto-track helper.
        mTakePictureTv.setOnClickListener { clickedView ->
            CameraActivity.startActivity(this, isNeedResult)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
    }

    /**
     * Applies colour cFFF98F42 and bold to the last strTail.length characters of the res string;
     * only the tail's length is used and its text is never searched for. For example, a
     * 20-character string with a 6-character tail is styled over [14, 20). A tail longer than the
     * string gives a negative start, which setSpan rejects.
     */
    private fun setDescStyle(res: Int, resTail: Int, tv: TextView) {
        val str = resources.getString(res)
        val strTail = resources.getString(resTail)
        val spannableString = SpannableString(str)
        val textLength = str.length
        val spanStart = str.length - strTail.length
        val spanEnd = textLength
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.cFFF98F42))
        spannableString.setSpan(foregroundColorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val typefaceSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(typefaceSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spannableString
    }

    /**
     * No request is made on start, and the progress, completion, error and click callbacks below
     * do nothing.
     */
    override fun doBusiness() {

    }

    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable, type: Int) {

    }

    override fun onWidgetClick(view: View) {

    }
}
