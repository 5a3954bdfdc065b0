/*
 * Models a tree of filter options: each node has a code, a name and a nullable list of child
 * nodes, and is Parcelable through Parcelize.
 */
package com.ixdarex.common.bean.crs

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataFilterBean(
        var code: String? = "",
        var name: String? = "",
        var childList: List<DataFilterBean>? = null
) : Parcelable
