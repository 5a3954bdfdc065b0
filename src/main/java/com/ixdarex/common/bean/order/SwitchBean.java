/*
 * Gson maps the numeric JSON keys "22" and "21" onto these named int flags through SerializedName;
 * renaming the Java fields is safe, changing the annotation values is not.
 */
package com.ixdarex.common.bean.order;

import com.google.gson.annotations.SerializedName;

public class SwitchBean {

    // 脏房接口
    @SerializedName("22")
    public int dirty;
// 预授权 押金接口
    @SerializedName("21")
    public int deposit;
}
