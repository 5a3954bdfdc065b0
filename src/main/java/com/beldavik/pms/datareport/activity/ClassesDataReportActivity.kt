/*
 * Shows a shift handover summary screen with two tables, one for consumption and one for
 * collection, and lets the user confirm a shift change. doBusiness asks the presenter for the
 * report, and getHandoverSummaryReport stores the staff shift, fills both tables and decides
 * whether the fund cabinet panel or the consumption totals are visible. Fund cabinet choice runs
 * onItemClick → presenter.fundCabinetList → getFundCabinetList picker → onSelectItem →
 * presenter.fundCabinetChange → getFundCabinetDetail. Tapping tv_cancel opens a confirm dialog
 * whose confirm button calls classesTransfer, and success logs out. Request callbacks with type 2
 * use a progress HUD, while any other type uses the page loading state.
 */
package com.beldavik.pms.datareport.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.datareport.ClassesSummaryBean
import com.ixdarex.common.bean.datareport.FundCabinetBean
import com.ixdarex.common.bean.datareport.FundCabinetDetailBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SoftKeyBoardListener
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.common.utils.WaterMarkUtil
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.TableContentGatherHideAdapter
import com.beldavik.pms.datareport.adapter.TableContentHideAdapter
import com.beldavik.pms.datareport.adapter.TableLeftHideAdapter
import com.beldavik.pms.datareport.adapter.TableLeftHideGatherAdapter
import com.beldavik.pms.datareport.adapter.TableTopGatherHideAdapter
import com.beldavik.pms.datareport.adapter.TableTopHideAdapter
import com.beldavik.pms.datareport.presenter.ReportClassesDataPresenter
import com.beldavik.pms.datareport.utils.ReportDataManager
import com.beldavik.pms.datareport.view.IDataClassesReportView
import com.beldavik.pms.datareport.widget.FundCabinetView

/**
 * 交班数据汇总
 */
class ClassesDataReportActivity : MvpBaseActivity<IDataClassesReportView, ReportClassesDataPresenter>(),
        IDataClassesReportView, TableLeftHideGatherAdapter.IHideGatherListener, TableLeftHideAdapter.IOperationListener, SingleTextPickerView.ISingleTextSelectedListener, FundCabinetView.IFundListener {
    /**
     * Filled from the "classesName" extra, or left empty if it is absent, and put in front of the
     * title text in initView.
     */
    private var mClassesName:String = ""
    /**
     * Assigned in doBusiness before the report request is sent, because getHandoverSummaryReport
     * reads the table header lists from it.
     */
    lateinit var instance: ReportDataManager
    /**
     * Taken from the report's staffShift. changeClasses checks isInitialized, so tapping before
     * the report arrives does nothing.
     */
    lateinit var mStaffShiftBean: ClassesSummaryBean.StaffShiftBean
    private lateinit var mConsumeLeftAdapter: TableLeftHideAdapter
    private lateinit var mConsumeTopAdapter: TableTopHideAdapter
    private lateinit var mConsumeContentAdapter: TableContentHideAdapter
    private lateinit var mGatherLeftAdapter: TableLeftHideGatherAdapter
    private lateinit var mGatherTopAdapter: TableTopGatherHideAdapter
    private lateinit var mGatherContentAdapter: TableContentGatherHideAdapter
    private lateinit var activityClassesReport: RelativeLayout
    private lateinit var consumeTableView: CustomTableView
    private lateinit var gatherTableView: CustomTableView
    private lateinit var viewFundCabinet: FundCabinetView
    private lateinit var tvCancel: TextView
    private lateinit var consumeLl: LinearLayout
    private lateinit var sumLl: RelativeLayout
    private lateinit var empty1Tv: TextView
    private lateinit var consumeNumTv: TextView
    private lateinit var consumeMoneyTv: TextView
    private lateinit var llGatherTotal: LinearLayout
    private lateinit var gatherSumLl: RelativeLayout
    private lateinit var empty2Tv: TextView
    private lateinit var gatherNumTv: TextView
    private lateinit var gatherExitNumTv: TextView
    private lateinit var gatherMoneyTv: TextView
    private lateinit var gatherExitMoneyTv: TextView
    private lateinit var gatherTotalMoneyTv: TextView

    /**
     * Recomputed on every report as imprestFundCabinetEnable == 1. It decides whether
     * changeClasses needs a selected fund cabinet detail before it shows the dialog.
     */
    var isFundCabinetEnable: Boolean = false

    override fun createPresenter() = ReportClassesDataPresenter(mActivity)

    /**
     * Makes one picker card per cabinet from cabinetType and cabinetName. An empty list shows no
     * picker at all, and a pick comes back through onSelectItem.
     */
    override fun getFundCabinetList(list: List<FundCabinetBean>) {
        val cards = arrayListOf<SingleTextPickerView.CardBean>()
        if (!list.isEmpty()) {
            for (cab in list) {
                cards.add(SingleTextPickerView.CardBean(cab.cabinetType, cab.cabinetName.toString()))
            }
            // If mActivity is null, the safe call skips creating the picker, so nothing is shown.
            mActivity?.let { SingleTextPickerView(it, "选择备用金柜", cards, this, 0) }?.showTimePicker()
        }
    }

    /**
     * This detail is the result of fundCabinetChange. The view keeps it, and changeClasses reads
     * it back through getfundCabinetDetail.
     */
    override fun getFundCabinetDetail(fundCabinetDetailBean: FundCabinetDetailBean) {
        viewFundCabinet.setFundDetail(fundCabinetDetailBean)
    }

    override fun classesTransferSuccess() {
        //交班 回到登录页面
        RetrofitClient.create().loginOut()
        CommonUtils.exitLogin(mActivity)
    }

    override fun getHandoverSummaryReportFail() {
        // The dialog cannot be cancelled, and its only button finishes the activity, so the screen
        // never stays open without report data.
        val confirmDialog = ConfirmDialog(mActivity)
        confirmDialog.setCancelable(false)
        confirmDialog.setMessage(getString(R.string.classes_change_error))
        confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffff_4)
        confirmDialog.setNoColor(R.color.cFF3A6DC4)
        confirmDialog.setNoOnclickListener(getString(R.string.sure)) {
            finish()
        }
        confirmDialog.show()

    }

    /**
     * The picker passes back the selected card's text, which is shown in the fund view, and its
     * cabinetType, which the presenter uses to load that cabinet's detail.
     */
    override fun onSelectItem(date: String, cardType: Int) {
        viewFundCabinet.updateFundTv(date)
        presenter.fundCabinetChange(cardType)
    }

    override fun onItemClick() {
        //显示 picker，获取备用金柜列表
        presenter.fundCabinetList()
    }

    override fun initData(bundle: Bundle?) {
        mClassesName = bundle?.getString("classesName") ?: ""
    }

    override fun bindLayout(): Int {
        return R.layout.activity_classes_report
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        activityClassesReport = findViewById(R.id.activity_classes_report)
        consumeTableView = findViewById(R.id.consume_table_view)
        gatherTableView = findViewById(R.id.gather_table_view)
        viewFundCabinet = findViewById(R.id.view_fund_cabinet)
        tvCancel = findViewById(R.id.tv_cancel)
        consumeLl = findViewById(R.id.consume_ll)
        sumLl = findViewById(R.id.sum_ll)
        empty1Tv = findViewById(R.id.empty1_tv)
        consumeNumTv = findViewById(R.id.consume_num_tv)
        consumeMoneyTv = findViewById(R.id.consume_money_tv)
        llGatherTotal = findViewById(R.id.ll_gather_total)
        gatherSumLl = findViewById(R.id.gather_sum_ll)
        empty2Tv = findViewById(R.id.empty2_tv)
        gatherNumTv = findViewById(R.id.gather_num_tv)
        gatherExitNumTv = findViewById(R.id.gather_exit_num_tv)
        gatherMoneyTv = findViewById(R.id.gather_money_tv)
        gatherExitMoneyTv = findViewById(R.id.gather_exit_money_tv)
        gatherTotalMoneyTv = findViewById(R.id.gather_total_money_tv)

        // Draws the watermark over the root layout so it covers both tables.
        WaterMarkUtil.showWatermarkView(this, activityClassesReport)
        mCommonTitleBar.setCenterTextView(mClassesName + getString(R.string.data_summary))
        setTitle("交班数据汇总")
        //初始化消费数据列表
        mConsumeLeftAdapter = TableLeftHideAdapter(mActivity)
        mConsumeLeftAdapter.setOnItemClickListener(this)
        mConsumeTopAdapter = TableTopHideAdapter(mActivity)
        mConsumeContentAdapter = TableContentHideAdapter(mActivity)
        // The corner title cell is 76 dp by 40 dp. The collection table below uses the same size
        // so both tables line up.
        consumeTableView.setTitleSize(getDp(76f), getDp(40f))
        consumeTableView.mTitleTv.apply {
            textSize = 12f
            text = context.resources.getString(R.string.consumer_depart)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(getDp(8f), 0, 0, 0)
            setTextColor(ContextCompat.getColor(context, R.color.cFF333333))
            background = ContextCompat.getDrawable(context, R.color.cf7faff)
        }
        consumeTableView.mLeftRlv.adapter = mConsumeLeftAdapter
        consumeTableView.mTopRlv.adapter = mConsumeTopAdapter
        consumeTableView.mContentRlv.adapter = mConsumeContentAdapter

        //初始化收款数据列表
        mGatherLeftAdapter = TableLeftHideGatherAdapter(mActivity)
        mGatherLeftAdapter.setOnItemClickListener(this)
        mGatherTopAdapter = TableTopGatherHideAdapter(mActivity)
        mGatherContentAdapter = TableContentGatherHideAdapter(mActivity)
        gatherTableView.setTitleSize(getDp(76f), getDp(40f))
        gatherTableView.mTitleTv.apply {
            textSize = 12f
            text = context.resources.getString(R.string.gather_payway)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(getDp(8f), 0, 0, 0)
            setTextColor(ContextCompat.getColor(context, R.color.cFF333333))
            background = ContextCompat.getDrawable(context, R.color.cf7faff)
        }
        gatherTableView.mLeftRlv.adapter = mGatherLeftAdapter
        gatherTableView.mTopRlv.adapter = mGatherTopAdapter
        gatherTableView.mContentRlv.adapter = mGatherContentAdapter
        viewFundCabinet.setOnItemClickListener(this)
        // When the soft keyboard closes, fundCalculate runs, so amounts typed into the fund view
        // are recalculated without a separate button.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {}

            override fun keyBoardHide(height: Int) {
                //键盘收起 触发计算
                viewFundCabinet.fundCalculate()
            }
        })
        // Clicks are dispatched to onWidgetClick, which handles tv_cancel.
        tvCancel.setOnClickListener(this)
    }

    override fun doBusiness() {
        // This must come before getClassesReport, because the report callback calls
        // instance.getHandoverConsumeTop and getHandoverGatherTop.
        instance = ReportDataManager.getInstance(mActivity)
        presenter.getClassesReport()
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.tv_cancel -> {
                //换班
                SensorsUtils.setViewNameProperties(view,"换班")
                changeClasses()
            }
        }
    }

    /**
     * mStaffShiftBean is set only when the report loads, so until then this does nothing.
     */
    private fun changeClasses() {
        if (!::mStaffShiftBean.isInitialized) return

        val confirmDialog = ConfirmDialog(mActivity)
        confirmDialog.setTitle(resources.getString(R.string.current_classes) + mStaffShiftBean.businessDate + " " + mStaffShiftBean.shiftName)
        confirmDialog.setTitleBold(false)
        confirmDialog.setTitleCollor(R.color.cFF333333)
        confirmDialog.setTitleSize(15)
        confirmDialog.setMessageCollor(R.color.cFF333333)
        confirmDialog.setMessage(resources.getString(R.string.classes_change_tip))
        confirmDialog.setMessageSize(15)
        confirmDialog.setNoColor(R.color.cFF3A6DC4)
        confirmDialog.setNoSize(15)
        confirmDialog.setYesSize(15)
        confirmDialog.setYesCollor(R.color.cFF333333)
        confirmDialog.setYesOnclickListener(resources.getString(R.string.cancel)) {
            confirmDialog.dismiss()
        }
        // With the fund cabinet enabled but no detail chosen yet, the dialog is built but never
        // shown, so the tap has no visible effect.
        if (isFundCabinetEnable) {
            //需要备用金
            if (viewFundCabinet.getfundCabinetDetail() != null) {
                confirmDialog.setNoOnclickListener(resources.getString(R.string.sure)) {
                    presenter.classesTransfer(viewFundCabinet.getfundCabinetDetail()!!, mStaffShiftBean)
                }
                confirmDialog.show()
            }
        } else {
            //不需要备用金
            confirmDialog.setNoOnclickListener(resources.getString(R.string.sure)) {
                // Without a fund cabinet, an empty FundCabinetDetailBean is sent together with the
                // shift.
                presenter.classesTransfer(FundCabinetDetailBean(), mStaffShiftBean)
            }
            confirmDialog.show()
        }
    }

    /**
     * Toggles one consumption row. The position comes from the left adapter and matches the
     * content row.
     */
    override fun onItemClick(position: Int, isShow: Boolean) {
        //点击消费列表的隐藏/展开
        mConsumeContentAdapter.setShowHide(position, isShow)
    }

    override fun onHideGatherClick(position: Int, isShow: Boolean) {
        //点击收款列表的隐藏/展开
        mGatherContentAdapter.setShowHide(position, isShow)
    }

    override fun getHandoverSummaryReport(handoverSummaryBean: ClassesSummaryBean) {
        loadComplete()
        // The !! throws if the report has no staffShift, which stops the screen instead of
        // allowing a transfer with no shift.
        mStaffShiftBean = handoverSummaryBean.staffShift!!
        // Example: imprestFundCabinetEnable = 1 hides the consumption block and shows the fund
        // view, and the consumption adapters are left unfilled. Any other value, 0 included, fills
        // the consumption table and its totals and hides the fund view.
        if (handoverSummaryBean.imprestFundCabinetEnable == 1) {
            //描述：备用金柜开启（1开启）
            isFundCabinetEnable = true
            //备用金柜开启 -> 不显示 消费 总共
            consumeLl.visibility = View.GONE
            viewFundCabinet.visibility = View.VISIBLE
        } else {
            isFundCabinetEnable = false
            // 描述：备用金柜未开启 -> 显示消费 总共
            consumeLl.visibility = View.VISIBLE
            viewFundCabinet.visibility = View.GONE
            mConsumeLeftAdapter.setData(handoverSummaryBean)
            mConsumeTopAdapter.setDataList(instance.getHandoverConsumeTop())
            mConsumeContentAdapter.setData(handoverSummaryBean)
            sumLl.visibility = View.VISIBLE
            // A null or empty receivablePaymentList shows the empty hint with a count of "0" and
            // an amount of changeMoney(0), ignoring receivableTotal.
            if (handoverSummaryBean.receivablePaymentList.isNullOrEmpty()) {
                empty1Tv.visibility = View.VISIBLE
                consumeNumTv.text = "0"
                consumeMoneyTv.text = CommonUtils.changeMoney(0)
            } else {
                empty1Tv.visibility = View.GONE
                consumeNumTv.text = handoverSummaryBean.receivableTotal?.receivableNum.toString()
                // If receivableTotal or its price is null, the amount falls back to 0. A null
                // receivableTotal still makes the count show the text "null".
                consumeMoneyTv.text = CommonUtils.changeMoney(handoverSummaryBean.receivableTotal?.receivablePrice ?: 0)
            }
        }
        //初始化收款数据列表
        mGatherLeftAdapter.setData(handoverSummaryBean)
        mGatherTopAdapter.setDataList(instance.getHandoverGatherTop())
        mGatherContentAdapter.setData(handoverSummaryBean)
        llGatherTotal.visibility = View.VISIBLE
        gatherSumLl.visibility = View.VISIBLE
        // A null or empty gatheringPaymentList sets all five collection totals to zero, whatever
        // gatheringTotal holds.
        if (handoverSummaryBean.gatheringPaymentList.isNullOrEmpty()) {
            empty2Tv.visibility = View.VISIBLE
            gatherNumTv.text = 0.toString()
            gatherExitNumTv.text = 0.toString()
            gatherMoneyTv.text = CommonUtils.changeMoney(0)
            gatherExitMoneyTv.text = CommonUtils.changeMoney(0)
            gatherTotalMoneyTv.text = CommonUtils.changeMoney(0)
        } else {
            empty2Tv.visibility = View.GONE
            // If the list has items but gatheringTotal is null, the five total fields keep
            // whatever text they already had.
            handoverSummaryBean.gatheringTotal?.let {
                gatherNumTv.text = it.gatheringNum.toString()
                gatherExitNumTv.text = it.expenditureNum.toString()
                gatherMoneyTv.text = CommonUtils.changeMoney(it.gatheringPrice)
                gatherExitMoneyTv.text = CommonUtils.changeMoney(it.expenditurePrice)
                gatherTotalMoneyTv.text = CommonUtils.changeMoney(it.surplusPrice)
            }
        }
    }

    /**
     * 成功监听
     */
    override fun onCompleted(type: Int) {
        // Type 2 closes the progress HUD opened by showProgress(2). Every other type ends the page
        // loading state, so each request must use the same type for both calls.
        if (type == 2) {
            dismissProgressHUD(type)
        } else {
            loadComplete()
        }
    }

    /**
     * 失败监听
     */
    override fun onError(e: Throwable?, type: Int) {
        if (type == 2) {
            dismissProgressHUD(type)
            // The message comes from e!!, so a type 2 error with a null Throwable throws here
            // instead of showing a toast.
            ToastUtils.showShort(e!!.message)
        } else {
            loadError(e)
        }
    }

    /**
     * 显示请求加载框
     */
    override fun showProgress(type: Int) {
        if (type == 2) {
            showProgressHUD(type)
        } else {
            // Any type other than 2 uses the full page loading state. onError with such a type
            // turns it into the page error state through loadError.
            loading()
        }
    }

    companion object {
        fun start(context: Context) {
            // No extras are added here, so the title shows only the data_summary text without a
            // shift name.
            val starter = Intent(context, ClassesDataReportActivity::class.java)
            context.startActivity(starter)
        }
    }
}
