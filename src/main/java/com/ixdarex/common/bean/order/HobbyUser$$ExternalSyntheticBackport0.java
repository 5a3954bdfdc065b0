/*
 * An empty final class with no fields, constructors or methods of its own.
 */
package com.ixdarex.common.bean.order;

public final class HobbyUser$$ExternalSyntheticBackport0 {
}
