package com.ixdarex.common.bean

/**
 * 班次关闭
 */
class ShiftInvalidEvent
