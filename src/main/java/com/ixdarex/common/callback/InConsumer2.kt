/*
 * Callback interface whose accept takes two values of independent types, returning nothing.
 */
package com.ixdarex.common.callback

interface InConsumer2<A, B> {
    fun accept(a:A,b:B)
}
