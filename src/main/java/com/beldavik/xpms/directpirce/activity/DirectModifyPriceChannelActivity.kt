/*
 * Shows a room type's channel prices or, when isStock is set, its stock, starting from a chosen
 * date, and lets the user select cells and open the change screen. The launcher passes a room type
 * code, the stock flag, a title and optionally a start date. initData(Bundle) stores these before
 * initView creates DirectModifyChannelFragment with them. In the filter bar, the left slot opens a
 * date picker and the right slot opens a channel filter popup, and both end in initTime, which
 * relabels the date and asks the fragment to reload with the date and current filter codes. The
 * fragment's adapter reports the selected range through onItemClick, which shows or hides the
 * bottom action bar, and the confirm button packs the selection into a ChangeInitBean for
 * DirectModifyPriceChangeActivity.
 */
package com.beldavik.xpms.directpirce.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.mvp.MvpView
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.RoomStateContentAdapter
import com.beldavik.xpms.directpirce.fragment.DirectModifyChannelFragment
import com.beldavik.xpms.directpirce.model.ChangeInitBean
import com.beldavik.xpms.directpirce.widget.DirectPriceDialog
import com.beldavik.xpms.directpirce.widget.FilterRoomTypeChannelPop
import com.beldavik.xpms.directpirce.widget.FilterView
import java.util.Calendar
import java.util.Date

/**
 * Desc 渠道改价
 */
class DirectModifyPriceChannelActivity : MvpBaseActivity<MvpView, MvpBasePresenter<MvpView>>(),
        FilterView.IFilterListener {

    /**
     * Start date of the shown range. It is set in initData(Bundle) and replaced whenever the date
     * picker returns a date.
     */
    private var mStarteTime: String = ""
    /**
     * Created in initView, so it must not be touched before that; the reset and confirm handlers
     * and onItemClick read its adapter.
     */
    private lateinit var mDirectModifyChannelFragment: DirectModifyChannelFragment
    private var mFilterView: FilterView? = null
    private var mOptBottomLl: LinearLayout? = null
    private var mShadowView: View? = null
    /**
     * Base label of the confirm button, kept so onItemClick can append the selected count to it
     * each time without stacking counts.
     */
    private var mSureText: String = ""
    private lateinit var mSureTv: TextView
    private var mFilterRoomTypePop: FilterRoomTypeChannelPop? = null
    private var mTimePickerView: TimePickerView? = null
    private var directPriceDialog: DirectPriceDialog? = null

    private var pmsRoomTypeCodes: String? = null  //房型编码
    /**
     * These three codes start as null and are filled only by the channel filter popup's
     * onComplete; when all three are empty, no channel filter is active and the right filter slot
     * is shown unselected.
     */
    private var pmsRatePlanCodes: String? = null  //价格计划编码
    private var channelCodes: String? = null  //渠道编码
    private var accessPlats: String? = null  //接入平台
    /**
     * Product type sent with each reload. It starts at 1, but a null type coming back from the
     * filter popup turns it into 0.
     */
    private var mProductType = 1
    private var titleStr: String? = null
    /**
     * Switches the screen between stock and price mode: title, filter label, confirm label and
     * tracking names, plus the flag handed to the fragment and to ChangeInitBean.
     */
    var isStock = false

    override fun initData(bundle: Bundle) {
        var startTime = bundle.getString("startTime")
        // A missing or empty startTime extra, as sent by the four-argument startActivity, falls
        // back to the logged-in user's job business date.
        if (startTime.isNullOrEmpty()) {
            startTime = UserCenter.getInstance(this).jobBusinessDate
        }
        mStarteTime = startTime!!
        pmsRoomTypeCodes = bundle.getString("ROOM_TYPE_CODE")
        isStock = bundle.getBoolean("isStock")
        titleStr = bundle.getString("titleStr")
    }

    override fun showProgress(loadingType: Int) {
        loading()
    }

    override fun onCompleted(loadingType: Int) {
        loadComplete()
    }

    override fun onError(throwable: Throwable, loadingType: Int) {
        loadError(throwable)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_dirict_modify_price
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            // Reset hides the bottom bar and its shadow and clears the fragment's selection, like
            // hideBottomOpt but without first checking that the bar is visible.
            R.id.reset_tv -> {
                mOptBottomLl?.visibility = View.GONE
                mShadowView?.visibility = View.GONE
                mDirectModifyChannelFragment.resetSelect()
            }
            R.id.sure_tv -> {
                // The bean carries the room type code, the adapter's start and end of the
                // selection, the code sets, the virtual room type code, the title, the config and
                // the fragment's sold and price maps, so the next screen gets the selection
                // together with the loaded data.
                val data = ChangeInitBean(pmsRoomTypeCodes, mDirectModifyChannelFragment.getContentAdapter()?.getStartData(),
                        mDirectModifyChannelFragment.getContentAdapter()?.getEndData(), isStock = isStock)
                data.twoCode = mDirectModifyChannelFragment.getContentAdapter()!!.getTwoCode()
                data.threeCode = mDirectModifyChannelFragment.getContentAdapter()!!.getThreeCode()
                data.threeCodeSet = mDirectModifyChannelFragment.getContentAdapter()!!.getThreeCodeSet()
                data.virtualPmsRoomTypeCode = mDirectModifyChannelFragment.getContentAdapter()?.getVirtualCode()
                data.title = mDirectModifyChannelFragment.getItemTitle()
                data.configBean = mDirectModifyChannelFragment.mDirectConfig
                data.soldMap = mDirectModifyChannelFragment.mSoldMap
                data.priceMap = mDirectModifyChannelFragment.mPriceMap
                // Modify type defaults to 3 and is replaced by the adapter's isCloseRoom value
                // whenever the adapter exists.
                var modifyType = 3
                if (mDirectModifyChannelFragment.getContentAdapter() != null) {
                    modifyType = mDirectModifyChannelFragment.getContentAdapter()!!.isCloseRoom
                }
                DirectModifyPriceChangeActivity.startActivity(mActivity, data, modifyType)
            }
        }
    }

    override fun createPresenter(): MvpBasePresenter<MvpView> {
        return MvpBasePresenter()
    }

    override fun initView(savedInstanceState: Bundle?, layout: View?) {
        initView()
        setListener()
    }

    override fun doBusiness() {
        // Only labels the filter bar with the start date; the fragment already received that date
        // when initView created it.
        initData(mStarteTime)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // In stock mode the caller's title is shown as given; in price mode a fixed string
        // resource is used.
        val title = if (isStock) titleStr else resources.getString(R.string.direct_channel_title)
        mCommonTitleBar.setCenterTextView(title)
        setTitle(if (isStock) "查看库存" else "查看房价")
        mCommonTitleBar.setLeftTextView(resources.getString(R.string.direct_back))
        // The inflated right view opens the explanation dialog when tapped.
        val rightView = View.inflate(this, R.layout.view_right_titlebar, null)
        mCommonTitleBar.setRightView(rightView)
        rightView.setOnClickListener {
            showExplainDialog()
        }
    }

    /**
     * Runs after the date or the channel filter changes. It updates the date label and reloads the
     * fragment with the date and all filter values together, so changing one filter keeps the
     * others.
     */
    fun initTime() {
        initData(mStarteTime)
        mDirectModifyChannelFragment.setRefreshData(mStarteTime, pmsRoomTypeCodes, pmsRatePlanCodes,
                channelCodes, accessPlats, mProductType)
    }

    fun initView() {
        mFilterView = findViewById(R.id.filter_view)
        if (isStock) {
            mFilterView?.setRightData(getString(R.string.room_choose_channel_stock))
        } else {
            mFilterView?.setRightData(getString(R.string.room_choose_channel))
        }
        mOptBottomLl = findViewById(R.id.opt_bottom_ll)
        mShadowView = findViewById(R.id.shadow_view)
        findViewById<View>(R.id.reset_tv).setOnClickListener(this)
        findViewById<View>(R.id.sure_tv).setOnClickListener(this)
        mSureTv = findViewById<TextView>(R.id.sure_tv)
        mSureText = if (isStock) getString(R.string.update_room_stock) else getString(R.string.update_room_price)
        mSureTv.setText(mSureText)
        // The fragment gets the start date and room type code at creation; later changes reach it
        // through setRefreshData.
        mDirectModifyChannelFragment = DirectModifyChannelFragment.getInstance(isStock = isStock,
                typeCode = pmsRoomTypeCodes, startTime = mStarteTime)
        showFragment(R.id.direct_fragment, mDirectModifyChannelFragment, "directChannelFragment")
    }

    /**
     * Overload of the Bundle version that only writes the given date into the filter bar's left
     * slot.
     */
    fun initData(starteTime: String) {
        mFilterView?.setLeftData(starteTime)
    }

    fun setListener() {
        mFilterView?.setFilterListener(this)
    }


    /**
     * Built lazily on the first tap of the date filter. The initial selection and both bounds come
     * from the job business date, not from mStarteTime.
     */
    private fun initCustomTimePicker() {
        val selectedDate = Calendar.getInstance(TimeUtils.getTimeZone())
        selectedDate.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(this).jobBusinessDate, TimeUtils.YMR_FORMAT))
        val startDate = Calendar.getInstance(TimeUtils.getTimeZone())
        startDate.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(this).jobBusinessDate, TimeUtils.YMR_FORMAT))
        // Taking the business date as day 0, the earliest pickable day is day -1 and the latest is
        // day 358 (365 minus 7).
        startDate.add(Calendar.DATE, -1)
        val endDate = Calendar.getInstance(TimeUtils.getTimeZone())
        endDate.time = Date(TimeUtils.string2Millis(UserCenter.getInstance(this).jobBusinessDate, TimeUtils.YMR_FORMAT))
        endDate.add(Calendar.DATE, 365)
        endDate.add(Calendar.DATE, -7)
        // This callback fires on returnData. It stores the picked date as mStarteTime and reloads
        // through initTime.
        mTimePickerView = TimePickerBuilder(this) { date, v ->
            mStarteTime = TimeUtils.getYYMMDD(date)
            initTime()
        }.setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.common_view_date_pick) { v ->
                    val confirmTv = v.findViewById<TextView>(R.id.confirm_tv)
                    val timeCloseIv = v.findViewById<ImageView>(R.id.time_close_iv)
                    confirmTv.setOnClickListener {
                        //确定时间
                        mTimePickerView?.returnData()
                        mTimePickerView?.dismiss()
                    }
                    timeCloseIv.setOnClickListener {
                        //取消
                        mTimePickerView?.dismiss()
                    }
                }
                .setContentTextSize(20)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .isCenterLabel(false)
                .isCenterLabel(false)
                .setDividerColor(0x14000000)
                .isDialog(true)
                .setOutSideCancelable(true)
                .build()

        // In dialog mode the picker container is made full width and anchored to the bottom. Its
        // dismiss listener unselects the left filter slot whether the date was confirmed or
        // cancelled.
        val mDialog = mTimePickerView?.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView?.dialogContainerLayout!!.layoutParams = params
            mTimePickerView?.setOnDismissListener(object : OnDismissListener {
                override fun onDismiss(o: Any?) {
                    mFilterView?.setLeftUnSelect()
                }
            })
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//设置动画
                dialogWindow.setGravity(Gravity.BOTTOM)//设置位置
            }
        }


    }

    fun showExplainDialog() {
        // The dialog is created once and reused; an open channel popup is closed first so the two
        // never show together.
        if (directPriceDialog == null) {
            directPriceDialog = DirectPriceDialog(this, isStock)
        }
        if (mFilterRoomTypePop?.isShow() == true) {
            mFilterRoomTypePop?.dismissCustom()
        }
        directPriceDialog?.show()
    }

    /**
     * Position 0 is the date slot and position 1 is the channel slot; any other position is
     * ignored.
     */
    override fun onFilterClick(position: Int) {
        when (position) {
            0 -> {
                //时间
                if (mTimePickerView == null) {
                    initCustomTimePicker()
                }
                // Closes the channel popup before the picker opens so only one overlay is visible.
                if (mFilterRoomTypePop?.isShow() == true) {
                    mFilterRoomTypePop?.dismissCustom()
                }
                SensorsUtils.setViewNameProperties(mFilterView, "选择时间")
                SensorsUtils.setViewAppClick(mFilterView)
                mTimePickerView?.show()
            }
            1 -> {
                //渠道筛选
                if (mFilterRoomTypePop == null) {
                    mFilterRoomTypePop = FilterRoomTypeChannelPop(this, mFilterView!!, pmsRoomTypeCodes)
                    mFilterRoomTypePop?.setOnClosePopListener(object : FilterRoomTypeChannelPop.OnClosePopListener {
                        override fun onComplete(pmsRatePlanCodes: String?, channelCodes: String?,
                                                accessPlats: String?, productType: Int?) {
                            this@DirectModifyPriceChannelActivity.pmsRatePlanCodes = pmsRatePlanCodes
                            this@DirectModifyPriceChannelActivity.channelCodes = channelCodes
                            this@DirectModifyPriceChannelActivity.accessPlats = accessPlats
                            // A null product type becomes 0 here, not the initial 1.
                            this@DirectModifyPriceChannelActivity.mProductType = productType ?: 0
                            // The right slot is highlighted when at least one of the three codes
                            // is non-empty, and the data reloads either way.
                            if (TextUtils.isEmpty(this@DirectModifyPriceChannelActivity.pmsRatePlanCodes) &&
                                    TextUtils.isEmpty(this@DirectModifyPriceChannelActivity.channelCodes) &&
                                    TextUtils.isEmpty(this@DirectModifyPriceChannelActivity.accessPlats)) {
                                mFilterView?.setRightUnSelect()
                            } else {
                                mFilterView?.setRightSelect()
                            }
                            initTime()
                        }

                        override fun onDismiss() {
                            // Re-checks the highlight from the stored codes, which only onComplete
                            // changes, so closing the popup without confirming keeps the previous
                            // filter state.
                            if (TextUtils.isEmpty(this@DirectModifyPriceChannelActivity.pmsRatePlanCodes) &&
                                    TextUtils.isEmpty(this@DirectModifyPriceChannelActivity.channelCodes) &&
                                    TextUtils.isEmpty(this@DirectModifyPriceChannelActivity.accessPlats)) {
                                mFilterView?.setRightUnSelect()
                            } else {
                                mFilterView?.setRightSelect()
                            }
                        }
                    })
                }
                // A tap on the channel slot while the popup is showing closes it instead of
                // reopening it.
                if (mFilterRoomTypePop?.isShow() == true) {
                    mFilterRoomTypePop?.dismissCustom()
                } else {
                    mFilterRoomTypePop?.showDropDown()
                }
            }
        }
    }

    fun onItemClick() {
        // Reads the selection bounds that the fragment's adapter keeps after a cell tap.
        val fromIndex = mDirectModifyChannelFragment.getContentAdapter().optFromIndex
        val endIndex = mDirectModifyChannelFragment.getContentAdapter().optEndIndex
        // defaultValue as the start index means nothing is selected, so the bar is hidden and the
        // selection cleared.
        if (mDirectModifyChannelFragment.getContentAdapter().optFromIndex ==
                RoomStateContentAdapter.defaultValue) {
            hideBottomOpt()
        } else {
            // A start after the end shows a count of 1; otherwise the count is inclusive, e.g.
            // from 2 to 5 gives "(4)".
            if (fromIndex > endIndex) {
                mSureTv.text = mSureText + "(1)"
            } else {
                mSureTv.text = mSureText + "(" + (endIndex - fromIndex + 1) + ")"
            }
            mOptBottomLl?.visibility = View.VISIBLE
            mShadowView?.visibility = View.VISIBLE
            if (isStock) {
                SensorsUtils.setViewNameProperties(mSureTv, "修改库存")
            } else {
                SensorsUtils.setViewNameProperties(mSureTv, "修改房价")
            }
        }
    }


    fun hideBottomOpt() {
        // Acts only while the bar is visible, so repeated calls reset the fragment's selection
        // just once.
        if (mOptBottomLl != null && mOptBottomLl?.visibility == View.VISIBLE) {
            mOptBottomLl?.visibility = View.GONE
            mShadowView?.visibility = View.GONE
            mDirectModifyChannelFragment.resetSelect()
        }

    }

    companion object {
        val ROOM_TYPE_NUM = 15
        val DAYS = 7

        /**
         * Sends no startTime, so initData falls back to the job business date.
         */
        fun startActivity(context: Context, typeCode: String, isStock: Boolean, titleStr: String) {
            val intent = Intent(context, DirectModifyPriceChannelActivity::class.java)
            intent.putExtra("ROOM_TYPE_CODE", typeCode)
            intent.putExtra("isStock", isStock)
            intent.putExtra("titleStr", titleStr)
            context.startActivity(intent)
        }

        /**
         * Same as the other overload, plus a startTime used as the first shown date when it is
         * non-empty.
         */
        fun startActivity(context: Context, typeCode: String, isStock: Boolean, titleStr: String, startTime: String) {
            val intent = Intent(context, DirectModifyPriceChannelActivity::class.java)
            intent.putExtra("ROOM_TYPE_CODE", typeCode)
            intent.putExtra("isStock", isStock)
            intent.putExtra("titleStr", titleStr)
            intent.putExtra("startTime", startTime)
            context.startActivity(intent)
        }
    }
}
