/*
 * Turns failures into text the user can read. handleErrorException logs a throwable and maps it to
 * a new Throwable whose message is a localized timeout, connection or generic error.
 * handleErrorCode replaces a server message with a local one for a few result codes and can end
 * the login session. handleNoPermissionErrorCode is a shortcut into it.
 */
package com.ixdarex.common.utils

import android.content.Context
import com.ixdarex.common.R
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.core.BaseApplication
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object HandlerErrorUtils {
    fun handleErrorException(e: Throwable?): Throwable {
        e?.let {
            LogUtils.e("errors: ${e.message}")
        }
        // A null e falls through to the else branch and yields the generic message.
        // ConnectException and UnknownHostException share one message.
        return when(e){
            is SocketTimeoutException ->{
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_SocketTimeoutException))
            }
            is ConnectException,is UnknownHostException ->{
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_ConnectException))
            }
            else ->{
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_OtherException))
            }
        }
    }

    fun handleErrorCode(code: Int, msg: String?, context: Context):String?{
        var msgBack = msg
        // Codes not listed return msg as passed, including null. Code -9997 logs the user out
        // through CommonUtils and still returns msg unchanged.
        when (code) {
            -9996 ->{
                msgBack =  context.resources.getString(R.string.home_page_link_manager)
            }
            -9998 ->{
                msgBack =  context.resources.getString(R.string.error_param_check_type)
            }

            -9999 ->{
                msgBack =  MvpBasePresenter.sServerErrorMsg
            }
            -9997 ->{
                CommonUtils.exitLogin(context)
            }
            // 夜间审核中
            350025 ->{
                msgBack =  context.resources.getString(R.string.night_checking)
            }
            else ->{
            }
        }

        return msgBack
    }

    fun handleNoPermissionErrorCode(context: Context):String?{
        return handleErrorCode(-9996, "", context)
    }


}
