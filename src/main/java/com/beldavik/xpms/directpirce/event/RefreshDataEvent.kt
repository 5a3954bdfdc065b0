package com.beldavik.xpms.directpirce.event

/**
 * 刷新数据的事件
 * 更新当前fragment数据
 */
class RefreshDataEvent
