package com.ixdarex.common.extensions

import com.ixdarex.common.utils.Utils

//dp
val Float.dp: Int
    get() = (this * Utils.getApp().getResources().displayMetrics.density + 0.5f).toInt()

// getDp(16f) and 16f.getDp() read the same value as 16f.dp.
@JvmName("dpOf")
fun getDp(value: Float): Int = value.dp

@JvmName("toDp")
fun Float.getDp(): Int = dp
