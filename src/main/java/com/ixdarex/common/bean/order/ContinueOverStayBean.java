/*
 * Carries the lock id of a room held for a stay extension.
 */
package com.ixdarex.common.bean.order;

public class ContinueOverStayBean {

    /**
     * roomLockId : 521611
     */

    public int roomLockId;

}
