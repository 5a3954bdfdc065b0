/*
 * Holds one mutable string for the renewal rent attachment, empty by default.
 */
package com.ixdarex.common.bean.order

class ContinueAttachmentBean {
    //新续约租金附件
    var remainder:String=""
}
