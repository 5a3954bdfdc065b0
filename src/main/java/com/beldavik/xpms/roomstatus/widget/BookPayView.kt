/*
 * A booking-payment widget that inflates four TextViews for pay type and project name, each with a
 * pledge variant, and reports taps to a listener. Each tap sends a type code from 4 to 7 along
 * with the field's current text. The host answers by calling updateSelectInfo with the same code
 * to write the chosen value back into that field.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 订单支付信息视图
 */

class BookPayView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    mContext,
    attrs,
    defStyleAttr
), View.OnClickListener {
    /**
     * These are assigned in initView, which runs from init, so they are set before any public
     * method can be called.
     */
    private lateinit var mPayTypeTv: TextView
    private lateinit var mPayProjectNameTv: TextView
    private lateinit var mPayTypePledgeTv: TextView
    private lateinit var mPayProjectNamePledgeTv: TextView

    /**
     * While this is null, taps still reach the click tracking but no callback fires.
     */
    private var mOperationListener: IBookPayListener? = null

    init {
        initView()
    }

    fun setOnItemClickListener(listener: IBookPayListener) {
        mOperationListener = listener
    }

    private fun initView() {
        // The layout is attached to this LinearLayout, so the findViewById calls below search its
        // inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.view_room_book_pay, this as ViewGroup, true)
        mPayTypeTv = findViewById(R.id.ll_pay_type)
        mPayProjectNameTv = findViewById(R.id.ll_pay_project_name)
        mPayTypePledgeTv = findViewById(R.id.ll_pay_type_pledge)
        mPayProjectNamePledgeTv = findViewById(R.id.ll_pay_project_name_pledge)

        mPayTypeTv.setOnClickListener(this@BookPayView)
        mPayProjectNameTv.setOnClickListener(this@BookPayView)
        mPayTypePledgeTv.setOnClickListener(this@BookPayView)
        mPayProjectNamePledgeTv.setOnClickListener(this@BookPayView)
    }

    /**
     * Taps on views with other ids send no callback but are still tracked below.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.ll_pay_type) {
            mOperationListener?.onSelectBookPayInfo(4, mPayTypeTv.text.toString())
        } else if (v.id == R.id.ll_pay_project_name) {
            mOperationListener?.onSelectBookPayInfo(5, mPayProjectNameTv.text.toString())
        } else if (v.id == R.id.ll_pay_type_pledge) {
            mOperationListener?.onSelectBookPayInfo(6, mPayTypePledgeTv.text.toString())
        } else if (v.id == R.id.ll_pay_project_name_pledge) {
            mOperationListener?.onSelectBookPayInfo(7, mPayProjectNamePledgeTv.text.toString())
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Any type other than 4, 5 or 6 falls to the pledge project name, so type 9 writes there just
     * like type 7.
     */
    fun updateSelectInfo(data: String, type: Int) {
        when (type) {
            4 -> mPayTypeTv.text = data
            5 -> mPayProjectNameTv.text = data
            6 -> mPayTypePledgeTv.text = data
            else -> mPayProjectNamePledgeTv.text = data
        }
    }


    /**
     * 点击支付信息项的回调
     */
    interface IBookPayListener {
        /**
         * type is the code 4 to 7 set in onClick, and date holds the tapped field's text.
         */
        fun onSelectBookPayInfo(type: Int, date: String)
    }
}
