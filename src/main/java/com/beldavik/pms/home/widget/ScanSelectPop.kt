/*
 * A popup anchored to a view that offers two entries, scan-to-login and an identity-document
 * entry. For scan-to-login with the camera permission already granted, it starts a barcode scan
 * with the custom capture activity straight away. Otherwise it first shows a confirm dialog and
 * starts the scan only if the user agrees. The other entry dispatches a go-activity message to
 * open the identity recognition screen. The scan paths cast the popup's context to Activity, so
 * the popup has to be created from an Activity context.
 */
package com.beldavik.pms.home.widget

import android.Manifest
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.zxing.integration.android.IntentIntegrator
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.PermissionUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.zxing.LyScannerActivity
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.workBench.IdentityRecognizeActivityConfig
import com.beldavik.pms.home.R

class ScanSelectPop(view:View) : CustomPopupWindow(view), View.OnClickListener {
    /**
     * Kept so that a dialog still showing from an earlier tap is dismissed before a new one
     * replaces it.
     */
    private var mPermissionDialog: ConfirmDialog? = null

    init {
        initPop()
    }

    private fun initPop() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.scan_select_layout, null)
        contentView = rootView
        // The content is given a fixed width of 142dp.
        setWidthWrap(142f.dp)
        rootView.findViewById<TextView>(R.id.scan_login_tv).setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.gov_tv).setOnClickListener(this)
    }

    /**
     * Only the two entries register this listener, so any view other than scan_login_tv is handled
     * as the identity-document entry.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.scan_login_tv) {
            if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                if (mPermissionDialog != null && mPermissionDialog!!.isShowing) mPermissionDialog!!.dismiss()
                mPermissionDialog = ConfirmDialog(context).apply {
                    setTitle("XPMS需要申请摄像头权限")
                    setMessage("XPMS需要申请摄像头权限以便您能通过扫一扫，实现扫描二维码登录功能")
                    // Agreeing goes straight to starting the scan; no permission request is made
                    // in this code.
                    setYesOnclickListener("同意") {
                        SensorsUtils.setViewNameProperties(view, "扫码登录")
                        val integrator =
                            IntentIntegrator(this@ScanSelectPop.context as Activity)
                        integrator.setCaptureActivity(
                            LyScannerActivity::class.java
                        )
                        // The integrator starts the capture activity for a result, so the scan
                        // outcome is delivered to that Activity's onActivityResult, not to this
                        // popup.
                        integrator.initiateScan()
                        this@ScanSelectPop.dismiss()
                    }
                    // Declining only closes the popup; no scan is started.
                    setNoOnclickListener("拒绝") {
                        this@ScanSelectPop.dismiss()
                    }
                    show()
                }
            } else {
                SensorsUtils.setViewNameProperties(view, "扫码登录")
                val integrator =
                    IntentIntegrator(context as Activity)
                integrator.setCaptureActivity(
                    LyScannerActivity::class.java
                )
                integrator.initiateScan()
                dismiss()
            }
        } else {
            SensorsUtils.setViewNameProperties(view, "证件通")
            LeMessageManager.getInstance()
                .dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                        IdentityRecognizeActivityConfig(context)
                    )
                )
            dismiss()
        }
    }
}
