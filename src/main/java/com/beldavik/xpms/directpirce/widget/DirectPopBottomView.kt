/*
 * Keeps a single bottom popup on screen offering a close icon and two sync choices, and passes the
 * chosen option to a caller-supplied listener. showPopupWindow inflates a fresh layout and routes
 * every clickable view to this object's onClick. It stores the context and listener in shared
 * fields, resets both option colours and then shows the window. onClick highlights the picked
 * option, notifies the listener and dismisses the popup. The dismiss handler clears the shared
 * fields, so the state lives only as long as the popup that owns it.
 */
package com.beldavik.xpms.directpirce.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.directpirce.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

object DirectPopBottomView : View.OnClickListener {

    /**
     * Fields shared by showPopupWindow, onClick and the dismiss handler; only the most recently
     * shown popup's views and listener are held here.
     */
    private var mPopItemClickListener: PopItemClickListener? = null
    private var mPopupWindow: PopupWindow? = null

    private var mContext: Context? = null
    private var mSyncPriceTv: TextView? = null
    private var mSyncYearPriceTv: TextView? = null

    fun showPopupWindow(context: Context, anchor: View, popItemClickListener: PopItemClickListener) {
        val inflateView = View.inflate(context, R.layout.direct_detal_list, null)
        mPopupWindow = PopupWindow(inflateView)
        inflateView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        mSyncPriceTv = inflateView.findViewById(R.id.sync_price_tv)
        mSyncYearPriceTv = inflateView.findViewById(R.id.sync_year_price_tv)
        mSyncPriceTv?.setOnClickListener(this)
        mSyncYearPriceTv?.setOnClickListener(this)

        mPopupWindow?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Lets the popup take input focus while it is shown.
            this.isFocusable = true
            this.setBackgroundDrawable(ColorDrawable(0x00000000)) // 设置背景透明

            // 设置PopupWindow 进入和退出动画
            this.animationStyle = R.style.AnimBottom

            // The window is captured so the dismiss handler can check it is still the current
            // popup.
            val window = this
            this.setOnDismissListener {
                // If a second popup is opened before the first is dismissed, the fields already
                // belong to the newer popup, and this identity check keeps the old dismissal from
                // wiping them.
                if (mPopupWindow === window) {
                    mPopupWindow = null
                    mContext = null
                    mPopItemClickListener = null
                    mSyncPriceTv = null
                    mSyncYearPriceTv = null
                }
            }
        }
        // onClick reads mContext with !!, so it must be set before the popup becomes clickable,
        // which the later showAtLocation call guarantees.
        mContext = context
        mPopItemClickListener = popItemClickListener

        // 颜色默认重置
        mSyncPriceTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF333333))
        mSyncYearPriceTv?.setTextColor(ContextCompat.getColor(context, R.color.cFF333333))

        // 这里是位置显示方式,在屏幕的底部
        mPopupWindow?.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Handles the close icon and both sync options by view id; ids that match no branch, and a
     * null view, only reach the analytics call at the end.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_close -> mPopupWindow?.dismiss()
            R.id.sync_price_tv -> {
                // 埋点用
                SensorsUtils.setViewNameProperties(view, "同步追价")
                // 选择同步到追价
                mSyncPriceTv?.setTextColor(ContextCompat.getColor(mContext!!, R.color.cFF3A6DC4))
                // 弹框消失
                mPopItemClickListener?.syncPrice()
                // Dismissing runs the handler that nulls the listener and fields, so the listener
                // has to be called before this line.
                mPopupWindow?.dismiss()
            }
            R.id.sync_year_price_tv -> {
                // 埋点用
                SensorsUtils.setViewNameProperties(view, "同步1年房价")
                // 选择同步到1年房价
                mSyncYearPriceTv?.setTextColor(ContextCompat.getColor(mContext!!, R.color.cFF3A6DC4))
                // 弹框消失
                mPopItemClickListener?.syncYearPrice()
                mPopupWindow?.dismiss()
            }
        }
        // Runs for every click, after any dismissal, including clicks on the close icon.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Implemented by the caller; each tap on an option calls exactly one of these methods once,
     * just before the popup closes.
     */
    interface PopItemClickListener {
        /**
         * 选择同步到追价
         */
        fun syncPrice()
        /**
         * 选择同步到1年房价
         */
        fun syncYearPrice()
    }

}
