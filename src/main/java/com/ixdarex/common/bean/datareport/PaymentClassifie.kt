/*
 * Holds one payment category option: its code and name.
 */
package com.ixdarex.common.bean.datareport

class PaymentClassifie {
    var paymentClassifyCode //付款类别代码
            : String? = null
    var paymentClassifyName //付款类别名称
            : String? = null
}
