/*
 * Mutable Serializable class whose properties all start at zero or empty, so instances can be
 * created without arguments and filled later.
 */
package com.ixdarex.common.bean.message

import java.io.Serializable

class DirectConnectBean : Serializable {
    var activityId: Long = 0

    var activityName: String = ""

    /**
     * Both registration dates are kept as plain strings and are not parsed.
     */
    var registrationDateEnd: String = ""

    var synopsis: String = ""

    var registrationDateStart: String = ""

    var title: String = ""

    var msgContent: String = ""

    var failedResult: String = ""

    var msgSubType: Int = 0
}
