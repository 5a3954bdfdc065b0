/*
 * Callback interface whose accept takes three values, each with its own generic type.
 */
package com.ixdarex.common.callback

interface InConsumer3<A, B,C> {
    fun accept(a:A,b:B,c:C)
}
