/*
 * Wraps the WeWork API in a lazily created singleton and sends text, image and link messages
 * through it. Each share method first calls init, which creates the API object from the
 * application context and registers SCHEMA once; a failure there is remembered, so later calls
 * skip registration and the API stays null. Every message carries the caller's package name, the
 * given app name and the APP_ID and AGENT_ID constants before sendMessage is called. When the send
 * returns false or no API exists, a share-error toast is shown instead.
 */
package com.ixdarex.common.utils

import android.content.Context
import com.ixdarex.common.R
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaImage
import com.tencent.wework.api.model.WWMediaLink
import com.tencent.wework.api.model.WWMediaText

/**
 * 分享助手
 */
class ShareHelper {

    /**
     * Set once init throws; from then on init never retries, so every share through this instance
     * goes straight to the error toast.
     */
    private var registerFailed: Boolean = false
    private var iwwapi: IWWAPI? = null

    /**
     * Idempotent: only the first successful call creates and registers the API, and the
     * application context is used so the singleton does not hold on to an activity.
     */
    fun init(context: Context) {
        if (iwwapi == null && !registerFailed) {
            try {
                iwwapi = WWAPIFactory.createWWAPI(context.applicationContext)
                // 将应用的schema注册到企业微信
                iwwapi?.registerApp(SCHEMA)
            } catch (e: Throwable) {
                // Clearing the API here makes the share methods treat the null API as a failure
                // and show the error toast.
                registerFailed = true
                iwwapi = null
                LogUtils.e("ShareHelper init failed: ${e.message}")
            }
        }
    }

    /**
     * 分享文本
     */
    fun shareText(context: Context, appName: String, text: String) {
        init(context)
        // 初始化一个WWMediaText对象
        val mediaText = WWMediaText(text)
        // 发送文本消息
        mediaText.appPkg = context.packageName
        mediaText.appName = appName
        mediaText.appId = APP_ID
        mediaText.agentId = AGENT_ID
        // 调用api接口，发送数据到企业微信：true，false
        val sent = iwwapi?.sendMessage(mediaText)
        // sent is null when iwwapi is null, so the second check covers a missing API; a true
        // result shows nothing.
        if (sent == false || iwwapi == null) {
            ToastUtils.showShort(context.getString(R.string.share_error))
        }
    }

    /**
     * 分享图片
     */
    fun shareImg(context: Context, appName: String, fileName: String, filePath: String) {
        init(context)
        // 发送图片消息
        // 初始化一个WWMediaImage，并设置android包路径及应用名
        val mediaBase = WWMediaImage().apply {
            this.fileName = fileName
            this.filePath = filePath
            appPkg = context.packageName
            this.appName = appName
            appId = APP_ID
            agentId = AGENT_ID
        }

        // 调用api接口，发送数据到企业微信
        val sent = iwwapi?.sendMessage(mediaBase)
        if (sent == false || iwwapi == null) {
            ToastUtils.showShort(context.getString(R.string.share_error))
        }
    }

    /**
     * 分享链接
     *
     * @param thumbUrl 缩略图地址
     */
    fun shareLink(
        context: Context,
        appName: String,
        thumbUrl: String,
        webpageUrl: String,
        title: String,
        description: String,
    ) {
        init(context)
        // 发送链接消息
        // 初始化一个WWMediaLink，并设置android包路径及应用名
        val mediaBase = WWMediaLink().apply {
            this.thumbUrl = thumbUrl
            this.webpageUrl = webpageUrl
            this.title = title
            this.description = description
            appPkg = context.packageName
            this.appName = appName
            appId = APP_ID
            agentId = AGENT_ID
        }
        // 调用api接口，发送数据到企业微信
        val sent = iwwapi?.sendMessage(mediaBase)
        if (sent == false || iwwapi == null) {
            ToastUtils.showShort(context.getString(R.string.share_error))
        }
    }


    companion object {
        const val SCHEMA = "YOUR_WEWORK_SCHEMA"
        const val APP_ID = "YOUR_WEWORK_APP_ID"
        const val AGENT_ID = "YOUR_WEWORK_AGENT_ID"

        @Volatile
        private var instance: ShareHelper? = null

        @JvmStatic
        fun getInstance(): ShareHelper {
            var inst = instance
            if (inst == null) {
                synchronized(this) {
                    inst = instance
                    if (inst == null) {
                        inst = ShareHelper()
                        instance = inst
                    }
                }
            }
            return inst!!
        }
    }
}
