/*
 * Sends WeChat SDK requests, either an authorization request or a request to launch a mini
 * program. Each entry point first checks through UMShareAPI that WeChat is installed and shows a
 * toast instead of sending when it is not. When no API instance is passed in, one is created on
 * the spot from the context.
 */
package com.ixdarex.common.helper

import android.app.Activity
import android.content.Context
import com.ixdarex.common.R
import com.ixdarex.common.utils.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

object WxHelper {
    fun getToken(activity: Activity) {
        getToken(activity, getWxAPI(activity.applicationContext))
    }


    /**
     * The caller may pass its own IWXAPI; the one-argument overload builds a new one from the
     * application context.
     */
    fun getToken(activity: Activity, wxApi: IWXAPI) {
        val isWeChatInstalled = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
        if (isWeChatInstalled) {
            val req = SendAuth.Req()
            // The scope asks for user-info authorization, and the state string is sent along with
            // the request.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_xpms"
            wxApi.sendReq(req)
        } else {
            ToastUtils.showLong(activity.getString(R.string.wechat_not_install))
        }
    }

    /**
     * 打开小程序，path可为null
     */
    fun launchMiniProgram(ctx: Context, id: String, path: String? = null) {
        // The install check needs an Activity, so for any other context the request is sent
        // without checking.
        if (ctx is Activity) {
            val isWeChatInstalled = UMShareAPI.get(ctx).isInstall(ctx, SHARE_MEDIA.WEIXIN)
            if (!isWeChatInstalled) {
                ToastUtils.showLong(ctx.getString(R.string.wechat_not_install))
                return
            }
        }
        // A new API instance is created on every launch.
        val wxAPI = getWxAPI(ctx)

        val req = WXLaunchMiniProgram.Req()
        req.userName = id
        // When path is null, the request keeps its default path.
        if (null != path) {
            req.path = path
        }
        // 正式版小程序
        req.miniprogramType = 0
        wxAPI.sendReq(req)
    }

    //自己appid
    private fun getWxAPI(ctx: Context): IWXAPI {
        return WXAPIFactory.createWXAPI(ctx, "WX_APP_ID_PLACEHOLDER")
    }

}
