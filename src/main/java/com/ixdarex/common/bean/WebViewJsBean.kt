package com.ixdarex.common.bean

class WebViewJsBean {
    /**
     * barHeight : 25
     * titleHeight : 48
     * bgColor : #eeeeee
     * fontColor : #999999
     */

    var barHeight = 25
    var titleHeight = 48
    /**
     * Colors default to empty, unlike the sample values in the comment above.
     */
    var bgColor = ""
    var fontColor = ""

}
