package com.ixdarex.common.extensions

import com.ixdarex.common.utils.Utils

//dp
val Float.dp: Int
    get() = (this * Utils.getApp().getResources().displayMetrics.density + 0.5f).toInt()
