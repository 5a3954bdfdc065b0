/*
 * Turns a scanned QR login code into a scan-login request and shows the outcome. dealResult stores
 * the context and a loading dialog in the object's shared fields and strips a fixed prefix. It
 * then subscribes on the IO thread, with results delivered on the main thread. Code 0 shows a
 * success toast and closes LyScannerActivity. Codes 202003 and 202004 show the server message,
 * while any other code or a failure shows a generic failure text; both go through showErrorTip,
 * whose confirm button runs the caller's function. onDestroy cancels the request and clears the
 * shared fields.
 */
package com.ixdarex.common.zxing

import android.content.Context
import android.view.Gravity

import com.ixdarex.common.R
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.DetailsLoadingDialog
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.ToastUtils

import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @description :处理二维码扫码登录的结果
 */
object ScanLoginManager {

    /**
     * Shared by dealResult and showErrorTip. showErrorTip reads it with !!, so it only works after
     * dealResult and before onDestroy.
     */
    private var mContext: Context? = null
    private var mLoadingDialog : DetailsLoadingDialog? = null
    private var mSubscription: Subscription? = null

    /**
     * Unsubscribing stops any late response from reaching the callbacks that use the cleared
     * fields.
     */
    fun onDestroy() {
        mSubscription?.unsubscribe()
        mSubscription = null
        mContext = null
        mLoadingDialog = null
    }

    /**
     * 扫码登录，function 为出错提示确认后需要执行的逻辑
     */
    fun dealResult(context: Context,result: String,function: () -> Unit){
        LogUtils.i("ScanLoginManager---$result")
        mContext = context
        mLoadingDialog = DetailsLoadingDialog(context)
        // 去掉扫码结果固定长度的前缀
        val token = result.substring(11)
        mLoadingDialog!!.showDialog(DetailsLoadingDialog.TYPE_SUBMIT)
        mSubscription = RetrofitClient.create().scanLogin(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onCompleted() {
                    mLoadingDialog!!.dismiss()
                }

                // An Rx Observer gets either onError or onCompleted, not both, so each path
                // dismisses the dialog itself.
                override fun onError(e: Throwable) {
                    mLoadingDialog!!.dismiss()
                    showErrorTip(context.getString(R.string.home_scan_login_fail),function)
                }

                override fun onNext(result: BaseResult<*, *>) {
                    when (result.code) {
                        //登录成功
                        0 -> {
                            ToastUtils.showShort(context.getString(R.string.home_scan_login_success))
                            ActivityUtils.finishActivity(LyScannerActivity::class.java)
                        }
                        202003,
                        202004 ->{
                            showErrorTip(result.msg,function)
                        }else -> {
                        showErrorTip(context.getString(R.string.home_scan_login_fail),function)
                        }
                    }
                }

            })
    }

    /**
     * 显示错误提示
     */
    private fun showErrorTip(content : String,function: () -> Unit) {
        val confirmDialog = ConfirmDialog(mContext!!)
        confirmDialog.run {
            setMessage(content)
            setMessageGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            setNoColor(R.color.cFF3A6DC4)
            setNoOnclickListener(mContext!!.resources.getString(R.string.sure)) {
                function.invoke()
                confirmDialog.dismiss()
            }
            show()
        }
    }

}
