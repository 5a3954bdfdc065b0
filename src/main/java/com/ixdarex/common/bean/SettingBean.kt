/*
 * Wraps a SystemFunctionSetting and creates an all-default one when none is given.
 */
package com.ixdarex.common.bean

data class SettingBean(
        var systemFunctionSetting: SystemFunctionSetting = SystemFunctionSetting())
