/*
 * Callback with two outcomes: success carries a result value, while fail carries nothing.
 */
package com.ixdarex.common.callback

interface StatusCallback<T> {

    fun success(t:T)
    fun fail()
}
