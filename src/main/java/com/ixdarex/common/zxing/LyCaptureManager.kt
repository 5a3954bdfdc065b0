package com.ixdarex.common.zxing

import android.app.Activity
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * CaptureManager whose scan results go to the activity's own callback instead of ending the scan:
 * decoding runs continuously, and the activity decides with postReturnResult when a result is
 * handed back to the caller.
 */
class LyCaptureManager(activity: Activity, private val barcodeView: DecoratedBarcodeView) :
    CaptureManager(activity, barcodeView) {

    val beepManager: BeepManager = BeepManager(activity)

    /** Sends every decoded code to [callback]. */
    fun decode(callback: BarcodeCallback) {
        barcodeView.decodeContinuous(callback)
    }

    /** Ends scanning and returns [result] to the activity that started the scan. */
    fun postReturnResult(result: BarcodeResult) {
        returnResult(result)
    }
}
