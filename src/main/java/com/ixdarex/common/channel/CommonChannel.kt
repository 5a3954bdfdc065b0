/*
 * Holds the method channel names; both are var, so reassigning one changes channels built
 * afterwards.
 */
package com.ixdarex.common.channel

object CommonChannel {
    var CHANNEL_LAUNCH = "com.beldavik.channelLaunch"
    var CHANNEL_COMMON_INFO = "com.beldavik.xpms.commonInfo"
}
