/*
 * Shows a bottom-anchored dialog that tracks a hotel's night check: a fixed list of loading steps
 * while the check runs, then a result list built from a NightCheckBean once it finishes. Callers
 * store the hotel name, state and flow type through setNightCheckData. onCreate binds the views
 * and applies that stored state. updateNightCheck moves the display between running (state 2) and
 * complete (state above 2). While running, updateTime counts down the estimate shown in the
 * header. Taps on the hotel name and the action button are passed to an OnOptClickListener.
 */
package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.NightCheckBean
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.NightCheckAdapter
import com.beldavik.pms.home.bean.NightItemBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class NightCheckDialog(private val mContext: Context) :
    Dialog(mContext, R.style.TransDialogStyle) {

    private var nc_hotel_name_tv: TextView? = null
    private var nc_state_tv: TextView? = null
    private var nv_state_remain_time_tv: TextView? = null
    private var nc_state_type_tv: TextView? = null
    private var nc_steps_rv: RecyclerView? = null
    private var nc_opt_tv: TextView? = null

    /**
     * State code handed to the adapter; 2 means running and anything above 2 means complete,
     * following the branches in updateNightCheck.
     */
    var mNcState = 2
    private var mHotelName: String? = null
    /**
     * Remaining seconds of the estimate, or -1 while none has arrived. updateNightCheck only fills
     * it while it is negative, so the first positive estimate is kept until reset.
     */
    private var mRemainTime: Long = -1
    /**
     * One-based flow step; the adapter receives it minus one, so flowType 3 becomes index 2.
     */
    private var mNcSteps = 1

    private var mNcAdapter: NightCheckAdapter? = null

    private val mLoadDatas: List<NightItemBean>
    private val mCompleteDatas: List<NightItemBean>
    /**
     * Rebuilt in place by generateCompleteSteps: five summary rows followed by the seven rows of
     * mCompleteDatas, twelve items in all.
     */
    private val mCompleteAllDatas: ArrayList<NightItemBean> = arrayListOf()

    private var mOnOptClick: OnOptClickListener? = null

    /**
     * Both step lists are read from string resources once, at construction, and stay fixed for the
     * dialog's life.
     */
    init {
        mLoadDatas = listOf(
            NightItemBean(context.resources.getString(R.string.night_check_load_1)),
            NightItemBean(context.resources.getString(R.string.night_check_load_2)),
            NightItemBean(context.resources.getString(R.string.night_check_load_3)),
            NightItemBean(context.resources.getString(R.string.night_check_load_4)),
            NightItemBean(context.resources.getString(R.string.night_check_load_5)),
            NightItemBean(context.resources.getString(R.string.night_check_load_6)),
            NightItemBean(context.resources.getString(R.string.night_check_load_7)),
            NightItemBean(context.resources.getString(R.string.night_check_load_8)),
            NightItemBean(context.resources.getString(R.string.night_check_load_9)),
            NightItemBean(context.resources.getString(R.string.night_check_load_10)),
            NightItemBean(context.resources.getString(R.string.night_check_load_11))
        )

        mCompleteDatas = listOf(
            NightItemBean(context.resources.getString(R.string.night_check_complete_6)),
            NightItemBean(context.resources.getString(R.string.night_check_complete_7)),
            NightItemBean(context.resources.getString(R.string.night_check_complete_8)),
            NightItemBean(context.resources.getString(R.string.night_check_complete_9)),
            NightItemBean(context.resources.getString(R.string.night_check_complete_10)),
            NightItemBean(context.resources.getString(R.string.night_check_complete_11)),
            NightItemBean(context.resources.getString(R.string.night_check_complete_12))
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_night_check)
        setCanceledOnTouchOutside(false)
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        val windowLayoutParams = window.attributes
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Sheet height is 88% of the screen, truncated; a 2000 px screen gives 1760 px.
        windowLayoutParams.height = (UIsUtils.getScreenHeight() * 0.88).toInt()
        window.attributes = windowLayoutParams
        window.setWindowAnimations(R.style.pop_bottom_anim)
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        initView()
        setData()
    }

    private fun initView() {
        nc_hotel_name_tv = findViewById(R.id.nc_hotel_name_tv)
        nc_state_tv = findViewById(R.id.nc_state_tv)
        nv_state_remain_time_tv = findViewById(R.id.nv_state_remain_time_tv)
        nc_state_type_tv = findViewById(R.id.nc_state_type_tv)
        nc_steps_rv = findViewById(R.id.nc_steps_rv)
        nc_opt_tv = findViewById(R.id.nc_opt_tv)

        nc_steps_rv?.layoutManager = LinearLayoutManager(context)
        mNcAdapter = NightCheckAdapter()
        nc_steps_rv?.adapter = mNcAdapter

        // The listener is optional, so taps with none set are only tracked.
        nc_hotel_name_tv?.setOnClickListener { view ->
            mOnOptClick?.OnHotelClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        nc_opt_tv?.setOnClickListener { view ->
            mOnOptClick?.onCloseNC()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * Always draws the running header and the loading list, passing the stored step index and
     * state to the adapter.
     */
    private fun setData() {
        setHotelName(mHotelName)
        setNcDoing()
        mNcAdapter?.setMNcSteps(mNcSteps - 1)
        mNcAdapter?.setMNcState(mNcState)
        mNcAdapter?.setDataList(mLoadDatas)

    }

    fun setOnOPtClickListener(onOptClickListener: OnOptClickListener) {
        mOnOptClick = onOptClickListener
    }

    /**
     * Before onCreate the views are still null, so the values are only stored and onCreate applies
     * them. Later calls redraw at once.
     */
    fun setNightCheckData(hotelName: String?, ncState: Int = 0, flowType: Int = 1) {
        mNcState = ncState
        mHotelName = hotelName
        mNcSteps = flowType
        if (nc_hotel_name_tv != null) {
            setData()
        }
    }

    /**
     * State 2 updates the running display, states above 2 switch to the result list, and states
     * below 2 change nothing.
     */
    fun updateNightCheck(bean: NightCheckBean) {
        if (bean.state == 2) {
            // The estimate is in seconds and is multiplied by 1000 for the formatter, so 90
            // becomes 90000 ms.
            if (mRemainTime < 0 && bean.estimatedTime > 0) {
                mRemainTime = bean.estimatedTime
                nv_state_remain_time_tv?.text = context.resources.getString(
                    R.string.night_check_wait_complete_time,
                    TimeUtils.getFixFormatTimes(mRemainTime * 1000)
                )
                nv_state_remain_time_tv?.visibility = View.VISIBLE
            }
            mNcAdapter?.setMNcState(bean.state)
            mNcAdapter?.setMNcSteps(bean.flowType - 1)
            // When already running, only the adapter is refreshed, so the header and list are not
            // reset on every poll.
            if (mNcState == bean.state) {
                mNcAdapter?.notifyDataSetChanged()
            } else {
                mNcState = bean.state
                setNcDoing()
                mNcAdapter?.setDataList(mLoadDatas)
            }
        } else if (bean.state > 2) {
            mNcState = bean.state
            setNcComplete()
            generateCompleteSteps(bean)
            mNcAdapter?.setMNcState(bean.state)
            mNcAdapter?.setMNcSteps(0)
            mNcAdapter?.setDataList(mCompleteAllDatas)
        }
    }

    fun updateTime() {
        // Each call counts down one second. While no estimate has been received (-1) or the
        // countdown has reached 0, calls are ignored.
        if (mRemainTime <= 0) return
        mRemainTime -= 1
        nv_state_remain_time_tv?.text = context.resources.getString(
            R.string.night_check_wait_complete_time,
            TimeUtils.getFixFormatTimes(mRemainTime * 1000)
        )

    }


    /**
     * Adds one row per count: a positive count gives a formatted row flagged true, and zero or
     * less gives the matching "no" row. For example, todayNotLeaving = 3 with strategy 9 yields
     * complete_13 formatted with 3.
     */
    private fun generateCompleteSteps(ncState: NightCheckBean) {
        mCompleteAllDatas.clear()
        // Leaving strategy 9 selects other wording; a null nightAuditBean fails this test and
        // falls to the complete_1 branch.
        if (ncState.todayNotLeaving > 0 && ncState.nightAuditBean?.shouldLeavingStrategy == 9) {
            mCompleteAllDatas.add(
                NightItemBean(
                    context.resources.getString(
                        R.string.night_check_complete_13,
                        ncState.todayNotLeaving
                    ), true
                )
            )
        } else if (ncState.todayNotLeaving > 0) {
            mCompleteAllDatas.add(
                NightItemBean(
                    context.resources.getString(
                        R.string.night_check_complete_1,
                        ncState.todayNotLeaving
                    ), true
                )
            )
        } else {
            mCompleteAllDatas.add(NightItemBean(context.resources.getString(R.string.night_check_complete_no_1)))
        }

        if (ncState.hourRoomStay > 0) {
            mCompleteAllDatas.add(
                NightItemBean(
                    context.resources.getString(
                        R.string.night_check_complete_2,
                        ncState.hourRoomStay
                    ), true
                )
            )
        } else {
            mCompleteAllDatas.add(NightItemBean(context.resources.getString(R.string.night_check_complete_no_2)))
        }

        if (ncState.maintenanceLockDelay > 0) {
            mCompleteAllDatas.add(
                NightItemBean(
                    context.resources.getString(
                        R.string.night_check_complete_3,
                        ncState.maintenanceLockDelay
                    ), true
                )
            )
        } else {
            mCompleteAllDatas.add(NightItemBean(context.resources.getString(R.string.night_check_complete_no_3)))
        }

        if (ncState.cancelAllocateRoom > 0) {
            mCompleteAllDatas.add(
                NightItemBean(
                    context.resources.getString(
                        R.string.night_check_complete_4,
                        ncState.cancelAllocateRoom
                    ), true
                )
            )
        } else {
            mCompleteAllDatas.add(NightItemBean(context.resources.getString(R.string.night_check_complete_no_4)))
        }

        if (ncState.todayArriving > 0) {
            mCompleteAllDatas.add(
                NightItemBean(
                    context.resources.getString(
                        R.string.night_check_complete_5,
                        ncState.todayArriving
                    ), true
                )
            )
        } else {
            mCompleteAllDatas.add(NightItemBean(context.resources.getString(R.string.night_check_complete_no_5)))
        }

        // The fixed trailing rows always follow the five summary rows.
        mCompleteAllDatas.addAll(mCompleteDatas)
    }

    private fun setHotelName(hotelName: String?) {
        // A null or empty name leaves the earlier text in place.
        if (hotelName.isNullOrEmpty()) return
        nc_hotel_name_tv?.text = hotelName
    }

    /**
     * Disables the action button while the check runs, so onCloseNC cannot fire until
     * setNcComplete enables it again. The countdown's visibility is left as is.
     */
    private fun setNcDoing() {
        nc_state_tv?.text = context.resources.getString(R.string.night_check_doing)
        nc_state_type_tv?.text = context.resources.getString(R.string.night_check_steps)
        nc_state_tv?.setTextColor(ContextCompat.getColor(context, R.color.cFFFF6543))
        nc_opt_tv?.setBackgroundResource(R.drawable.shape_aaaaaa_corner_4)
        nc_opt_tv?.isEnabled = false
        nc_opt_tv?.isClickable = false
        nc_opt_tv?.text =
            context.resources.getString(R.string.night_check_loading_without_other_do)
    }

    /**
     * Hides the countdown and turns the action button into an enabled confirm button.
     */
    private fun setNcComplete() {
        nc_state_tv?.text = context.resources.getString(R.string.night_check_complete)
        nc_state_type_tv?.text = context.resources.getString(R.string.night_check_completation)
        nc_state_tv?.setTextColor(ContextCompat.getColor(context, R.color.cFF27A829))
        nv_state_remain_time_tv?.visibility = View.GONE
        nc_opt_tv?.setBackgroundResource(R.drawable.shape_3a6dc4_corner_4)
        nc_opt_tv?.isEnabled = true
        nc_opt_tv?.isClickable = true
        nc_opt_tv?.text = context.resources.getString(R.string.sure)
    }

    fun getHotelName(): String? {
        return mHotelName
    }

    /**
     * Clearing the countdown to -1 lets the next state-2 estimate be accepted. The empty name is
     * skipped by setHotelName, so the shown text stays until a non-empty name is set. mNcState is
     * left unchanged.
     */
    fun reset() {
        mRemainTime = -1
        mHotelName = ""
    }

    // Back key is ignored.
    override fun onBackPressed() {}


    /**
     * OnHotelClick fires on a hotel-name tap. onCloseNC fires on an action-button tap, which only
     * works once the check is complete.
     */
    interface OnOptClickListener {
        fun OnHotelClick()
        fun onCloseNC()
    }
}
