/*
 * Shows a popup that lists HobbyUser entries as chips in a container and lets the user pick one.
 * initUserList creates one chip per user, with the first one highlighted. Each chip tap reports
 * the user through OperateListener and then moves the highlight to that chip. updateSelectedUser
 * restyles the chips by comparing each chip's tag to a user id, and tapping the shadow area closes
 * the popup.
 */
package com.beldavik.xpms.order.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.order.HobbyUser
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PreferUserFilterPop(view: View) : CustomPopupWindow(view), View.OnClickListener {

    private var userContainerView: LinearLayout? = null
    private var init = false
    private var mListener: OperateListener? = null

    init {
        initView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.right_shadow_view -> {
                dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_edit_prefer_user_pop, null)
        view.findViewById<View>(R.id.right_shadow_view).setOnClickListener(this)
        userContainerView = view.findViewById(R.id.prefer_user_container)
        contentView = view
        // window背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun showPopupWindow() {
        if (!init) {
            initView()
            init = true
        }
        showDropDownFromUpNoTouch(0, 0)
    }

    fun setOperateListener(listener: OperateListener) {
        mListener = listener
    }

    /**
     * Chips are appended to the container without clearing it, so each call adds one chip per user
     * to any already there.
     */
    fun initUserList(list: List<HobbyUser>) {
        if (!init) {
            initView()
            init = true
        }
        // All chips share one LayoutParams object, and its margins of 6 are raw pixels that are
        // not converted through dp2px.
        val params = LinearLayout.LayoutParams(SizeUtils.dp2px(84f), SizeUtils.dp2px(40f))
        params.marginStart = 6
        params.marginEnd = 6
        val size = list.size
        for (i in 0 until size) {
            val view = TextView(context)
            view.setPadding(
                SizeUtils.dp2px(8f), SizeUtils.dp2px(12f),
                SizeUtils.dp2px(8f), SizeUtils.dp2px(12f)
            )
            view.textSize = 12f
            view.text = list[i].name
            view.gravity = Gravity.CENTER
            view.minWidth = SizeUtils.dp2px(84f)
            view.isSingleLine = true
            // Only the first user starts with the selected colors, before any tap.
            if (i == 0) {
                view.setTextColor(ContextCompat.getColor(view.context, R.color.cFF3A6DC4))
                view.background = ContextCompat.getDrawable(
                    view.context,
                    R.drawable.shape_fff1f6ff_corner_4
                )
            } else {
                view.setTextColor(ContextCompat.getColor(view.context, R.color.cFF5D6572))
                view.background = ContextCompat.getDrawable(
                    view.context,
                    R.drawable.shape_fff5f7fa_corner_4
                )
            }
            // updateSelectedUser matches this tag against HobbyUser.id.
            view.tag = list[i].id
            view.layoutParams = params
            // The listener hears the tap before the highlight moves to this user.
            view.setOnClickListener {
                mListener?.onOperate(list[i])
                updateSelectedUser(list[i])
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            userContainerView?.addView(view)
        }
    }

    /**
     * Each chip whose tag equals hobbyUser.id gets the selected style, and every other chip gets
     * the plain one. The !! throws if the container was never found.
     */
    fun updateSelectedUser(hobbyUser: HobbyUser) {
        val intValue = userContainerView?.childCount!!
        for (i in 0 until intValue) {
            val view = userContainerView?.getChildAt(i) as TextView?
            updateView(view, view?.tag == hobbyUser.id)
        }
    }

    /**
     * This uses the same selected and unselected styling as the chips in PreferGroupView,
     * including bold text for the selected chip.
     */
    private fun updateView(view: TextView?, isSelect: Boolean) {
        if (isSelect) {
            view?.paint?.isFakeBoldText = true
            view?.setTextColor(ContextCompat.getColor(context, R.color.cFF3A6DC4))
            view?.background = ContextCompat.getDrawable(
                context,
                R.drawable.shape_fff1f6ff_corner_4
            )
        } else {
            view?.paint?.isFakeBoldText = false
            view?.setTextColor(ContextCompat.getColor(context, R.color.cFF5D6572))
            view?.background = ContextCompat.getDrawable(
                context,
                R.drawable.shape_fff5f7fa_corner_4
            )
        }
    }


    interface OperateListener {
        fun onOperate(user: HobbyUser)
    }
}
