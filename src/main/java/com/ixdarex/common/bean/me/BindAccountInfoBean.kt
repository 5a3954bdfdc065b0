/*
 * Every field must be supplied except userId, which defaults to 0, and only type can be
 * reassigned.
 */
package com.ixdarex.common.bean.me

data class BindAccountInfoBean (
    val appId: Int,
    val headImgUrl: String,
    val nickName: String,
    val openId: String,
    var type: Int,
    val unionId: String,
    val userId: Int = 0,
    val loginReqId: String,
)
