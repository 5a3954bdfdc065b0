/*
 * Registers IdentityRecognizeActivity for IdentityRecognizeActivityConfig when the class is first
 * loaded, so the welcome screen has a second config next to IDCardActivityConfig, which maps to
 * the same activity.
 */
package com.beldavik.xpms.identity

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.IdentityRecognizeActivityConfig
import com.beldavik.xpms.identity.activity.IdentityRecognizeActivity

class IdentityRecognitionActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance()
                .registerActivity(IdentityRecognizeActivityConfig::class.java, IdentityRecognizeActivity::class.java)
        }
    }
}
