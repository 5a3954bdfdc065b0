/*
 * Mutable holder whose two stock fields default to zero and sellDate to empty.
 */
package com.ixdarex.common.bean.direct

class RoomCheckAttachment {
    var pmsStock = 0
    var channelStockResult: Int = 0
    var sellDate: String = ""
}
