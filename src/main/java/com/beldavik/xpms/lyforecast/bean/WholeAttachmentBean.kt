/*
 * Wraps one WholeDataBean whose setter is private, so outside code can only read it.
 */
package com.beldavik.xpms.lyforecast.bean

class WholeAttachmentBean {
    var forecastTotal : WholeDataBean? = null
        private set
}
