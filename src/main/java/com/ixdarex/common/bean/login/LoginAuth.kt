/*
 * Immutable set of five nullable strings that all default to empty, so any subset can be passed.
 */
package com.ixdarex.common.bean.login

data class LoginAuth(
    val appId: String? ="",
    val openId: String? ="",
    val nickName: String? ="",
    val headImgUrl: String? ="",
    val loginReqId: String? ="",
)
