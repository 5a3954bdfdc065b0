package com.ixdarex.common.bean.order

/**
 * A check-out settle type: 1 settle by self, 2 switch to another account.
 */
class SettleTypeBean(var id: Int = 0, var name: String? = null)
