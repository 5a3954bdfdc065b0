/*
 * Holds a title with an unread count and a flag for showing it.
 */
package com.ixdarex.common.bean

class MagicTitleBean {
    var title = ""
    var unReadNum = 0
    var isShowUnRead = false
}
