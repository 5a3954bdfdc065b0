/*
 * Maps a numeric room status type to the drawable resource shown for it.
 */
package com.beldavik.pms.home.utils

import androidx.annotation.DrawableRes
import com.beldavik.pms.home.R

/**
 * describe:首页业务逻辑
 */
object BusinessUtils {

    /**
     * Any type outside the seven listed values, including 0 and negatives, falls back to
     * R.drawable.ic_all_room.
     */
    @DrawableRes
    fun getRoomStatusDrawable(type: Int): Int {
        return when (type) {
            11 -> R.drawable.ic_empty_clean
            12 -> R.drawable.ic_empty_dirty
            13 -> R.drawable.ic_real_enter
            14 -> R.drawable.ic_real_dirty
            21 -> R.drawable.ic_maintain
            22 -> R.drawable.ic_lock_room
            23 -> R.drawable.ic_break_down
            else -> R.drawable.ic_all_room
        }
    }
}
