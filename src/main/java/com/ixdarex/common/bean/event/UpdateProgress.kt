/*
 * Carries one mutable isProgress flag, set through the required constructor argument.
 */
package com.ixdarex.common.bean.event

class UpdateProgress(var isProgress: Boolean)
