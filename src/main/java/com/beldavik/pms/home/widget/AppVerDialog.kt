/*
 * Shows a cancellable dialog whose title is a format string filled with the installed app's
 * version name, plus a close icon that dismisses it. All setup runs in onCreate in this order:
 * layout, window flags, view lookup, a version lookup through PackageManager, then the click
 * listener.
 */
package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.beldavik.pms.home.R

class AppVerDialog(context: Context) : Dialog(context, R.style.TransDialogStyle) {

    private lateinit var titleTv: TextView
    private lateinit var closeIv: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_ver_layout)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.let {
            val mLayoutParams = it.attributes
            // Immersive mode plus the hide-navigation flag keeps the system navigation bar hidden
            // while the dialog is shown.
            mLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            it.attributes = mLayoutParams
        }
        titleTv = findViewById(R.id.title)
        closeIv = findViewById(R.id.close_iv)

        // Stays empty if the package lookup throws or versionName is null, so the title is then
        // formatted with an empty string.
        var versionName = ""
        try {
            val pm = context.packageManager
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // The string resource receives exactly one argument, the version name.
        val format = context.getString(R.string.xpms_function)
        titleTv.text = String.format(format, versionName)

        closeIv.setOnClickListener {
            dismiss()
        }
    }

}
