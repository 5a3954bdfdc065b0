package com.ixdarex.common.bean.event

/**
 * View Description:支付成功
 *
 */
class PaySuccessEvent
