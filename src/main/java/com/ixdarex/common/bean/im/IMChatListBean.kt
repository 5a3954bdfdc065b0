package com.ixdarex.common.bean.im

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An IM session with a guest: who, the order it is about (orderInfo, an IMOrderBean as JSON)
 * and its messages.
 */
@Parcelize
class IMChatListBean(
    var userId: String? = null,
    var nick: String? = null,
    var avatar: String? = null,
    var orderInfo: String? = null,
    var state: Int = 0,
    var unreadCount: Int = 0,
    var chatList: List<IMBean>? = null
) : Parcelable
