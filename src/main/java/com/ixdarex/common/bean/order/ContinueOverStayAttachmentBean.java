/*
 * Carries a single minimum stock count.
 */
package com.ixdarex.common.bean.order;

public class ContinueOverStayAttachmentBean {

    public int minStockNum;

}
