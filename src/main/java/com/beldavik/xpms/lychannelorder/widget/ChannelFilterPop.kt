/*
 * A drop-down popup with two channel options and a shaded area. Clicking an option highlights it,
 * clears the other one, records an analytics view name and sends 1 or 2 to the registered
 * OperateListener. Clicking the shaded area dismisses the popup. Without a listener, a click only
 * changes the highlight.
 */
package com.beldavik.xpms.lychannelorder.widget

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.xpms.lychannelorder.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.jetbrains.anko.textColor

class ChannelFilterPop(view: View) : CustomPopupWindow(view), View.OnClickListener {

    private lateinit var owsTv: TextView
    private lateinit var bookingTv: TextView

    private var mListener: OperateListener? = null
    /**
     * Stays false until the first showPopupWindow call, which then runs initView a second time.
     */
    private var init = false

    init {
        initView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.channel_ows -> {
                SensorsUtils.setViewNameProperties(v, "渠道&官网")
                updateView(owsTv, true)
                updateView(bookingTv, false)
                mListener?.onOperate(1)
            }
            R.id.channel_booking -> {
                SensorsUtils.setViewNameProperties(v, "Booking&旅悦通")
                updateView(owsTv, false)
                updateView(bookingTv, true)
                mListener?.onOperate(2)
            }
            R.id.right_shadow_view -> {
                dismiss()
            }
        }
        // Runs after every branch, including dismissal and clicks on ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun initView() {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.channel_title_right, null)
        owsTv = contentView.findViewById(R.id.channel_ows)
        owsTv.setOnClickListener(this)
        bookingTv = contentView.findViewById(R.id.channel_booking)
        contentView.findViewById<View>(R.id.right_shadow_view).setOnClickListener(this)
        bookingTv.setOnClickListener(this)
        setContentView(contentView)
        // 0x000000 has zero alpha, so the popup window's own background is transparent.
        setBackgroundDrawable(ColorDrawable(0x000000))

        // The popup starts with the first option selected.
        updateView(owsTv,true)
        updateView(bookingTv,false)
    }

    fun showPopupWindow() {
        // The first show inflates a new content view and binds the listeners again, so the
        // highlight goes back to the first option. Later shows keep the last choice.
        if(!init){
            initView()
            init = true
        }
        showDropDownFromUpNoTouch(0, 0)
    }

    fun setOperateListener(listener: OperateListener){
        mListener = listener
    }

    interface OperateListener {
        fun onOperate(type: Int)
    }

    /**
     * The two states differ in bold paint, text colour and rounded background drawable. A null
     * view leaves everything unchanged.
     */
    private fun updateView(view: TextView?,isSelect: Boolean){
        if(isSelect){
            view?.paint.apply {
                this?.isFakeBoldText = true
            }
            view?.textColor = ContextCompat.getColor(context,R.color.cFF3A6DC4)
            view?.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_fff1f6ff_corner_4))
        }else{
            view?.paint.apply {
                this?.isFakeBoldText = false
            }
            view?.textColor = ContextCompat.getColor(context,R.color.cFF5D6572)
            view?.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_fff5f7fa_corner_4))
        }
    }
}
