package com.ixdarex.common.bean

/**
 * 夜审: posted with the response code 350025 when the hotel is in night audit, and with 0 on a
 * hotel switch.
 */
class NightCheckEvent(val code: Int)
