/*
 * Registers LoginActivityConfig with LoginActivity through BaseApplication.registerActivity. This
 * happens once, when the companion object is initialized, the first time the class is loaded.
 */
package com.beldavik.pms.login

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.login.LoginActivityConfig
import com.beldavik.pms.login.activity.LoginActivity

class LoginActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(
                LoginActivityConfig::class.java,
                LoginActivity::class.java
            )
        }
    }
}
