/*
 * Lets the user change either the price or the stock and room state of one room type over one or
 * more date ranges, with the mode fixed by the isStock flag of the ChangeInitBean passed in the
 * bundle. initData must run before initView, because the view setup reads isStock, init and the
 * default dates. Submit validates the input and builds a request map from init.getRequestMap plus
 * the user's values. It then asks the presenter to check the price or stock first. The presenter
 * reports back through checkPriceSuccess, checkStockSuccess, checkStockFail and updateTip, which
 * either submit the change, show a dialog, or finish the screen and post a RefreshDataEvent.
 */
package com.beldavik.xpms.directpirce.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.AdjustPriceTimeBean
import com.ixdarex.common.bean.direct.CmPriceLimitBean
import com.ixdarex.common.bean.direct.RoomCheckAttachment
import com.ixdarex.common.bean.direct.RoomCheckErrBean
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.IntegerInputFilter
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.AdjustPriceTimeAdapter
import com.beldavik.xpms.directpirce.event.RefreshDataEvent
import com.beldavik.xpms.directpirce.model.ChangeInitBean
import com.beldavik.xpms.directpirce.presenter.DirectModifyPriceChangePresenter
import com.beldavik.xpms.directpirce.view.IDirectModifyPriceChangeView

/**
 * Acts as both the MVP view and the screen, so the presenter created in createPresenter calls back
 * into the overridden view methods below.
 */
class DirectModifyPriceChangeActivity :
    MvpBaseActivity<IDirectModifyPriceChangeView, DirectModifyPriceChangePresenter>(),
    IDirectModifyPriceChangeView {

    private lateinit var mCloseRoomTv: TextView
    private lateinit var mOpenRoomTv: TextView
    private lateinit var mNoOperationRoomTv: TextView
    private lateinit var mNumDeleteView: View
    private lateinit var mNumAddView: View

    private lateinit var mAdjustPriceTimeAdd: RelativeLayout
    private lateinit var mSubmitTv: TextView

    private lateinit var mNumEditText: EditText

    /**
     * Set once in initData and read on every submit: it supplies the base request map, the title,
     * the default dates and the channel config used for the open-room warning.
     */
    var init: ChangeInitBean? = null

    private lateinit var mPriceEt: ClearEditText
    /**
     * Chooses between stock mode (true) and price mode (false) for the whole life of the screen;
     * copied from init in initData.
     */
    var isStock: Boolean = false
    /**
     * Number of rooms to adjust, sent as adjustNum; kept in step with mNumEditText by its
     * TextWatcher and the minus and plus buttons.
     */
    var numStock: Long = 0
    /**
     * Room-state choice sent as optType: the click handlers set 1 for close, 2 for open and 3 for
     * no operation, which is also the default.
     */
    var isOpenRooom: Int = 3

    private lateinit var mPriceUnitTv: TextView
    private var recyclerView: RecyclerView? = null
    private var mAdapter: AdjustPriceTimeAdapter? = null

    private lateinit var mTitleLl: LinearLayout
    private lateinit var mTvRoom: TextView
    private lateinit var mEffectTypeTv: TextView
    private lateinit var mHeadStockLl: LinearLayout
    private lateinit var mHeadPriceLl: LinearLayout
    private lateinit var mRoomStateLl: LinearLayout
    private lateinit var mRoomNumLl: LinearLayout

    /**
     * Default date range for the first row in the date list; an empty end date falls back to the
     * start date in initView.
     */
    private var endDateStr: String? = null
    private var startDateStr: String? = null
    private var pmsRoomTypeCode: String? = null

    override fun initData(bundle: Bundle) {
        init =
            bundle.getSerializable("ROOM_TYPE_CHANGE_INIT") as ChangeInitBean
        // Missing extra defaults to 3, the mode where both the room-state and the room-count
        // sections are shown.
        isOnlyCloseRoom = bundle.getInt("isOnlyCloseRoom", 3)
        pmsRoomTypeCode = init?.typeCode

        startDateStr = init?.startDateStr
        endDateStr = init?.endDateStr
        // Non-null assertion: a bean without isStock stops the screen here.
        isStock = init?.isStock!!

    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * Hides the progress indicator of the same request type before showing the error message, so a
     * failed call does not leave the indicator spinning.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
        ToastUtils.showShort(e?.message);
    }

    override fun bindLayout(): Int {
        return R.layout.activity_direct_modify_price_change
    }

    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.adjust_price_time_add -> {
                // New rows start and end on the job business date from UserCenter; the user edits
                // them in the adapter.
                mAdapter?.addData(
                    AdjustPriceTimeBean(
                        UserCenter.getInstance(this).jobBusinessDate,
                        UserCenter.getInstance(this).jobBusinessDate,
                        ""
                    )
                )
            }
            R.id.submit -> {

                SensorsUtils.setViewNameProperties(view, "完成")
                // Price is validated only in price mode; a decimal point gets its own integer-only
                // message, and any other invalid input gets the general price error.
                if (!isStock && !isValidPriceInput()) {
                    if (mPriceEt.text.toString().contains(".")) {
                        ToastUtils.showShort(getString(R.string.direct_shop_adjust_price_integer_error))
                    } else
                        ToastUtils.showShort(getString(R.string.direct_shop_adjust_price_error))
                    return
                }

                // The request map is rebuilt from init on every submit, so values from an earlier
                // attempt are not carried over.
                val map = init?.getRequestMap(mActivity)

                if (isStock) {
                    map!!.let {
                        it["adjustNum"] = numStock
                        it["optType"] = isOpenRooom
                        it["dateList"] = mAdapter?.getDateList()
                    }
                    //需要校验房态
                    if (numStock > 0) {
                        // The result comes back through checkStockSuccess or checkStockFail.
                        presenter.checkRoomStock(map)
                    } else {
                        // 0 不需要校验房态  直接调接口
                        checkStockSuccess()
                    }

                } else {
                    val priceText = mPriceEt.text.toString()

                    map!!.let {
                        // Price is sent in hundredths of the whole number typed, e.g. "120"
                        // becomes 12000.
                        it["price"] = doPrice(priceText)
                        it["dateList"] = mAdapter?.getDateList()
                    }
                    // The check runs before any change; checkPriceSuccess decides whether
                    // changeRoomPrice is called.
                    presenter.checkRoomPrice(map)

                }
            }

            // The three room-state buttons behave as a single choice: the picked one gets white
            // text on the highlighted drawable, and the other two are reset to the plain style.
            R.id.close_room -> {
                isOpenRooom = 1
                mCloseRoomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
                mCloseRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_3a6dc4_4)

                mNoOperationRoomTv.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.cff5d6572
                    )
                )
                mNoOperationRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_fff1f3f5_4)

                mOpenRoomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff5d6572))
                mOpenRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_fff1f3f5_4)
            }
            R.id.open_room -> {
                isOpenRooom = 2
                mOpenRoomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
                mOpenRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_3a6dc4_4)

                mNoOperationRoomTv.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.cff5d6572
                    )
                )
                mNoOperationRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_fff1f3f5_4)

                mCloseRoomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff5d6572))
                mCloseRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_fff1f3f5_4)

                // 携程渠道特殊处理  打开房间 需要弹框
            }
            R.id.no_opration_room -> {
                isOpenRooom = 3
                mNoOperationRoomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
                mNoOperationRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_3a6dc4_4)

                mOpenRoomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff5d6572))
                mOpenRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_fff1f3f5_4)

                mCloseRoomTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff5d6572))
                mCloseRoomTv.background =
                    ContextCompat.getDrawable(mActivity, R.drawable.shape_fff1f3f5_4)
            }

            R.id.num_delete -> {
                // The minus button stops at 0; setText then fires the TextWatcher, which parses
                // the same value back into numStock.
                if (numStock > 0) numStock = --numStock
                mNumEditText.setText(Editable.Factory.getInstance().newEditable(numStock.toString()))
            }
            R.id.num_add -> {
                // The plus button has no upper bound of its own.
                numStock = ++numStock
                mNumEditText.setText(Editable.Factory.getInstance().newEditable(numStock.toString()))
            }
        }
    }

    override fun createPresenter(): DirectModifyPriceChangePresenter {
        return DirectModifyPriceChangePresenter(this)
    }

    /**
     * Parses a whole number and multiplies it by 100; input that toLongOrNull rejects gives 0,
     * e.g. "" or "12.5" both become 0, while "35" becomes 3500.
     */
    private fun doPrice(priceText: String) = priceText.toLongOrNull()?.let { it * 100 } ?: 0

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        mAdjustPriceTimeAdd = findViewById(R.id.adjust_price_time_add)
        mSubmitTv = findViewById(R.id.submit)

        mCloseRoomTv = findViewById(R.id.close_room)
        mOpenRoomTv = findViewById(R.id.open_room)
        mNoOperationRoomTv = findViewById(R.id.no_opration_room)

        mNumDeleteView = findViewById(R.id.num_delete)
        mNumAddView = findViewById(R.id.num_add)

        mNumEditText = findViewById(R.id.num_edittext)

        mPriceEt = findViewById(R.id.price)
        mPriceUnitTv = findViewById(R.id.price_unit)

        //房态
        mHeadStockLl = findViewById(R.id.head_stock)
        //房价
        mHeadPriceLl = findViewById(R.id.head_price)
        mEffectTypeTv = findViewById(R.id.effect_type)

        mTitleLl = findViewById(R.id.title_ll)
        mTvRoom = findViewById(R.id.tv_room)
        //房态
        mRoomStateLl = findViewById(R.id.roon_state_ll)
        //调整房量
        mRoomNumLl = findViewById(R.id.room_num_ll)



        mPriceUnitTv.text = UserCenter.getInstance(this).hotelSymbolUnit

        recyclerView = findView<RecyclerView>(R.id.recyclerview)
        // Turning off vertical scrolling, together with nested scrolling disabled below, leaves
        // the date list to scroll with the surrounding layout.
        recyclerView?.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }

        if (!init?.title.isNullOrEmpty()) {
            mTitleLl.visibility = View.VISIBLE
            mTvRoom.text = init?.title
        } else
            mTitleLl.visibility = View.GONE

        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isFocusable = false
        mAdapter = AdjustPriceTimeAdapter(this, isStock)
        recyclerView?.adapter = mAdapter
        // 设置默认的start end时间
        mAdapter?.addData(
            AdjustPriceTimeBean(
                startDateStr,
                if (TextUtils.isEmpty(endDateStr)) startDateStr else {
                    endDateStr
                },
                ""
            )
        )
        mAdjustPriceTimeAdd.setOnClickListener(this)
        mSubmitTv.setOnClickListener(this)
        if (isStock) {
            mEffectTypeTv.text = getString(R.string.room_stock_effect_time)
            mHeadStockLl.visibility = View.VISIBLE
            mHeadPriceLl.visibility = View.GONE

            mSubmitTv.isClickable = true
            // Any value other than 1, 2 or 3 leaves both sections as the layout declares them.
            when (isOnlyCloseRoom) {
                1 -> {
                    // 仅可关房隐藏剩余房量模块
                    mRoomStateLl.visibility = View.VISIBLE
                    mRoomNumLl.visibility = View.GONE
                }
                2 -> {
                    // 仅可调整房间隐藏房态模块，默认不操作
                    mRoomStateLl.visibility = View.GONE
                    mRoomNumLl.visibility = View.VISIBLE
                }
                3 -> {
                    // 都可调整
                    mRoomStateLl.visibility = View.VISIBLE
                    mRoomNumLl.visibility = View.VISIBLE
                }
            }
            // 点击事件处理
            mCloseRoomTv.setOnClickListener(this)
            mOpenRoomTv.setOnClickListener(this)
            mNoOperationRoomTv.setOnClickListener(this)
            mNumDeleteView.setOnClickListener(this)
            mNumAddView.setOnClickListener(this)
            //房量调整  输入框
            mNumEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty or non-numeric text is stored as 0, so a cleared field means no stock
                    // adjustment.
                    numStock = s.toString().toLongOrNull() ?: 0
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

            })
            mSubmitTv.isClickable = true
            mSubmitTv.setBackgroundResource(R.drawable.shape_3a6dc4_4)
        } else {
            mEffectTypeTv.text = getString(R.string.room_price_effect_time)
            mHeadStockLl.visibility = View.GONE
            mHeadPriceLl.visibility = View.VISIBLE

            // In price mode submit starts disabled; onTextChangedListener enables it once the
            // price is valid and isOk is true.
            mSubmitTv.isClickable = false

        }
        //房价输入
        mPriceEt.filters =
            arrayOf(
                IntegerInputFilter(0, 99999999) {
                    getString(R.string.direct_shop_input_integer_tips).let { ToastUtils.showShort(it) }
                }
            )
        mPriceEt.setOnTextChangedListener(onTextChangedListener)
        // Fills the count field with the current numStock ("0" on first entry); in stock mode the
        // watcher is already attached and reads it back.
        mNumEditText.setText(Editable.Factory.getInstance().newEditable(numStock.toString()))
    }

    override fun doBusiness() {
        loadComplete()
    }

    override fun initTitleBar() {
        super.initTitleBar()

        // The title bar text and the screen title both follow the mode chosen in initData.
        if (isStock) {
            mCommonTitleBar.setCenterTextView(resources.getString(R.string.direct_shop_stock_change))
            setTitle("房态修改")
        } else {
            mCommonTitleBar.setCenterTextView(resources.getString(R.string.direct_shop_change_price))
            setTitle("修改房价")

        }

    }

    /**
     * Updates price mode only: submit is enabled and the unit is shown in its normal colour when
     * the price is valid and isOk is true; otherwise submit is disabled and the unit is greyed.
     */
    private val onTextChangedListener = object : ClearEditText.OnTextChangedListener {
        override fun onFocusChange(hasFocus: Boolean) {


        }

        override fun onTextChanged(s: String) {
            if (!isStock) {
                val validPriceInput = isValidPriceInput()
//                TRUE 必须大于0
                if (validPriceInput && isOk) {
                    mPriceUnitTv.setTextColor(ContextCompat.getColor(mActivity, R.color.c5D6572))
                    mSubmitTv.isClickable = true
                    mSubmitTv.setBackgroundResource(R.drawable.shape_3a6dc4_4)
                } else {
                    mSubmitTv.isClickable = false
                    mSubmitTv.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
                    mPriceUnitTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFFAAAAAA))
                }
            }
        }

    }

    /**
     * Both success paths close the screen and then post RefreshDataEvent so that subscribers can
     * reload their data.
     */
    override fun updatePriceSuccess() {
        finish()
        EventBusUtils.postEvent(RefreshDataEvent())
    }

    override fun updateStockSuccess() {
        finish()
        EventBusUtils.postEvent(RefreshDataEvent())
    }

    /**
     * Checked state supplied through isOkSelect; it is a second condition, alongside a valid
     * price, for enabling submit.
     */
    var isOk: Boolean = true

    /**
     * Applies the same enable rule as the price text listener, but when the state changes from the
     * checkbox side; it does not change the unit colour.
     */
    fun isOkSelect(isChecked: Boolean) {
        isOk = isChecked
        if (isChecked && isValidPriceInput()) {
            mSubmitTv.isClickable = true
            mSubmitTv.setBackgroundResource(R.drawable.shape_3a6dc4_4)
        } else {
            mSubmitTv.isClickable = false
            mSubmitTv.setBackgroundResource(R.drawable.shape_d9dee8_corner_4)
        }

    }

    // 仅接受大于0的整数
    private fun isValidPriceInput(): Boolean {
        val priceText = mPriceEt.text.toString()
        return (priceText.matches(Regex("[0-9]+")) &&
                (priceText.toLongOrNull() ?: 0) > 0)
    }

    companion object {
        /**
         * The extra keys must match the ones read in initData, or the bean and the mode will not
         * reach the screen.
         */
        fun startActivity(context: Context, init: ChangeInitBean?, isOnlyCloseRoom: Int) {
            val intent = Intent(context, DirectModifyPriceChangeActivity::class.java)
            intent.putExtra("ROOM_TYPE_CHANGE_INIT", init)
            intent.putExtra("isOnlyCloseRoom", isOnlyCloseRoom)
            context.startActivity(intent)
        }
    }

    /**
     * Overwritten in initData from the launching intent; its values control which stock sections
     * initView shows.
     */
    var isOnlyCloseRoom: Int = 3
    //进入房态修改页有三种情况：有权限可关房；无权限不可关房；仅调整房量无权限可关房
    //1隐藏剩余房量模块， 2隐藏房态模块 ,3 都可以操作

    fun isShowAdd(isShow: Boolean) {
        if (isShow)
            mAdjustPriceTimeAdd.visibility = View.VISIBLE
        else
            mAdjustPriceTimeAdd.visibility = View.GONE
    }

    //检查房价
    override fun checkPriceSuccess(priceBean: CmPriceLimitBean, status: Boolean) {
        // When the presenter accepts the price, the map is rebuilt from the current input and
        // sent; otherwise the allowed range is shown, with both limits first passed through
        // CommonUtils.changeMoney.
        if (status) {
            val map = init?.getRequestMap(mActivity)
            val priceText = mPriceEt.text.toString()
            map!!.let {
                it["price"] = doPrice(priceText)
                it["dateList"] = mAdapter?.getDateList()
            }
            presenter.changeRoomPrice(map)
        } else {
            val lowerLimit = CommonUtils.changeMoney(priceBean.lowerLimit)
            val upperLimit = CommonUtils.changeMoney(priceBean.upperLimit)

            String.format(
                resources.getString(R.string.check_price_tips),
                lowerLimit,
                upperLimit
            ).let { ToastUtils.showShort(it) }

        }
    }

    //检查房态成功   准备调用接口
    override fun checkStockSuccess() {
        changeRoomStock()
    }

    //携程渠道 且是打开房间业务 需要弹框
    private fun isShowLevelDialog(): Boolean {
        // Every condition must hold: stock mode, the open choice (2), a channel config, a
        // non-empty channel name and isSpecial true.
        return isStock && isOpenRooom == 2 && init?.configBean != null && !init?.getChannelName().isNullOrEmpty() && init?.isSpecial() == true
    }


    /**
     * All stock submissions pass through here, so the open-room warning is applied both after a
     * successful check and after the user confirms a failed check.
     */
    private fun changeRoomStock() {
        if (isShowLevelDialog())
            showLevelDialog()
        else
            realChangeRoomStock()

    }

    /**
     * The yes button, labelled cancel, closes both the dialog and the screen without saving; the
     * no button, labelled select_ok, submits the stock change.
     */
    private fun showLevelDialog() {
        mActivity.let {
            ConfirmDialog(it).apply {
                val levelName = init?.configBean?.getLevelName(it)
                setMessage("您酒店为携程【${levelName}】酒店，确认打开${init?.getChannelName()}渠道房态吗？" + "打开后，有掉牌风险！")
                setNoColor(R.color.cFF3A6DC4)
                setYesOnclickListener(getString(R.string.cancel)) {
                    dismiss()
                    finish()
                }
                setNoOnclickListener(getString(R.string.select_ok)) {
                    // 确定为调用 修改房量接口
                    realChangeRoomStock()
                    dismiss()
                }
                show()
            }
        }

    }

    /**
     * Reads numStock, isOpenRooom and the dates at the moment of sending, so it uses whatever is
     * on screen when the dialog is confirmed.
     */
    private fun realChangeRoomStock() {
        val map = init?.getRequestMap(mActivity)
        map!!.let {
            it["adjustNum"] = numStock
            it["optType"] = isOpenRooom
            it["dateList"] = mAdapter?.getDateList()
        }
        presenter.changeRoomStock(map)
    }

    /**
     * Shows the PMS stock and the channel stock result; confirming goes on through
     * changeRoomStock, which can still show the open-room warning, and cancelling closes the
     * screen.
     */
    override fun checkStockFail(checkAttachment: RoomCheckAttachment) {
        ConfirmDialog(mActivity).apply {
            setMessage(
                getString(
                    R.string.direct_over_tip,
                    checkAttachment.pmsStock,
                    checkAttachment.channelStockResult
                )
            )
            setNoColor(R.color.cFF3A6DC4)
            setYesOnclickListener(getString(R.string.cancel)) {
                dismiss()
                finish()
            }
            setNoOnclickListener(getString(R.string.select_ok)) {
                changeRoomStock()
                dismiss()
            }
            show()
        }
    }

    // 修改房态结果提示
    override fun updateTip(errorBeanList: MutableList<RoomCheckErrBean>) {
        // Only the first entry is examined, so the list must contain at least one element.
        val bean = errorBeanList[0]
        // Status 1 counts as success, 2 shows a failure toast and keeps the screen open, and any
        // other status shows a dialog built from the local stock and the status text from
        // CommonUtils.getStockStr.
        when (bean.status) {
            1 -> updateStockSuccess()
            2 ->
                ToastUtils.showShort(getString(R.string.direct_fail))
            else -> {
                ConfirmDialog(mActivity).apply {
                    val localText = getString(
                        R.string.local_reminder_num,
                        bean.pmsStock
                    )
                    val status = CommonUtils.getStockStr(mActivity, bean.status)
                    setTitle(getString(R.string.direct_gds_fail))
                    setMessage("$localText,$status")
                    setNoColor(R.color.cFF3A6DC4)
                    setNoOnclickListener(
                        getString(R.string.forward_use_know)
                    ) {
                        dismiss()
                        // Acknowledging the dialog is treated as success, so the screen closes and
                        // the refresh event is still posted.
                        updateStockSuccess()
                    }
                    show()
                }

            }
        }
    }

}
