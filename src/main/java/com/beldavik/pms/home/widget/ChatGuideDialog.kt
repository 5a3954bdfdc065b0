/*
 * Full-screen guide overlay that is dismissed by a tap anywhere. onCreate inflates the layout,
 * stretches the window to fill the screen in both directions, sets immersive and navigation-hiding
 * flags, and then attaches a dismiss listener to the root layout.
 */
package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.beldavik.pms.home.R

class ChatGuideDialog(context: Context) : Dialog(context, R.style.TransDialogStyle) {

    private lateinit var parentRl: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_guide_layout)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val mDialogWindow = window
        val mLayoutParams = mDialogWindow!!.attributes
        // Matching the parent on both axes lets the root layout cover the whole screen, so any tap
        // outside the system bars lands on parentRl.
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        mLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        mDialogWindow.attributes = mLayoutParams

        parentRl = findViewById(R.id.parent_rl)
        parentRl.setOnClickListener {
            dismiss()
        }
    }

}
