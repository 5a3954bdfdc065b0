/*
 * Data holder that pairs a layout name with a price stored as a long.
 */
package com.beldavik.xpms.forwardroom.model;

public class ForwardLayoutNameBean {
	public String layoutName;
	public long price;
}
