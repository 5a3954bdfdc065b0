/*
 * Declares an interface that has no methods, constants or nested types.
 */
package com.ixdarex.core.messagebus;

public interface StaticInterface {

}
