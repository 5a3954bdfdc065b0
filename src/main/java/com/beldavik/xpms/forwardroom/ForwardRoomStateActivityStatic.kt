/*
 * Registers ForwardRoomStateActivity as the screen for ForwardRoomStateActivityConfig with the
 * application. The companion's init block does this once, when the class is first loaded.
 */
package com.beldavik.xpms.forwardroom

import com.ixdarex.core.BaseApplication
import com.ixdarex.core.messagebus.StaticInterface
import com.ixdarex.core.protocol.workBench.ForwardRoomStateActivityConfig
import com.beldavik.xpms.forwardroom.activity.ForwardRoomStateActivity

class ForwardRoomStateActivityStatic : StaticInterface {
    companion object {
        // 静态代码块 类加载时执行
        init {
            // 注册当前模块下的远期房态页面
            BaseApplication.getInstance().registerActivity(ForwardRoomStateActivityConfig::class.java, ForwardRoomStateActivity::class.java)
        }
    }
}
