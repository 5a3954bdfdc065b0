/*
 * A transparent-style dialog that places a caller-supplied view above a confirm button. The view
 * is inserted in onCreate, and tapping the button only notifies the IBottomListener without
 * dismissing, so the listener decides what happens next. Back and outside taps cancel it.
 */
package com.ixdarex.common.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixdarex.common.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The context must be non-null, or the constructor throws.
 */
class PaySuccessDialog(context: Context?, childView: View) : Dialog(context!!, R.style.TransDialogStyle), View.OnClickListener {
    var mChildView: View?
    var mListener: IBottomListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_success_layout)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = this.window!!
        val lp = window.attributes
        // The navigation bar stays hidden while the dialog has focus, and immersive mode keeps it
        // from reappearing on a simple touch.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE //隐藏系统导航栏
        window.attributes = lp
        findViewById<TextView>(R.id.sure_tv).setOnClickListener(this)
        val bodyLayout = findViewById<LinearLayout>(R.id.body_layout)
        // Clears whatever the layout placed in the body so that only the supplied view is shown.
        // That view must not already have a parent, or addView throws.
        bodyLayout.removeAllViews()
        bodyLayout.addView(mChildView)
    }

    fun setBottomListener(listener: IBottomListener) {
        this.mListener = listener
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.sure_tv) {
            mListener?.clickBottom()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    interface IBottomListener {
        fun clickBottom()
    }

    init {
        mChildView = childView
    }
}
