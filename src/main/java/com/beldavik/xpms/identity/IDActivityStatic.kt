/*
 * Maps IDCardActivityConfig to IdentityRecognizeActivity in the application when the class loads;
 * the same activity is also registered under IdentityRecognizeActivityConfig.
 */
package com.beldavik.xpms.identity

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.card.IDCardActivityConfig
import com.beldavik.xpms.identity.activity.IdentityRecognizeActivity

class IDActivityStatic: StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(IDCardActivityConfig::class.java, IdentityRecognizeActivity::class.java)
        }
    }
}
