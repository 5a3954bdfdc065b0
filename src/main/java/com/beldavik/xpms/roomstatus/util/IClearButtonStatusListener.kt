/*
 * Declares one parameterless callback, so implementers receive no text and must read the input
 * themselves.
 */
package com.beldavik.xpms.roomstatus.util

interface IClearButtonStatusListener {
    /**
     * 检查内容框是否输入内容，根据内容框是否输入内容来判定是否显示清除按钮
     */
    fun onStatusCheck()
}
