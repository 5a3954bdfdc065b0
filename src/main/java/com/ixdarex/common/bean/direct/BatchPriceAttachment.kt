/*
 * Carries one batch-pricing option: whether second-level prices stay locked, off by default.
 */
package com.ixdarex.common.bean.direct

class BatchPriceAttachment {
    //  是否锁定二级价
    var lockSecondFlag: Boolean = false
}
