/*
 * Holds an access token with its expiry time and time zone.
 */
package com.ixdarex.common.bean.message

class MessageToken {
    var accessToken: String = ""
    var expireTime: Long = 0
    var timeZone: Int = 0
}
