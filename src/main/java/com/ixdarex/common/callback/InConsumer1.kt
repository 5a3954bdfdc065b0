/*
 * Callback interface that receives a single value through accept and returns nothing.
 */
package com.ixdarex.common.callback

interface InConsumer1<T> {
    fun accept(t:T)
}
