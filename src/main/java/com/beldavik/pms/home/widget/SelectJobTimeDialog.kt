/*
 * Shows a non-cancellable dialog that loads the logged-in hotel's shift list through
 * ShiftPresenter and lets the user pick and submit one shift. The presenter reports back through
 * the IShiftView callbacks: onSelectShiftList fills the date label and the list, and
 * onSubmitShiftList posts the chosen JobTime on the event bus and closes the dialog. Progress
 * callbacks show and hide the Lottie loading view. Dismissal tears that view down and clears it,
 * so shift-list results arriving later are ignored.
 */
package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.JobTimeBean
import com.ixdarex.common.bean.home.JobTimeBean.JobTime
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.JobTimeAdapter
import com.beldavik.pms.home.presenter.ShiftPresenter
import com.beldavik.pms.home.view.IShiftView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.SimpleDateFormat

class SelectJobTimeDialog constructor(private val mContext: Context) :
    Dialog(mContext, R.style.TransDialogStyle), IShiftView, DialogInterface.OnDismissListener {
    /**
     * Created in onCreate, so it stays null until the dialog is first shown.
     */
    private var presenter: ShiftPresenter? = null
    /**
     * Set to null by destroyProgressHUD on dismiss; onSelectShiftList treats null as "dialog gone"
     * and drops the result.
     */
    private var mLoading: LottieAnimationView? = null
    private lateinit var tvSubmit: TextView
    private lateinit var tvWorkDate: TextView
    private val jobTimeAdapter = JobTimeAdapter()
    /**
     * Backing list handed to the adapter; setData refills it in place rather than replacing it.
     */
    private val listFloor = ArrayList<JobTime>()
    private var recyclerView: RecyclerView? = null
    private var mAppMenuBean: AppMenuBean? = null

    /**
     * Remembered at submit time so the success callback can post exactly the shift that was sent.
     */
    private var mSelectedShift: JobTime? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_choose_job_time)
        setCanceledOnTouchOutside(false)
        setOnDismissListener(this)
        // Swallow the back key so the dialog can only be closed by choosing a shift
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        initView()
        presenter = ShiftPresenter(mContext)
        // The shift list is requested only after initView, because its callback writes into the
        // views found there.
        presenter?.getShiftList(UserCenter.getInstance(mContext).loginHotelBean.id, this)
    }

    fun setAppMenuBean(appMenuBean: AppMenuBean) {
        mAppMenuBean = appMenuBean
    }

    private fun initView() {
        mLoading = findViewById<LottieAnimationView>(R.id.loading)

        tvSubmit = findViewById(R.id.tv_submit)
        tvWorkDate = findViewById(R.id.tv_work_date)
        jobTimeAdapter.setParentDialog(this)
        recyclerView = findViewById(R.id.recyclerview)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = jobTimeAdapter
        tvSubmit.setOnClickListener {
            // A selected position of -1 means nothing is chosen, so the user is only prompted and
            // no request is sent.
            if (jobTimeAdapter.getSelectedPosition() == -1) {
                ToastUtils.showLong(context.getString(R.string.please_select_job_time))
            } else {
                SensorsUtils.setViewNameProperties(it, "班次")
                mSelectedShift = jobTimeAdapter.getSelectedItem()
                presenter?.submitUserShift(
                    UserCenter.getInstance(mContext).loginHotelBean.id,
                    mSelectedShift!!.id, this
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setWorkDate(string: String) {
        val weekArray = mContext.resources.getStringArray(R.array.week_array)
        val jobBusinessDate = UserCenter.getInstance(mContext).jobBusinessDate
        val date = SimpleDateFormat("yyyy-MM-dd").apply {
            timeZone = TimeUtils.getTimeZone()
        }.parse(jobBusinessDate)

        // week_array is indexed from zero, so the value from TimeUtils.getWeekIndex is shifted
        // down by one; a result of 1 picks the first entry.
        tvWorkDate.text = String.format("%s %s",
            jobBusinessDate,
            weekArray[TimeUtils.getWeekIndex(date) - 1])
    }

    /**
     * Sizes the list to its content: 4 or more shifts give a 225dp-high list, and 1 to 3 give
     * 187dp.
     */
    fun setData(list: ArrayList<JobTime>) {
        val layoutParams = recyclerView?.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT

        if (list.size > 3) {
            layoutParams?.height = SizeUtils.dp2px(225F)
        } else {
            layoutParams?.height = SizeUtils.dp2px(187F)
        }

        recyclerView?.layoutParams = layoutParams
        listFloor.clear()
        listFloor.addAll(list)
        jobTimeAdapter.setDataList(listFloor)
        jobTimeAdapter.notifyDataSetChanged()
    }

    override fun onSubmitShiftList(bean: BaseResult<Any, Any>) {
        // Posts and dismisses only when a shift was chosen through the submit button; otherwise
        // the dialog stays open.
        if (mSelectedShift != null) {
            EventBusUtils.postEvent(mSelectedShift!!)
            disMissAfterChoose()
        }
    }

    override fun onSelectShiftList(datas: JobTimeBean) {
        if (mLoading == null) {
            return
        }
        datas.let {
            val workDate = it.businessDate
            setWorkDate(workDate)

            // An empty or missing shift list leaves the current rows as they are, while the date
            // label is still updated.
            it.changeShiftsResultList?.takeIf { shiftList -> shiftList.isNotEmpty() }?.let { shiftList ->
                setData(shiftList)
            }
        }
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable, type: Int) {
        dismissProgressHUD(type)
        ToastUtils.showShort(e.message)
    }

    fun showProgressHUD(type: Int) {
        // The visibility check keeps a repeated progress call from restarting an animation that is
        // already running; type is not used.
        mLoading?.takeIf { it.visibility != View.VISIBLE }?.let {
            it.visibility = View.VISIBLE
            it.playAnimation()
        }
    }

    fun dismissProgressHUD(type: Int) {
        mLoading?.takeIf { it.visibility == View.VISIBLE }?.let {
            it.visibility = View.GONE
            it.pauseAnimation()
        }
    }

    /**
     * Unlike dismissProgressHUD, this also drops the view reference, which marks the dialog as
     * finished for onSelectShiftList.
     */
    private fun destroyProgressHUD() {
        mLoading?.takeIf { it.visibility == View.VISIBLE }?.let {
            it.visibility = View.GONE
            it.pauseAnimation()
        }
        mLoading = null
    }

    fun disMissAfterChoose(){
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        destroyProgressHUD()
    }
}
