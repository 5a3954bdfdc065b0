/*
 * Ties a chosen menu item to its list position and Android View.
 */
package com.ixdarex.common.bean.home

import android.view.View

data class SelectAppMenuBean(
        val position: Int,//位置
        val appMenuBean: AppMenuBean,//内容
        val view: View
)
