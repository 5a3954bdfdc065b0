/*
 * Sets up the component's application: the base setup runs first, then Utils is initialized with
 * this application.
 */
package com.beldavik.xpms.identity

import com.ixdarex.common.utils.Utils
import com.ixdarex.core.BaseApplication

/**
 * Description  身份证识别组件   配置application里的内容
 */
class IdentityRecognitionApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }
}
