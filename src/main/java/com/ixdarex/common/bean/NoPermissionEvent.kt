package com.ixdarex.common.bean

/**
 * 判断无权限
 */
class NoPermissionEvent
