/*
 * Immutable holder for three nullable strings, each defaulting to an empty string.
 */
package com.ixdarex.common.bean.login

data class BindMobile (
    val appId: String? ="",
    val loginReqId: String? ="",
    val captcha: String? ="",
)
