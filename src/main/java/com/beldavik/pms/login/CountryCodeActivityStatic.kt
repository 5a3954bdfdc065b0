/*
 * Registers CountryCodeActivityConfig with CountryCodeActivity through
 * BaseApplication.registerActivity. The call sits in the companion object's init block, so it runs
 * once, when the class is first initialized.
 */
package com.beldavik.pms.login

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.login.CountryCodeActivityConfig
import com.beldavik.pms.login.activity.CountryCodeActivity

/**
 * 国家号码
 */
class CountryCodeActivityStatic : StaticInterface {
    companion object {
        init {
            BaseApplication.getInstance().registerActivity(
                CountryCodeActivityConfig::class.java,
                CountryCodeActivity::class.java
            )
        }
    }
}
