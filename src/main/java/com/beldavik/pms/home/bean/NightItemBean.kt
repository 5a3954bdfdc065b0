package com.beldavik.pms.home.bean

/**
 * One line of the night-audit dialog. [isMark] highlights a completed summary line whose count is
 * above 0.
 */
class NightItemBean(val content: String, val isMark: Boolean = false)
