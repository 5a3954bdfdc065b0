/*
 * Three codes, 1001 to 1003, that mark network data as absent, present but abnormal, or present
 * and normal.
 */
package com.ixdarex.common.constant;

public class NetResponseCode {
    /**
     * 来自网络的数据不存在
     */
    public static final int TYPE_NO_DATA = 1001;
    /**
     * 来自网络的数据存在但异常
     */
    public static final int TYPE_ERROR_DATA = 1002;
    /**
     * 来自网络的数据存在且正常
     */
    public static final int TYPE_SUCCESS_DATA = 1003;
}
