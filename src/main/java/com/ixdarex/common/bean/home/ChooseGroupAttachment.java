/*
 * Wraps the current ChooseGroup in a field named current.
 */
package com.ixdarex.common.bean.home;

public class ChooseGroupAttachment {
    public ChooseGroup current;
}
