/*
 * Wraps the order filter options under a single filter field.
 */
package com.ixdarex.common.bean.order;

public class AttachmentsBean {

    public AttachmentFilterBean filter;

}
