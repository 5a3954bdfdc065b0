/*
 * A clickable text span that drops the default underline, forwards clicks to an optional listener
 * and then records each click with the Sensors Data auto-track helper.
 */
package com.beldavik.xpms.ownermember.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ButtonSpan(context: Context, internal var mOnClickListener: View.OnClickListener?) :
    ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        if (null != mOnClickListener) {
            mOnClickListener!!.onClick(widget)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

}
