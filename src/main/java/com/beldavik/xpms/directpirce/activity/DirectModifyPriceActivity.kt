/*
 * Runs the direct-connection price screen, or its stock variant when the "isStock" extra is true,
 * around a DirectModifyFragment that shows the grid. The activity keeps two pieces of shared
 * state: a start date and an optional room type code string. Both the date picker and the room
 * type drop-down change them and then call initTime, which updates the filter label and asks the
 * fragment to refresh. The title bar's right button starts syncing and is shown only when the app
 * menu tree holds the matching resource code. The bottom batch button asks the presenter for room
 * flags, whose answer comes back through getRoomFlagList.
 */
package com.beldavik.xpms.directpirce.activity

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.bean.direct.CmRoomFlagBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.fragment.DirectModifyFragment
import com.beldavik.xpms.directpirce.presenter.DirectActivityPresenter
import com.beldavik.xpms.directpirce.view.IDirectActivityView
import com.beldavik.xpms.directpirce.widget.DirectPopBottomView
import com.beldavik.xpms.directpirce.widget.FilterRoomTypePop
import com.beldavik.xpms.directpirce.widget.FilterView
import com.beldavik.xpms.directpirce.widget.RoomTypeDialog
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class DirectModifyPriceActivity : MvpBaseActivity<IDirectActivityView, DirectActivityPresenter>(),
    IDirectActivityView {

    /**
     * Set from the "isStock" bundle extra. It switches the title, the menu codes checked and the
     * sync behaviour between stock and price mode.
     */
    var isStock: Boolean = false
    /**
     * Stays null until the room type drop-down completes; BatchPriceActivity receives "" in that
     * case.
     */
    var pmsRoomTypeCodes: String? = null // 当前选择的房型选择
    /**
     * Set by dealShowVisible to the child menu whose code matches the mode; if several match, the
     * last one scanned wins.
     */
    var mTempAppMenuBean: AppMenuBean? = null
    /**
     * An empty value means no date was passed in, so initView falls back to the user's job
     * business date.
     */
    private var mStarteTime: String = ""
    private lateinit var mDirectModifyFragment: DirectModifyFragment
    private var mFilterRoomTypePop: FilterRoomTypePop? = null
    private lateinit var mShadowView: View
    private lateinit var mOptBottomLl: LinearLayout
    private lateinit var mChangePriceTv: TextView
    private lateinit var mChangeLl: LinearLayout
    var mFilterView: FilterView? = null
    /**
     * Becomes true only in price mode, when the menu tree holds the change-price code;
     * dealBatchPrice checks it.
     */
    private var isPermissionChangePrice = false
    /**
     * Reported by the presenter; when false, the right title button in price mode goes straight to
     * SyncActivity instead of the pop-up.
     */
    private var isShowSyncPrice = false
    /**
     * Built lazily on the first tap of the date filter and reused afterwards.
     */
    private var mTimePickerView: TimePickerView? = null
    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        // The "" default keeps a missing extra equal to the empty marker that initView tests.
        this.isStock = bundle.getBoolean("isStock")
        this.mStarteTime = bundle.getString("date", "")
    }

    override fun isShowSyncPrice(isShow: Boolean) {
        isShowSyncPrice = isShow
    }


    /**
     * Picks the batch path by flag count: none or null shows a "needs config" toast, exactly one
     * opens BatchPriceActivity with the current codes and date, and two or more open
     * RoomTypeDialog so the user can choose.
     */
    override fun getRoomFlagList(data: MutableList<CmRoomFlagBean>?) {
        if (data.isNullOrEmpty()) {
            ToastUtils.showShort(getString(R.string.direct_need_config))
        } else if (data.size == 1) {
            val map: MutableMap<String, String> = HashMap()
            map.set("roomFlag", data[0].type.toString())
            val params: String = GsonUtil.transMapToString(map)
            // The native batch page stands in for the Flutter page "/BatchChangePricePage" (params).
            BatchPriceActivity.startActivity(mActivity, pmsRoomTypeCodes ?: "", mStarteTime)
        } else {
            val dialog: RoomTypeDialog = RoomTypeDialog(mActivity, data)
            dialog.show()
        }

    }


    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * Errors only hide the progress HUD for that request type; no message is shown here.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_dirict_modify_price
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            // Only the change-price button reaches this handler, because dealBatchPrice registers
            // the activity as its click listener.
            R.id.change_price_tv -> presenter.getRoomFlagType()
        }
    }

    override fun createPresenter(): DirectActivityPresenter {
        return DirectActivityPresenter(mActivity)

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        initView()
        setListener()
    }

    /**
     * Calls the String overload of initData, which only writes the date into the filter label,
     * then requests the channel list.
     */
    override fun doBusiness() {
        initData(mStarteTime)
        presenter.getCmChannelList()
    }


    /**
     * Static members shared by every instance; accessToken is mutable and lives for as long as the
     * process does.
     */
    companion object {
        var accessToken: String? = null
        val ROOM_TYPE_NUM: Int = 15
        val DAYS = 7
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setLeftTextView(this.resources.getString(R.string.direct_back))
        // The right button starts hidden; dealShowVisible makes it visible only if the mode's
        // resource code is found.
        mCommonTitleBar.setTvRightVisible(View.GONE)
        // Each branch sets the title, the centre and right texts, the analytics view name and the
        // menu code for its mode.
        if (isStock) {
            title = "直连库存"
            mCommonTitleBar.setCenterTextView(
                this.resources.getString(R.string.direct_shop_modify_stock)
            )
            mCommonTitleBar.setRightTextView(
                this.resources.getString(
                    R.string.sync_room_status
                )
            )
            val view = mCommonTitleBar.rightTextView as View
            SensorsUtils.setViewNameProperties(view, "同步房态")
            dealShowVisible("q6AfEGmdpFBSnVnVG2JjtREBMuXi8dfq")
        } else {
            title = "直连调价"
            mCommonTitleBar.setCenterTextView(
                this.resources.getString(R.string.direct_shop_modify_price)
            )
            mCommonTitleBar.setRightTextView(this.resources.getString(R.string.sync_room_price))
            val view = mCommonTitleBar.rightTextView as View
            SensorsUtils.setViewNameProperties(view, "同步房价")
            dealShowVisible("q6AfEGmdpFBSnVnVH5rNPg7pUr0X9EVk")
        }

        // Action 1 or 2 goes back, 3 is the right button, and any other value is ignored.
        mCommonTitleBar.setListener { view_, action, extra ->
            when (action) {
                1, 2 -> onBackPressed()
                3 -> {
                    // Closes an open room type drop-down first, so it is not left on screen behind
                    // the next page or pop-up.
                    val popRoomType = mFilterRoomTypePop
                    if (popRoomType != null) {
                        if (popRoomType.isShow()) {
                            mFilterRoomTypePop?.dismissCustom()
                        }
                    }
                    // Stock mode always opens SyncActivity, and so does price mode when sync price
                    // is off; only price mode with isShowSyncPrice opens the bottom pop-up.
                    if (isStock || !isShowSyncPrice) {
                        SyncActivity.startActivity(mActivity, this.isStock)
                    } else {
                        showPop()
                    }

                }
            }
        }
    }

    /**
     * Scans every child menu once without stopping early. A pountCode match shows the right
     * button, and the mode-specific codes set mTempAppMenuBean and the change-price permission. If
     * nothing matches, the button stays hidden and the permission stays false.
     */
    private fun dealShowVisible(pountCode: String) {
        val childMenus: List<AppMenuBean> = AppMenuRepository.getAppMenuBean().childList
        for (j: AppMenuBean in childMenus) {
            if (pountCode == j.appResCode) {
                mCommonTitleBar.setTvRightVisible(View.VISIBLE)
            }
            if (isStock) {
                if ("q6AfEGmdpFBSnVnVG2JjtREBJqlxrqZX" == j.appResCode) {
                    mTempAppMenuBean = j
                }
            } else {
                if ("q6AfEGmdpFBSnVnVH5rNPg7pXQYJpL3C" == j.appResCode) {
                    mTempAppMenuBean = j
                }
                if ("q6AfEGmdpFBSnVnVH5rNPg7pogKMtxfh" == j.appResCode) {
                    isPermissionChangePrice = true
                }
            }
        }
    }

    private fun showPop() {
        val mainView: View = findViewById(android.R.id.content)
        // The pop-up is anchored to the window's content view and offers two sync choices.
        DirectPopBottomView.showPopupWindow(mActivity,
            mainView,
            object : DirectPopBottomView.PopItemClickListener {
                override fun syncPrice() {
                    // The sync is confirmed first; only the continue button calls getPursePrice.
                    val dialog = ConfirmDialog(mActivity)
                    dialog.setTitle(getString(R.string.sync_price))
                    dialog.setMessageGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                    dialog.setMessage(getString(R.string.sync_content))
                    dialog.setNoColor(R.color.cFF3A6DC4)
                    dialog.setNoOnclickListener(
                        getString(R.string.continue_sync)
                    ) {
                        SensorsUtils.setViewNameProperties(dialog.getNo() as View, "继续同步")
                        SensorsUtils.setViewAppClick(dialog.getNo() as View)
                        // The "continue" action is on the No button and triggers the price fetch;
                        // the Yes button abandons. Both close the dialog.
                        dialog.dismiss()
                        presenter?.getPursePrice()
                    }
                    dialog.setYesOnclickListener(getString(R.string.abandon_sync)) {
                        SensorsUtils.setViewNameProperties(dialog.getYes() as View, "放弃同步")
                        SensorsUtils.setViewAppClick(dialog.getYes() as View)
                        dialog.dismiss()
                    }
                    dialog.show()

                }

                // The yearly option opens the same SyncActivity as the title button, in the
                // current mode.
                override fun syncYearPrice() {
                    SyncActivity.startActivity(mActivity, isStock)

                }
            })
    }

    /**
     * Called after any date or room type change: it rewrites the label, then asks the fragment to
     * reload with the current date and codes, which may be null.
     */
    fun initTime() {
        initData(mStarteTime)
        this.mDirectModifyFragment?.setRefreshdata(mStarteTime!!, pmsRoomTypeCodes)
    }

    fun initView() {
        // The fallback must happen before the fragment is created, because the fragment receives
        // the date as an argument.
        if (TextUtils.isEmpty(mStarteTime)) {
            val jobBusinessDate: String =
                UserCenter.getInstance(this).jobBusinessDate
            mStarteTime = jobBusinessDate
        }
        mFilterView = findViewById(R.id.filter_view)
        mShadowView = findViewById(R.id.shadow_view)
        mOptBottomLl = findViewById(R.id.opt_bottom_ll)
        mChangePriceTv = findViewById(R.id.change_price_tv)
        mChangeLl = findViewById(R.id.change_ll)

        if (isStock) {
            mFilterView?.setRightData(getString(R.string.room_select_type))
        }
        mFilterView?.setRightData(getString(R.string.room_select_type))
        mDirectModifyFragment =
            DirectModifyFragment.getInstance(isStock, mStarteTime)
        // Places the fragment in the direct_fragment container under the tag "directFragment".
        showFragment(R.id.direct_fragment, mDirectModifyFragment as Fragment, "directFragment")

    }

    /**
     * If mFilterView is still null, as it is before initView runs, this does nothing.
     */
    fun initData(starteTime: String) {
        mFilterView?.setLeftData(starteTime)

    }

    fun setListener() {
        // Filter position 0 is the date tab and 1 is the room type tab; any other position is
        // ignored.
        mFilterView?.setFilterListener(object : FilterView.IFilterListener {
            override fun onFilterClick(position: Int) {
                when (position) {
                    0 -> {
                        if (null == mTimePickerView) {
                            initCustomTimePicker()
                        }
                        // Closes the room type drop-down before the picker opens, so only one
                        // selector is visible at a time.
                        val popRoomType = mFilterRoomTypePop
                        if (popRoomType != null) {
                            if (popRoomType.isShow()) {
                                mFilterRoomTypePop?.dismissCustom()
                            }
                        }
                        SensorsUtils.setViewNameProperties(mFilterView as View, "选择时间")
                        SensorsUtils.setViewAppClick(mFilterView as View)
                        mTimePickerView?.show()
                    }
                    1 -> {
                        // The drop-down is created once, with its listener, and reused on every
                        // later tap.
                        if (null == mFilterRoomTypePop) {
                            mFilterRoomTypePop =
                                FilterRoomTypePop(this@DirectModifyPriceActivity, mFilterView!! as View)
                            mFilterRoomTypePop?.setOnCompletePopListener(
                                object : FilterRoomTypePop.OnCompletePopListener {
                                    override fun onComplete(content: String?) {
                                        pmsRoomTypeCodes = content
                                        initTime()
                                    }

                                    override fun onDismissListener() {
                                        // If the drop-down closes with no codes chosen, null or
                                        // empty, the right tab goes back to unselected.
                                        if (TextUtils.isEmpty(pmsRoomTypeCodes)) {
                                            mFilterView?.setRightUnSelect()
                                        }
                                    }

                                }
                            )
                        }
                        if (null != mFilterRoomTypePop) {
                            val popRoomType = mFilterRoomTypePop
                            if (popRoomType != null) {
                                // A tap while the drop-down is open closes it and returns, so the
                                // tab toggles instead of reopening.
                                if (popRoomType.isShow()) {
                                    mFilterRoomTypePop?.dismissCustom()
                                    return
                                }
                            }
                        }
                        mFilterRoomTypePop?.showDropDown()
                    }
                    else -> {
                        return
                    }
                }
            }
        })
    }

    /**
     * All three calendars are parsed from the job business date with YMR_FORMAT in the TimeUtils
     * time zone, and the picker opens on the business date, not on mStarteTime. The range runs
     * from one day before that date to 365 − 7 = 358 days after it; for business day D, the
     * earliest pick is D−1 and the latest is D+358.
     */
    private fun initCustomTimePicker() {
        val selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
        selectedDate.setTime(
            Date(
                TimeUtils.string2Millis(
                    UserCenter.getInstance(this)
                        .getJobBusinessDate(), TimeUtils.YMR_FORMAT
                )
            )
        )
        var startDate = Calendar.getInstance(TimeUtils.getTimeZone())
        startDate.setTime(
            Date(
                TimeUtils.string2Millis(
                    UserCenter.getInstance(this)
                        .jobBusinessDate, TimeUtils.YMR_FORMAT
                )
            )
        )
        startDate.add(Calendar.DATE, -1)
        val endDate = Calendar.getInstance(TimeUtils.getTimeZone())
        endDate.setTime(
            Date(
                TimeUtils.string2Millis(
                    UserCenter.getInstance(this)
                        .jobBusinessDate, TimeUtils.YMR_FORMAT
                )
            )
        )
        endDate.add(Calendar.DATE, 365)
        endDate.add(Calendar.DATE, -7)
        // A confirmed date is formatted into mStarteTime and triggers initTime. In the custom
        // layout, the confirm text calls returnData, which fires this listener, before dismissing;
        // the close icon dismisses without selecting. The type array shows only year, month and
        // day.
        mTimePickerView = TimePickerBuilder(
            this@DirectModifyPriceActivity, OnTimeSelectListener { date, v ->
                mStarteTime = TimeUtils.getYYMMDD(date)
                initTime()
            }).setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.common_view_date_pick) { v ->
                val tvConfirm = v.findViewById<TextView>(R.id.confirm_tv)
                val tvCancel = v.findViewById<ImageView>(R.id.time_close_iv)
                tvConfirm.setOnClickListener {
                    mTimePickerView?.returnData()
                    mTimePickerView?.dismiss()
                }
                tvCancel.setOnClickListener { mTimePickerView?.dismiss() }
            }
            .setContentTextSize(20)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2.0f)
            .isCenterLabel(false)
            .isCenterLabel(false)
            .setDividerColor(0x14000000)
            .isDialog(true)
            .setOutSideCancelable(true)
            .build()

        // In dialog mode, the container is stretched to full width with no side margins and pinned
        // to the bottom.
        val mDialog: Dialog? = mTimePickerView?.getDialog()
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView?.dialogContainerLayout!!.layoutParams = params
            // Closing the picker, by selecting or by cancelling, always resets the left date tab
            // to unselected.
            mTimePickerView?.setOnDismissListener(object : OnDismissListener {
                override fun onDismiss(o: Any?) {
                    mFilterView?.setLeftUnSelect()
                }
            })
            val dialogWindow: Window? = mDialog!!.getWindow()
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
            }
        }
    }

    /**
     * Shows the bottom bar with the change-price button only when the permission was found and the
     * fragment's price list is non-empty; otherwise it hides both the shadow and the bar.
     */
    fun dealBatchPrice() {

        if (isPermissionChangePrice && !mDirectModifyFragment.mPriceList.isEmpty()) {
            mShadowView.visibility = View.VISIBLE
            mOptBottomLl.visibility = View.VISIBLE
            mChangePriceTv.visibility = View.VISIBLE
            // change_ll is hidden whenever the change-price button is shown, so the two never
            // appear together.
            mChangeLl.visibility = View.GONE
            mChangePriceTv.setOnClickListener(this)
        } else {
            mShadowView.visibility = View.GONE
            mOptBottomLl.visibility = View.GONE
        }
    }
}
