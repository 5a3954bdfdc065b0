/*
 * Registers CameraActivity as the screen for CameraActivityConfig with the application, and the
 * mapping runs once, when the class is first loaded.
 */
package com.beldavik.xpms.identity

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.card.CameraActivityConfig
import com.beldavik.xpms.identity.activity.CameraActivity

/**
 * 身份证拍照Activity
 */
class CameraActivityStatic: StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(CameraActivityConfig::class.java, CameraActivity::class.java)
        }
    }

}
