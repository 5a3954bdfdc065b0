/*
 * Collects a coupon's threshold amount, discount amount, quantity, validity and usable date
 * ranges, unusable time slots, usable weekdays and a remark, and submits them as one
 * CouponDetailInfoBaseBean through CouponOperationPresenter. initView wires the views and
 * watchers, and onWidgetClick copies every field into the shared bean before calling addCoupon.
 * The presenter reports back through the ICouponOprationView callbacks; on success a
 * ShareCouponDialog is shown and any of its outcomes finishes the activity. The submit button
 * stays disabled until the three numeric fields are all non-empty, and the bottom layout is hidden
 * while the soft keyboard is open.
 */
package com.beldavik.xpms.ownermember.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdarex.common.bean.ownwemember.AddCouponSuccessBean
import com.ixdarex.common.bean.ownwemember.CouponDetailBean
import com.ixdarex.common.bean.ownwemember.CouponDetailInfoBaseBean
import com.ixdarex.common.customview.EditTextWithScrollView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.InputFilterMinMax
import com.ixdarex.common.utils.InputFilterWithoutEmotion
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SoftKeyboardStateHelper
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.adapter.CouponNoUserWeekAdapter
import com.beldavik.xpms.ownermember.adapter.CouponTimeAdapter
import com.beldavik.xpms.ownermember.model.CouponNoUserWeekBean
import com.beldavik.xpms.ownermember.presenter.CouponOperationPresenter
import com.beldavik.xpms.ownermember.view.ICouponOprationView
import com.beldavik.xpms.ownermember.widget.DateTimeDoubleWidget
import com.umeng.share.ShareCouponDialog
import com.umeng.share.lib.IShareListener

/**
 * Acts as its own view for the presenter and as the soft-keyboard listener, so keyboard events and
 * request results both arrive on this activity.
 */
class AddOrEditCouponActivity : MvpBaseActivity<ICouponOprationView, CouponOperationPresenter>(), ICouponOprationView, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private lateinit var mReachAmountEt: EditText
    private lateinit var mDiscountAmountEt: EditText
    private lateinit var mCouponNumEt: EditText
    private lateinit var mCouponUseDayWidget: DateTimeDoubleWidget
    private lateinit var mCouponCanDayWidget: DateTimeDoubleWidget

    private lateinit var mBottomLayout: RelativeLayout
    /**
     * Created eagerly so initView can set hotelId before any input exists. It is filled at submit,
     * read again in addCouponSuccess for the share amounts, and set to null in onDestroy, which
     * makes later safe-call writes no-ops.
     */
    private var mCouponDetailInfoBean: CouponDetailInfoBaseBean? = CouponDetailInfoBaseBean()
    private lateinit var mSubmitTv: TextView
    private var mKeyboardHelper: SoftKeyboardStateHelper? = null
    private var mPsEd: EditTextWithScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var mAdapter: CouponTimeAdapter? = null
    private lateinit var mAddTimeRl: RelativeLayout
    private var mWeekRecyclerView: RecyclerView? = null
    private var mWeekAdapter: CouponNoUserWeekAdapter? = null


    private var mLimitPsTv: TextView? = null
    private var mNestedScrollView: NestedScrollView? = null

    override fun createPresenter(): CouponOperationPresenter {
        return CouponOperationPresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setWhiteBackGround()
        // hotelId is only set when a logged-in hotel bean exists; otherwise the bean keeps its
        // default value.
        if (UserCenter.getInstance(this).loginHotelBean != null) {
            mCouponDetailInfoBean?.hotelId = UserCenter.getInstance(this).loginHotelBean.id
        }

        recyclerView = findView(R.id.recyclerview)
        // Vertical scrolling is turned off so the list lays out all its rows and the surrounding
        // NestedScrollView does the scrolling instead.
        recyclerView?.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isFocusable = false

        mAdapter = CouponTimeAdapter(this@AddOrEditCouponActivity)
        recyclerView?.adapter = mAdapter

        //可使用星期
        mWeekRecyclerView = findViewById(R.id.no_user_recyclerview)
        mWeekAdapter = CouponNoUserWeekAdapter(this)
        // Four columns for seven weekday cells gives two rows, the first with four days and the
        // second with three.
        mWeekRecyclerView?.layoutManager = object : StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mWeekRecyclerView?.isNestedScrollingEnabled = false
        mWeekRecyclerView?.setHasFixedSize(true)
        mWeekRecyclerView?.isFocusable = false
        mWeekRecyclerView?.adapter = mWeekAdapter

        var mWeekList: ArrayList<CouponNoUserWeekBean> = ArrayList<CouponNoUserWeekBean>()

        // Days are numbered 1 for Monday through 7 for Sunday; the adapter's availableWeek, read
        // at submit, is built from these items.
        mWeekList.add(CouponNoUserWeekBean(getString(R.string.monday), 1))
        mWeekList.add(CouponNoUserWeekBean(getString(R.string.tuesday), 2))
        mWeekList.add(CouponNoUserWeekBean(getString(R.string.wednesday), 3))
        mWeekList.add(CouponNoUserWeekBean(getString(R.string.thursday), 4))
        mWeekList.add(CouponNoUserWeekBean(getString(R.string.friday), 5))
        mWeekList.add(CouponNoUserWeekBean(getString(R.string.saturday), 6))
        mWeekList.add(CouponNoUserWeekBean(getString(R.string.sunday), 7))

        mWeekAdapter?.setDatas(mWeekList)

        mAddTimeRl = findView(R.id.rl_time_add)
        mAddTimeRl.setOnClickListener(this)
        mReachAmountEt = findView(R.id.et_man)
        mDiscountAmountEt = findView(R.id.et_jian)
        mCouponNumEt = findView(R.id.et_coupon_num)
        mCouponUseDayWidget = findView(R.id.coupon_use_day_dt)
        mCouponCanDayWidget = findView(R.id.coupon_can_day_dt)
        mBottomLayout = findView(R.id.rl_bottom)
        // Assigning filters replaces any existing filter array, so each field only keeps the
        // min/max rule: 1 to 9999 for the two amounts and 1 to 1000 for the quantity.
        mReachAmountEt.filters = arrayOf<InputFilter>(InputFilterMinMax("1", "9999"))
        mDiscountAmountEt.filters = arrayOf<InputFilter>(InputFilterMinMax("1", "9999"))
        mCouponNumEt.filters = arrayOf<InputFilter>(InputFilterMinMax("1", "1000"))

        mSubmitTv = findView(R.id.tv_submit)
        mPsEd = findViewById(R.id.ps_content)
        mLimitPsTv = findViewById(R.id.tv_ps_limit)
        mSubmitTv.setOnClickListener(this)

        mNestedScrollView = findViewById(R.id.scroll_view)
        mPsEd?.filters = arrayOf<InputFilter>(InputFilterWithoutEmotion())

        // Listens on the decor view so this activity receives onSoftKeyboardOpened and
        // onSoftKeyboardClosed.
        mKeyboardHelper = SoftKeyboardStateHelper(window.decorView)
        mKeyboardHelper!!.addSoftKeyboardStateListener(this)

        // Keeps the remark counter in step with the text: 150 characters shows "150" in grey, and
        // 200 or more turns the counter red. Empty text shows "0".
        mPsEd?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var countText: String?
                if (TextUtils.isEmpty(mPsEd?.text.toString())) {
                    mLimitPsTv?.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    countText = 0.toString()
                } else {
                    countText = mPsEd?.text.toString().length.toString()
                    if (mPsEd?.text.toString().length >= 200) {
                        mLimitPsTv?.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF6543))
                    } else {
                        mLimitPsTv?.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                    }
                }
                mLimitPsTv?.setText(countText)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // All three numeric fields share one watcher, so an edit to any of them re-evaluates the
        // submit button state.
        mReachAmountEt.addTextChangedListener(textWatcher)
        mDiscountAmountEt.addTextChangedListener(textWatcher)
        mCouponNumEt.addTextChangedListener(textWatcher)
        // Puts the cursor after any text already present in each field.
        mReachAmountEt.setSelection(mReachAmountEt.text.toString().length)
        mDiscountAmountEt.setSelection(mDiscountAmountEt.text.toString().length)
        mCouponNumEt.setSelection(mCouponNumEt.text.toString().length)


    }

    /**
     * Initialised when the activity is constructed, before initView runs. The lateinit views it
     * touches are only read when a text change fires, which happens after initView has assigned
     * them.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The button is enabled only when all three fields have text. For example, a reach
            // amount of 100 with an empty discount field leaves it disabled with the grey
            // background.
            if (!TextUtils.isEmpty(mReachAmountEt.text)
                    && !TextUtils.isEmpty(mDiscountAmountEt.text)
                    && !TextUtils.isEmpty(mCouponNumEt.text)) {
                mSubmitTv.setClickable(true)
                mSubmitTv.setEnabled(true)
                mSubmitTv.setBackgroundResource(R.drawable.shape_ff3a6dc4_radius_4)
            } else {
                mSubmitTv.setClickable(false)
                mSubmitTv.setEnabled(false)
                mSubmitTv.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.add_coupon_title))
    }

    override fun doBusiness() {

    }

    override fun showProgress(requestCode: Int) {
        showProgressHUD(requestCode)
    }

    /**
     * Ends any loading state, then hides the progress HUD tied to this request code.
     */
    override fun onCompleted(requestCode: Int) {
        loadComplete()
        dismissProgressHUD(requestCode)
    }

    /**
     * Hides the HUD for the failed request and shows the error's message as a toast.
     */
    override fun onError(e: Throwable?, requestCode: Int) {
        dismissProgressHUD(requestCode)
        ToastUtils.showShort(e?.message)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_or_edit_coupon;
    }

    override fun onWidgetClick(v: View) {
        when (v.id) {
            R.id.tv_submit -> {
                SensorsUtils.setViewNameProperties(v, "生成券码")
                // Amounts are scaled by 100 before sending, so 12.5 becomes 1250. Parsing depends
                // on the fields being non-empty, which the disabled button state provides.
                mCouponDetailInfoBean?.reachAmount = DoubleUtil.mul(mReachAmountEt.text.toString().toDouble(), 100L)
                mCouponDetailInfoBean?.discountAmount = DoubleUtil.mul(mDiscountAmountEt.text.toString().toDouble(), 100L)
                // Unusable time slots come from the time adapter and the remark from the remark
                // field, taken as entered.
                mCouponDetailInfoBean?.unavailableDate = mAdapter?.timtData

                mCouponDetailInfoBean?.remark = mPsEd?.text.toString()

                mCouponDetailInfoBean?.availableWeek = mWeekAdapter?.availableWeek
                // The quantity is sent as an integer, already limited to 1–1000 by its filter.
                mCouponDetailInfoBean?.applyNum = mCouponNumEt.text.toString().toInt()

                // One widget supplies the validity period and the other the usable period, each as
                // a start and end date.
                mCouponDetailInfoBean?.validStartDate = mCouponUseDayWidget.startDate
                mCouponDetailInfoBean?.validEndDate = mCouponUseDayWidget.endDate

                mCouponDetailInfoBean?.availableStartDate = mCouponCanDayWidget.startDate
                mCouponDetailInfoBean?.availableEndDate = mCouponCanDayWidget.endDate

                // The result comes back through addCouponSuccess on success or onError on failure.
                presenter.addCoupon(mCouponDetailInfoBean)
            }

            R.id.rl_time_add -> {
                // Adds a time row, then re-checks whether the add row should stay visible.
                mAdapter?.addData()
                isTimeAdd()
            }
        }
    }

    /**
     * All three share outcomes (image saved, shared, cancelled) finish the activity. The share
     * info reuses the already-scaled amounts stored in the bean at submit, and the hotel name
     * falls back to an empty string.
     */
    override fun addCouponSuccess(success: AddCouponSuccessBean) {
        var shareDialog: ShareCouponDialog = ShareCouponDialog(this@AddOrEditCouponActivity, object : IShareListener {
            override fun onSaveImageSuccess() {
                onCouponStateChange()
            }

            override fun onShareSuccess() {
                onCouponStateChange()
            }

            override fun onShareCancel() {
                onCouponStateChange()
            }
        })
        shareDialog.setShareInfo(this@AddOrEditCouponActivity, success.couponCode, mCouponDetailInfoBean?.reachAmount!!, mCouponDetailInfoBean?.discountAmount!!, UserCenter.getInstance(this).loginHotelBean?.name ?: "", "优惠券", success.couponQrCodeUrl)
        shareDialog.show()
    }

    /**
     * Hides the add row once the adapter holds 10 or more time entries. For example, adding the
     * tenth row hides it, and with nine rows it stays visible.
     */
    fun isTimeAdd() {
        if (mAdapter?.timtData != null && mAdapter?.timtData!!.size >= 10) {
            mAddTimeRl.visibility = View.GONE
        } else {
            mAddTimeRl.visibility = View.VISIBLE
        }
    }

    /**
     * Not used by this screen; the shared view interface requires it.
     */
    override fun freezeSuccess() {
    }

    /**
     * Not used by this screen; there is no detail to show.
     */
    override fun showDetail(detail: CouponDetailBean?) {
    }

    /**
     * Finishes the activity once sharing is done.
     */
    fun onCouponStateChange() {
        this@AddOrEditCouponActivity.finish()
    }

    /**
     * Hides the bottom submit area while the keyboard takes up screen space.
     */
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mBottomLayout.visibility = View.GONE
    }

    /**
     * Shows the bottom area again 100 ms after the keyboard closes, using a Handler on the current
     * thread's looper.
     */
    override fun onSoftKeyboardClosed() {
        Handler().postDelayed({
            run {
                mBottomLayout.visibility = View.VISIBLE
            }
        }, 100)
    }

    /**
     * Drops the coupon bean so the activity no longer holds the form data.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCouponDetailInfoBean = null
    }

    companion object {
        /**
         * Starts the screen with no extras, so it always opens with an empty form under the
         * add-coupon title.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AddOrEditCouponActivity::class.java))
        }
    }
}
