/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdarex.common.bean.event;

public class UpdateBean {
}
