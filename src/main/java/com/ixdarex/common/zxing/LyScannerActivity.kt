/*
 * Full-screen QR scanning screen that wires a DecoratedBarcodeView to LyCaptureManager and routes
 * each decoded code by its prefix. The capture manager is built in onCreate and then follows the
 * activity lifecycle, permission results and saved state. The activity receives decode results as
 * the BarcodeCallback and torch changes as the TorchListener. Each result pauses the scanner and
 * viewfinder. Codes starting with "breakfast:" are returned through the capture manager only the
 * first time they are seen, "xpms_login:" codes go to ScanLoginManager, and anything else shows an
 * error dialog whose button resumes scanning.
 */
package com.ixdarex.common.zxing

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.ixdarex.common.R
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.repository.GuavaRepository
import com.ixdarex.common.utils.LogUtils

class LyScannerActivity : AppCompatActivity(), DecoratedBarcodeView.TorchListener, BarcodeCallback {
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    private var mErrorDialog: ConfirmDialog? = null
    private lateinit var capture: LyCaptureManager
    private lateinit var viewfinderView: LyViewfinderView // 自定义显示视图
    private lateinit var tvFlashlight: TextView
    private lateinit var ivFlashlight: ImageView
    private lateinit var toolbar: Toolbar

    /**
     * Updated only by the torch callbacks, not by switchFlashlight, so it tracks the state the
     * scanner view reports.
     */
    private var isFlashlightTurnOn = false // 当前闪光灯是否打开

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window flags are adjusted before the content view is inflated.
        initWindow()
        setContentView(R.layout.activity_ly_scanner)
        initView(savedInstanceState)
    }

    private fun initView(savedInstanceState: Bundle?) {
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)
        barcodeScannerView.setTorchListener(this)
        viewfinderView = findViewById(R.id.zxing_viewfinder_view)
        tvFlashlight = findViewById(R.id.tv_flashlight)
        ivFlashlight = findViewById(R.id.iv_flashlight)

        // 判断手机是否有闪光灯
        val hasFlash = hasFlash()
        // The flashlight label and button are hidden together on devices without a camera flash.
        tvFlashlight.visibility = if (hasFlash) View.VISIBLE else View.GONE
        ivFlashlight.visibility = if (hasFlash()) View.VISIBLE else View.GONE
        ivFlashlight.setOnClickListener {
            // 开关闪光灯
            switchFlashlight()
        }

        capture = LyCaptureManager(this, barcodeScannerView)
        // Reads scan settings from the launching intent and any saved state; decode then registers
        // this activity so barcodeResult receives each decoded code.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            title = getString(R.string.scan_qr_code)
            setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * 设置状态栏透明
     */
    private fun initWindow() {
        window.attributes.apply {
            flags = flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }
    }

    /**
     * 判断手机是否有闪光灯
     */
    private fun hasFlash(): Boolean {
        val pm = applicationContext.packageManager
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * 开关闪光灯
     */
    private fun switchFlashlight() {
        // Only asks the scanner view to change the torch; the icon, label and flag change later in
        // onTorchOn or onTorchOff.
        if (!isFlashlightTurnOn) {
            barcodeScannerView.setTorchOn()
        } else {
            barcodeScannerView.setTorchOff()
        }
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
        viewfinderView.resume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
        viewfinderView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
        ScanLoginManager.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets the key first; the activity's default handling runs only when the
        // scanner view does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * 当闪光灯打开的回调
     */
    override fun onTorchOn() {
        isFlashlightTurnOn = true
        ivFlashlight.setImageResource(R.drawable.ic_flashlight_on)
        tvFlashlight.setText(R.string.touch_your_close)
    }

    /**
     * 当闪光灯关闭的回调
     */
    override fun onTorchOff() {
        isFlashlightTurnOn = false
        ivFlashlight.setImageResource(R.drawable.ic_flashlight_off)
        tvFlashlight.setText(R.string.touch_your_light) //轻触点亮

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun barcodeResult(result: BarcodeResult?) {
        // Scanning stays paused from here until a dialog button or the login callback resumes it,
        // so one code is handled at a time; a null or blank result leaves it paused.
        barcodeScannerView.pause()
        viewfinderView.pause()
        capture.beepManager.playBeepSoundAndVibrate()
        result?.run {
            qrCodeResult(result)
        }
    }

    private fun qrCodeResult(barcodeResult: BarcodeResult) {
        val qrCode = barcodeResult.toString()
        LogUtils.i("qrCode-----$qrCode")
        if (qrCode.isNotBlank()) {
            if (qrCode.startsWith("breakfast:")) {
                // getIfPresent returns null for an unseen code, which TextUtils.isEmpty treats as
                // empty, so the first scan of a code is stored with the value "1" and returned. A
                // later scan of the same code while it is still cached shows the refresh-code
                // dialog instead.
                val cacheText = GuavaRepository.getDefaultLoadingCache().getIfPresent(qrCode)
                if (TextUtils.isEmpty(cacheText)) {
                    /**使用guava cache记录已扫过的码，重复的码不再提交*/
                    GuavaRepository.getDefaultLoadingCache().put(qrCode, "1")
                    capture.postReturnResult(barcodeResult)
                } else {
                    showErrorDialog(getString(R.string.pls_refresh_qrcode))
                }
            } else if (qrCode.startsWith("xpms_login:")) {
                /**
                 * 扫码登录回调处理*/
                ScanLoginManager.dealResult(this, barcodeResult.toString()) {
                    /**恢复扫码*/
                    barcodeScannerView.resume()
                    viewfinderView.resume()
                }
            } else {
                showErrorDialog(getString(R.string.qrcode_error))
            }
        }
    }

    /**
     * 扫码二维码结果错误弹框
     */
    private fun showErrorDialog(message: String) {
        // The dialog cannot be cancelled, so its confirm button is the only way back to scanning;
        // each call replaces the stored reference with the new dialog.
        mErrorDialog = ConfirmDialog(this).apply {
            setCancelable(false)
            setMessage(message)
            setConfirmLayoutBack(R.drawable.shape_ffffff_4)
            setNoColor(R.color.cFF3A6DC4)
            setNoOnclickListener(getString(R.string.sure)) {
                // 重新开始扫码
                barcodeScannerView.resume()
                viewfinderView.resume()
            }
            show()
        }
    }
}
